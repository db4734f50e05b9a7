/*
 * Creates and opens the SQLite database "dearDiary" at version 1. It holds four tables for diary
 * entries, images, fonts and colors, seeded with fonts and colors from app resources. onCreate
 * builds the tables and seeds both lists. onOpen then rewrites the color rows on every open,
 * including right after onCreate on first use.
 */
package com.fenvenia.com.deardiary.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenvenia.com.deardiary.R;

public class DiaryDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Must stay above the SQL strings: field initializers run in order, and the strings below read
     * columns during construction.
     */
    private DiaryColumns columns = new DiaryColumns();
    /**
     * Title and content each get their own bold, italic, colored, font size position and font id
     * columns.
     */
    private String createDiaryTableSql = "Create table IF NOT EXISTS " + columns.contentDiaryTable + "("
            + columns.diaryIdColumn + " INTEGER Primary Key, "
            + columns.contentColumn + " TEXT,"
            + columns.isContentBoldColumn + " INTEGER,"
            + columns.isContentItalicsColumn + " INTEGER,"
            + columns.isContentColoredColumn + " INTEGER,"
            + columns.fontSizePositionContentColumn + " INTEGER,"
            + columns.fontIdContentColumn + " INTEGER,"
            + columns.titleColumn + " TEXT,"
            + columns.isTitleBoldColumn + " INTEGER,"
            + columns.isTitleItalicsColumn + " INTEGER,"
            + columns.isTitleColoredColumn + " INTEGER,"
            + columns.fontSizePositionTitleColumn + " INTEGER,"
            + columns.fontIdTitleColumn + " INTEGER , "
            + columns.dateAddedColumn + " DATETIME,"
            + columns.dateModifiedColumn + " DATETIME"
            + ");";

    private String createImageTableSql = "Create table IF NOT EXISTS " + columns.imageTable + "("
            + columns.imageIdColumn + " INTEGER Primary Key, "
            + columns.imagePathColumn + " TEXT,"
            + columns.diaryIdColumn + " INTEGER,"
            + " FOREIGN KEY (" + columns.diaryIdColumn + ") REFERENCES " + columns.contentDiaryTable + "(" + columns.diaryIdColumn + ")"
            + ");";

    /**
     * The only AUTOINCREMENT key, so font rows get ids from SQLite, 1 upward in insert order. The
     * bold and italic flags are stored as TEXT.
     */
    private String createFontTableSql = "Create table IF NOT EXISTS " + columns.fontTable + "("
            + columns.fontIdColumn + " INTEGER Primary Key AUTOINCREMENT, "
            + columns.fontColumn + " TEXT,"
            + columns.fontNameColumn+ " TEXT,"
            + columns.isBoldColumn + " TEXT ,"
            + columns.isItalicsColumn + " TEXT ,"
            + columns.isBoldItalicsColumn + " TEXT ,"
            + " FOREIGN KEY (" + columns.fontIdColumn + ") REFERENCES " + columns.contentDiaryTable + "(" + columns.fontIdColumn + ")"
            + ");";

    private String createColorsTableSql = "Create table IF NOT EXISTS " + columns.colorsTable + "("
            + columns.colorIdColumn + " INTEGER Primary Key, "
            + columns.colorColumn + " INTEGER,"
            + columns.colorNameColumn + " TEXT,"
            + " FOREIGN KEY (" + columns.colorIdColumn + ") REFERENCES " + columns.contentDiaryTable + "(" + columns.isTitleColoredColumn + ")"
            + ");";


    private final Context context;

    public DiaryDatabaseHelper(Context context)
    {
        // onUpgrade is called only when this version number is raised.
        super(context, "dearDiary", null, 1);
        this.context = context;
    }

    public void insertDefaultColors(SQLiteDatabase db)
    {
        // Sixteen color resource ids. The stored color is the resource id, not the color value.
        // Position i also pairs with entry i of the colorsName array, so that array needs at least
        // sixteen items.
        Integer [] colors = {R.color.white, R.color.silver, R.color.gray, R.color.black, R.color.red, R.color.maroon, R.color.yellow, R.color.olive, R.color.lime, R.color.green, R.color.aqua, R.color.teal, R.color.blue, R.color.navy, R.color.fuchsia, R.color.purple};
        int i = 0;

        for(int color : colors)
        {
            ContentValues contentValues = new ContentValues();
            contentValues.put(columns.colorIdColumn, i + 1);
            contentValues.put(columns.colorColumn, color);
            contentValues.put(columns.colorNameColumn, context.getResources().getStringArray(R.array.colorsName)[i]);
            // Ids 1, 2, 3 and so on in array order, so a second run replaces the same rows
            db.insertWithOnConflict(columns.colorsTable, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
            contentValues.clear();
            i++;
        }
    }

    public void insertDefaultFonts(SQLiteDatabase db)
    {
        // The bound is the fonts array length. fonts_name, bold, italic and bold_italic are read
        // with the same index, so each must be at least that long.
        for(int i=0; i < context.getResources().getStringArray(R.array.fonts).length; i++)
        {
            ContentValues contentValues = new ContentValues();
            contentValues.put(columns.fontColumn, context.getResources().getStringArray(R.array.fonts)[i]);
            contentValues.put(columns.fontNameColumn, context.getResources().getStringArray(R.array.fonts_name)[i]);
            contentValues.put(columns.isBoldColumn, context.getResources().getStringArray(R.array.bold)[i]);
            contentValues.put(columns.isItalicsColumn, context.getResources().getStringArray(R.array.italic)[i]);
            contentValues.put(columns.isBoldItalicsColumn, context.getResources().getStringArray(R.array.bold_italic)[i]);
            // No id is supplied, so AUTOINCREMENT gives each row a new key and REPLACE has nothing
            // to conflict with. Running this again would add the fonts a second time; onCreate is
            // its only caller.
            db.insertWithOnConflict(columns.fontTable, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
            contentValues.clear();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Tables come first because both seed methods insert into them.
        db.execSQL(createDiaryTableSql);
        db.execSQL(createImageTableSql);
        db.execSQL(createFontTableSql);
        db.execSQL(createColorsTableSql);

        insertDefaultColors(db);
        insertDefaultFonts(db);
    }

    /**
     * Resource ids can change from one build to the next, so the stored color rows are rewritten
     * with this build's ids each time the database opens.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        // All sixteen color replaces commit together. If one throws, none are kept and the
        // previous rows stay.
        db.beginTransaction();
        try {
            insertDefaultColors(db);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Empty, so a version bump leaves the existing schema and rows untouched.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
