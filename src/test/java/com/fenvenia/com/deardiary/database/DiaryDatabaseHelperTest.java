/*
 * Opens the diary database through DiaryDatabaseHelper on a fresh Robolectric application and
 * checks what creation leaves in it. It expects the four tables named by DiaryColumns, sixteen
 * colour rows in id order whose names follow the colorsName array, and one font row per entry of
 * the fonts array with ids counting from 1. It then overwrites every colour row with a wrong
 * resource id and checks that building a DiaryFacade rewrites the values without adding rows.
 */
package com.fenvenia.com.deardiary.database;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.fenvenia.com.deardiary.R;
import com.fenvenia.com.deardiary.mainDiary.DiaryFacade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DiaryDatabaseHelperTest {

    @Test
    public void freshDatabaseHoldsTablesColoursAndFonts() {
        Context context = RuntimeEnvironment.getApplication();
        DiaryColumns columns = new DiaryColumns();
        SQLiteDatabase db = new DiaryDatabaseHelper(context).getReadableDatabase();

        List<String> tables = new ArrayList<>();
        // sqlite_master lists every table the helper created, and the table name is the assertion
        // message, so a failure names the missing table.
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null)) {
            while (c.moveToNext()) tables.add(c.getString(0));
        }
        for (String table : Arrays.asList(columns.contentDiaryTable, columns.imageTable, columns.fontTable, columns.colorsTable)) {
            assertEquals(table, true, tables.contains(table));
        }

        String[] colourNames = context.getResources().getStringArray(R.array.colorsName);
        // Ordering by the colour id column makes row i line up with colourNames[i]; the colour
        // column holds a resource id, which is read and compared as an int.
        try (Cursor c = db.query(columns.colorsTable, new String[]{columns.colorColumn, columns.colorNameColumn}, null, null, null, null, columns.colorIdColumn)) {
            assertEquals(16, c.getCount());
            int i = 0;
            while (c.moveToNext()) {
                assertEquals(colourNames[i], c.getString(1));
                i++;
            }
            // In id order white is the first colour and purple the last.
            c.moveToFirst();
            assertEquals(R.color.white, c.getInt(0));
            c.moveToLast();
            assertEquals(R.color.purple, c.getInt(0));
        }

        // rows written by an earlier build hold that build's resource ids; opening again rewrites them
        ContentValues earlierBuild = new ContentValues();
        // Shifting red's id by one gives every row a value that is not red's resource id, so only
        // a rewrite can bring option 5 back to R.color.red.
        earlierBuild.put(columns.colorColumn, R.color.red + 1);
        db.update(columns.colorsTable, earlierBuild, null, null);
        assertEquals(R.color.red, (int) new DiaryFacade(context).getOptionValue(5));
        // The rewrite replaces values in place; a rewrite that inserted fresh rows would push this
        // count past 16.
        assertEquals(16, DatabaseUtils.queryNumEntries(db, columns.colorsTable));

        String[] fonts = context.getResources().getStringArray(R.array.fonts);
        try (Cursor c = db.query(columns.fontTable, new String[]{columns.fontIdColumn, columns.fontColumn}, null, null, null, null, columns.fontIdColumn)) {
            assertEquals(fonts.length, c.getCount());
            // Font ids start at 1 while the array starts at 0, hence fonts[id - 1] below.
            int id = 1;
            while (c.moveToNext()) {
                assertEquals(id, c.getInt(0));
                assertEquals(fonts[id - 1], c.getString(1));
                id++;
            }
        }
    }
}
