/*
 * Holds one font entry: an integer id, a display name and four strings for its regular, bold,
 * italic and bold-italic variants.
 */
package com.fenvenia.com.deardiary.model;

public class FontStyle {
    public int fontId;
    /**
     * All of these strings are null until set. Because the fields are public, direct writes and
     * the setters change the same values.
     */
    public String bold,boldItalic, font, italic, fontName;

    public String getBold() {
        return bold;
    }

    public String getBoldItalic() {
        return boldItalic;
    }

    public String getFont() {
        return font;
    }

    public int getFontId() {
        return fontId;
    }

    public String getFontName() {
        return fontName;
    }

    public String getItalic() {
        return italic;
    }

    public void setBold(String bold) {
        this.bold = bold;
    }

    public void setBoldItalic(String boldItalic) {
        this.boldItalic = boldItalic;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public void setFontId(int fontId) {
        this.fontId = fontId;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setItalic(String italic) {
        this.italic = italic;
    }
}
