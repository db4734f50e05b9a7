/*
 * Button that swaps its typeface for a bundled Nunito font chosen from the android:textStyle
 * attribute. Bold gets the bold file. Any other value, and a view with no attributes, gets the
 * regular file. Fonts come through FontCache, so a file already loaded is reused.
 */
package com.fenvenia.com.deardiary.customFonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class CustomFontButtonView extends Button {

    public CustomFontButtonView(Context context) {
        super(context);
        applyFont(context, null);
    }

    public CustomFontButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Only this constructor, the one layout inflation uses, catches exceptions from applyFont.
        // Such an exception is printed and the button keeps its default typeface.
        try
        {
            applyFont(context, attrs);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CustomFontButtonView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        applyFont(context, attrs);
    }

    private Typeface selectTypeface(Context context, int textStyle) {
        switch (textStyle) {
            // Matches only exactly BOLD (1), so BOLD_ITALIC (3) and ITALIC fall through to the
            // regular font.
            case Typeface.BOLD: // bold
                return FontCache.loadFont("fonts/nunito/nunito_bold.ttf", context);// return the default bold
            default:
                return FontCache.loadFont("fonts/nunito/nunito_regular.ttf", context);// return the default font from the style
        }
    }

    private void applyFont(final Context context, final AttributeSet attrs)
    {
        // Read as an int flag from the android namespace.
        int textStyle = attrs == null ? Typeface.NORMAL
                : attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textStyle", Typeface.NORMAL);
        Typeface customFont = selectTypeface(context, textStyle);
        setTypeface(customFont);
    }
}
