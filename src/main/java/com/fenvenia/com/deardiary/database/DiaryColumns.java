/*
 * Table and column names for the diary database. DiaryDatabaseHelper builds every CREATE statement
 * and seed insert from one DiaryColumns object, so a name changed here changes the SQL it
 * generates.
 */
package com.fenvenia.com.deardiary.database;

public class DiaryColumns {

    public String contentDiaryTable = "ma_content_diary";
    /**
     * Shared name. It is the primary key of the diary table and the link column in the image
     * table.
     */
    public String diaryIdColumn = "diary_id";
    public String contentColumn = "content";
    public String imageIdColumn = "image_id";
    public String fontSizePositionTitleColumn = "font_size_position_title";
    public String fontSizePositionContentColumn = "font_size_position_content";
    public String dateAddedColumn = "date_added";
    public String dateModifiedColumn = "date_modified";
    public String titleColumn = "title";
    public String isTitleBoldColumn = "is_title_bold";
    public String isTitleItalicsColumn = "is_title_italics";
    public String isTitleColoredColumn = "is_title_colored";
    public String isContentBoldColumn = "is_content_bold";
    public String isContentItalicsColumn = "is_content_italics";
    public String isContentColoredColumn = "is_content_colored";
    /**
     * Primary key of the font table. Diary rows refer to fonts through font_id_title and
     * font_id_content instead.
     */
    public String fontIdColumn = "font_id";
    public String fontIdTitleColumn = "font_id_title";
    public String fontIdContentColumn = "font_id_content";

    /**
     * The image table keys on image_id and points back to an entry through diary_id.
     */
    public String imageTable = "ma_image";
    public String imagePathColumn = "image_path";

    public String fontTable = "ma_font";
    public String fontColumn = "font";
    public String fontNameColumn = "font_name";

    public String colorsTable = "ma_colors";
    public String colorIdColumn = "color_id";
    public String colorColumn = "color";
    public String colorNameColumn = "color_name";

    /**
     * These three flags are columns of the font table, not of diary entries.
     */
    public String isBoldColumn = "is_bold";
    public String isItalicsColumn = "is_italics";
    public String isBoldItalicsColumn = "is_bold_italics";

}
