package com.fenvenia.com.deardiary.customFonts;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Span that draws its text with a given Typeface object; the family name is only passed to the
 * superclass.
 */
public class CustomTypefaceSpan extends TypefaceSpan
{
    private final Typeface typeface;

    /**
     * Help us to change the fonts programmically
     *
     * @param family
     * @param typeface
     */
    public CustomTypefaceSpan(String family, Typeface typeface)
    {
        super(family);
        this.typeface = typeface;
    }

    // Apply the typeface to the span text
    @Override
    public void updateDrawState(TextPaint textPaint)
    {
        // Drawing and measuring apply the same typeface, so the measured width matches what is
        // drawn.
        applyTypefaceToPaint(textPaint, typeface);
    }

    // Apply the typeface to the span text
    @Override
    public void updateMeasureState(TextPaint paint)
    {
        applyTypefaceToPaint(paint, typeface);
    }

    private static void applyTypefaceToPaint(Paint paint, Typeface typeface)
    {
        Typeface oldTypeface = paint.getTypeface();
        // A paint with no typeface is treated as normal.
        int oldStyle = oldTypeface == null ? Typeface.NORMAL : oldTypeface.getStyle();
        // Styles the paint asked for but the new typeface lacks are faked. For example, old
        // BOLD_ITALIC (3) with a BOLD (1) typeface gives 3 & ~1 = 2, so only italic is faked.
        int fakeStyle = oldStyle & ~ typeface.getStyle();

        if ((fakeStyle & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fakeStyle & Typeface.ITALIC) != 0) {
            // A skew of -0.25 gives a synthetic slant in place of a real italic face.
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(typeface);
    }
}
