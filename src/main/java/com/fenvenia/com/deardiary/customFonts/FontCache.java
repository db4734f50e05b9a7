/*
 * Process-wide cache from an asset path to its Typeface, so each font file is read from assets
 * once and then shared. A failed load returns null and stores nothing, so the next call for that
 * path tries again.
 */
package com.fenvenia.com.deardiary.customFonts;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontCache {
    private static HashMap<String, Typeface> fontCache = new HashMap<>();

    public static Typeface loadFont(String path, Context context)
    {
        Typeface typeface = fontCache.get(path);
        if (typeface == null)
        {
            try
            {
                typeface = Typeface.createFromAsset(context.getAssets(), path);
            }
            catch (Exception e)
            {
                return null;
            }

            fontCache.put(path, typeface);
        }

        return typeface;
    }
}
