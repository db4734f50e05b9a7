/*
 * Reads and writes diary pages, their image paths, fonts and color options in the app's SQLite
 * database, turning cursor rows into DiaryPage, FontStyle and PreferenceOption objects. Most
 * methods run synchronously on the caller's thread. loadDiaries instead runs an AsyncTask that
 * loads the first batch of pages plus month and year summaries and hands them to a DiaryFragment.
 * startSearch runs a title search on a pool thread; that task then queues a content search that
 * skips the title hits. The two searches share titleResults, contentResults, the has-more flags
 * and a finish counter, and a main-thread handler turns the final message into a call on the
 * SearchActivity.
 */
package com.fenvenia.com.deardiary.mainDiary;

import android.app.Fragment;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.fenvenia.com.deardiary.database.DiaryColumns;
import com.fenvenia.com.deardiary.database.DiaryDatabaseHelper;
import com.fenvenia.com.deardiary.mainDiary.search.SearchActivity;
import com.fenvenia.com.deardiary.model.DiaryPage;
import com.fenvenia.com.deardiary.model.FontStyle;
import com.fenvenia.com.deardiary.model.PreferenceOption;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class DiaryRepository {
    /**
     * The handler casts this Context to SearchActivity, so it must be one whenever startSearch is
     * used.
     */
    Context context;
    SQLiteDatabase database;
    DiaryColumns columns;
    /**
     * Set by loadDiaries and read in onPostExecute, so results go to whichever fragment was set
     * last.
     */
    private Fragment fragment;
    /**
     * Written by SearchTitleTask and searchDiaries, read by SearchContentTask to build its
     * exclusion list and by the handler when posting results.
     */
    ArrayList<DiaryPage> titleResults;
    ArrayList<DiaryPage> contentResults;
    /**
     * Set true when the title search found a sixth row, meaning there are more matches than the
     * five kept.
     */
    boolean hasMoreTitles;
    boolean hasMoreContent;
    // Counts finished search tasks; results are posted once both the title and the content search are done
    AtomicInteger finishedSearches = new AtomicInteger();
    /**
     * Built on the main looper so handleMessage runs on the UI thread. The lists and flags it
     * passes are read from the fields at that moment, not from the message.
     */
    Handler resultHandler;
    /**
     * Used as both the core and the maximum thread count of each search executor.
     */
    private int poolSize = Runtime.getRuntime().availableProcessors();
    private final int threadLimit = 1;
    private final TimeUnit keepAliveUnit = TimeUnit.SECONDS;
    ThreadPoolExecutor executor;
    /**
     * Unbounded and shared by every executor startSearch builds, so extra tasks wait in line
     * rather than being rejected.
     */
    private final BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>();
    private String logTag = "DiaryInteractor";

    public DiaryRepository(final Context c) {
        this.context = c;
        // Opening the writable database here does disk work on whichever thread constructs the
        // repository.
        this.database = new DiaryDatabaseHelper(c).getWritableDatabase();
        this.columns = new DiaryColumns();

        resultHandler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message inputMessage) {
                ((SearchActivity) context).showDiaryResults(titleResults, contentResults, context, (String) inputMessage.obj, hasMoreTitles, hasMoreContent);
            }
        };
    }

    /**
     * Runs sql with args bound to its ? placeholders and maps each row to a DiaryPage with its
     * image paths, returning an empty list when nothing matches. Unlike getDiary, it fills neither
     * the content font size nor the date modified.
     */
    private ArrayList<DiaryPage> queryDiaries(String sql, String... args) {
        ArrayList<DiaryPage> tmp = new ArrayList<>();
        Cursor cursor = database.rawQuery(sql, args);
        cursor.moveToFirst();

        // The count test guards the do-while, so an empty cursor is never read.
        if (cursor.getCount() > 0) {
            do {
                DiaryPage d = new DiaryPage();

                d.setDiaryPageId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(columns.diaryIdColumn))));
                d.setDiaryContent(cursor.getString(cursor.getColumnIndex(columns.contentColumn)));
                d.setFontSizePositionTitle(Integer.parseInt(cursor.getString(cursor.getColumnIndex(columns.fontSizePositionTitleColumn))));
                d.setDateAdded(cursor.getString(cursor.getColumnIndex(columns.dateAddedColumn)));
                d.setTitle(cursor.getString(cursor.getColumnIndex(columns.titleColumn)));

                // Style flags are stored as integers; only 1 means true, and any other value means
                // false.
                if (cursor.getInt(cursor.getColumnIndex(columns.isTitleBoldColumn)) == 1) {
                    d.setTitleBold(true);
                } else {
                    d.setTitleBold(false);
                }
                if (cursor.getInt(cursor.getColumnIndex(columns.isTitleItalicsColumn)) == 1) {
                    d.setTitleItalics(true);
                } else {
                    d.setTitleItalics(false);
                }
                if (cursor.getInt(cursor.getColumnIndex(columns.isContentBoldColumn)) == 1) {
                    d.setContentBold(true);
                } else {
                    d.setContentBold(false);
                }
                if (cursor.getInt(cursor.getColumnIndex(columns.isContentItalicsColumn)) == 1) {
                    d.setContentItalics(true);
                } else {
                    d.setContentItalics(false);
                }

                d.setIsTitleColored(cursor.getInt(cursor.getColumnIndex(columns.isTitleColoredColumn)));
                d.setIsContentColored(cursor.getInt(cursor.getColumnIndex(columns.isContentColoredColumn)));
                d.setFontIdTitle(cursor.getInt(cursor.getColumnIndex(columns.fontIdTitleColumn)));
                d.setFontIdContent(cursor.getInt(cursor.getColumnIndex(columns.fontIdContentColumn)));

                // Makes one extra image-table query per page row.
                d.setImageList(loadImages(d.getDiaryPageId()));
                tmp.add(d);

            } while (cursor.moveToNext());
        }

        cursor.close();

        return tmp;
    }

    /**
     * Deletes every image row of the page. updateDiary uses it before re-inserting the current
     * paths, and deleteDiary uses it after removing the page.
     */
    private void deleteImages(int diaryId) {
        String sql = " DELETE FROM " + columns.imageTable + " WHERE " + columns.diaryIdColumn + " = " + diaryId;
        database.execSQL(sql);
    }

    /**
     * Returns the image paths stored for the page diaryId in the order the table gives them;
     * empty when there are none.
     */
    private ArrayList<String> loadImages(int diaryId) {
        ArrayList<String> paths = new ArrayList<>();
        String sql = "Select * from " + columns.imageTable + " where " + columns.diaryIdColumn + " = " + diaryId + ";";
        Cursor cursor = database.rawQuery(sql, null);
        cursor.moveToFirst();

        if (cursor.getCount() > 0) {
            do {
                paths.add(cursor.getString(cursor.getColumnIndex(columns.imagePathColumn)));
            } while (cursor.moveToNext());
        }

        cursor.close();

        return paths;
    }

    /**
     * One entry per year-month, newest first. The year is read as a number; the month is parsed
     * as decimal text, so strftime's "08" becomes 8 (the cursor's getInt reads it as octal). The
     * page count is stored as text in the title field.
     */
    public ArrayList<DiaryPage> loadMonthSummaries() {
        ArrayList<DiaryPage> tmp = new ArrayList<>();
        // Groups pages by the year-month of date_added. For example, three pages added in the same
        // month give one row with diary 3 and that month's year and two-digit month.
        String sql = "select count(*) diary,strftime('%Y', date_added) year,strftime('%m', date_added) month from ma_content_diary group by strftime('%Y-%m', date_added) order by strftime('%Y-%m', date_added) DESC;";
        Cursor cursor = database.rawQuery(sql, null);
        cursor.moveToFirst();

        if (cursor.getCount() > 0) {
            do {
                DiaryPage d = new DiaryPage();
                d.setYear(cursor.getInt(cursor.getColumnIndex("year")));
                d.setTitle(cursor.getString(cursor.getColumnIndex("diary")));
                d.setMonth(Integer.parseInt(cursor.getString(cursor.getColumnIndex("month"))));
                tmp.add(d);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return tmp;
    }

    /**
     * Runs the query twice. The first pass only reads the last row's id into
     * DiaryFragment.lastDiaryId, so the next call can continue after it. The second pass goes
     * through queryDiaries to build the pages. With lastDiary 0 it returns the first 20 pages with
     * ids above 0, ordered by date added. When no row matches, lastDiaryId keeps its old value.
     */
    public ArrayList<DiaryPage> loadDiariesAfter(int lastDiary) {
        String sql = "SELECT * FROM " + columns.contentDiaryTable +  " WHERE " + columns.diaryIdColumn + " > "
                + lastDiary + " ORDER BY " + columns.dateAddedColumn + " LIMIT 20";
        Cursor cursor = database.rawQuery(sql, null);
        Log.d(logTag, "sql is " + sql + " , " + cursor.getCount());
        if (cursor.getCount() > 0) {
            // The last row in date order supplies the id the next batch starts after.
            cursor.moveToLast();
            DiaryFragment.lastDiaryId = cursor.getInt(cursor.getColumnIndex(columns.diaryIdColumn));
        }
        cursor.close();

        return queryDiaries(sql);
    }

    /**
     * A searchType of 1 searches titles and any other value searches content, matching inputText
     * anywhere in the text. inputText is bound as a parameter, so quotes need no escaping, but %
     * and _ in it still act as LIKE wildcards. The result is also stored in titleResults.
     */
    public ArrayList<DiaryPage> searchDiaries(int searchType, String inputText) {
        if (searchType == 1) {
            titleResults = queryDiaries("SELECT * FROM " + columns.contentDiaryTable + " WHERE "+ columns.titleColumn
                    + " LIKE ? ", "%" + inputText + "%");
        } else {
            titleResults = queryDiaries("SELECT * FROM " + columns.contentDiaryTable + " WHERE "+ columns.contentColumn
                    + " LIKE ? ", "%" + inputText + "%");
        }

        return titleResults;
    }

    /**
     * m must parse as an integer, or NumberFormatException is thrown. Only the month is compared,
     * so pages from that month in every year are returned.
     */
    public ArrayList<DiaryPage> loadDiariesForMonth(String m) {
        int month = Integer.parseInt(m);
        String sMonth;

        // Pads single-digit months to match strftime('%m'), so "3" becomes "03".
        if (month < 10)
            sMonth = "0" + m;
        else
            sMonth = m;

        String sql = "SELECT * FROM " + columns.contentDiaryTable + " WHERE strftime('%m', "+ columns.dateAddedColumn
                + ")  = '" + sMonth + "'";
        Log.d(logTag, "query is " + sql);

        return queryDiaries(sql);
    }

    /**
     * Returns at once; the fragment must be a DiaryFragment, because onPostExecute casts it.
     */
    public void loadDiaries(Fragment inputFragment) {
        this.fragment = inputFragment;
        new LoadDiariesTask().execute();
    }

    /**
     * The new id is the highest stored id plus one; for example, ids 1, 2 and 7 give 8.
     */
    public void insertDiary(DiaryPage d) {
        int nextId;
        String sql = "SELECT MAX(" + columns.diaryIdColumn + ") as " + columns.diaryIdColumn + " FROM " + columns.contentDiaryTable + ";";
        Cursor cursor = database.rawQuery(sql, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            nextId = cursor.getInt(cursor.getColumnIndex(columns.diaryIdColumn)) + 1;
        } else {
            nextId = 1;
        }

        cursor.close();

        // Stores the time as sortable text that strftime in the month and year queries can parse;
        // Locale.ENGLISH keeps the digits ASCII.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        Calendar c = Calendar.getInstance();
        String currentDateTime = sdf.format(c.getTime());
        ContentValues cv = new ContentValues();
        cv.put(columns.diaryIdColumn, nextId);
        cv.put(columns.contentColumn, d.getDiaryContent());
        cv.put(columns.fontSizePositionTitleColumn, d.getFontSizePositionTitle());
        cv.put(columns.fontSizePositionContentColumn, d.getFontSizePositionContent());
        cv.put(columns.fontIdContentColumn, d.getFontIdContent());
        cv.put(columns.fontIdTitleColumn, d.getFontIdTitle());
        cv.put(columns.titleColumn, d.getTitle());
        cv.put(columns.isTitleColoredColumn, d.getIsTitleColored());
        cv.put(columns.isContentColoredColumn, d.getIsContentColored());

        if (d.getTitleBold()) {
            cv.put(columns.isTitleBoldColumn, 1);
        } else {
            cv.put(columns.isTitleBoldColumn, 0);
        }
        if (d.getTitleItalics()) {
            cv.put(columns.isTitleItalicsColumn, 1);
        } else {
            cv.put(columns.isTitleItalicsColumn, 0);
        }
        if (d.getContentBold()) {
            cv.put(columns.isContentBoldColumn, 1);
        } else {
            cv.put(columns.isContentBoldColumn, 0);
        }
        if (d.getContentItalics()) {
            cv.put(columns.isContentItalicsColumn, 1);
        } else {
            cv.put(columns.isContentItalicsColumn, 0);
        }

        cv.put(columns.dateAddedColumn, currentDateTime);

        cv.put(columns.dateModifiedColumn, currentDateTime);
        // CONFLICT_REPLACE overwrites any row that already holds nextId.
        this.database.insertWithOnConflict(columns.contentDiaryTable, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        // Clears cv so it can be reused for the image rows below.
        cv.clear();

        // Inserts one image row per path, tied to the new id; getImageList must not return null,
        // or the loop throws.
        for (String s: d.getImageList()) {
            cv.put(columns.diaryIdColumn, nextId);
            cv.put(columns.imagePathColumn, s);
            this.database.insertWithOnConflict(columns.imageTable, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            cv.clear();
        }
    }

    /**
     * Returns null when no page has this id. If several rows match, only the last one read is
     * kept. Unlike queryDiaries, it also fills the content font size and the date modified.
     */
    public DiaryPage getDiary(int id) {
        DiaryPage d = null;
        String sql = "Select * from " + columns.contentDiaryTable + " where " + columns.diaryIdColumn + " = " + id + ";";
        Cursor cursor = database.rawQuery(sql, null);
        cursor.moveToFirst();

        if (cursor.getCount() > 0) {
            do {
                d = new DiaryPage();
                d.setDiaryPageId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(columns.diaryIdColumn))));
                d.setDiaryContent(cursor.getString(cursor.getColumnIndex(columns.contentColumn)));
                d.setFontSizePositionTitle(Integer.parseInt(cursor.getString(cursor.getColumnIndex(columns.fontSizePositionTitleColumn))));
                d.setFontSizePositionContent(Integer.parseInt(cursor.getString(cursor.getColumnIndex(columns.fontSizePositionContentColumn))));
                d.setDateAdded(cursor.getString(cursor.getColumnIndex(columns.dateAddedColumn)));
                d.setDateModified(cursor.getString(cursor.getColumnIndex(columns.dateModifiedColumn)));

                d.setTitle(cursor.getString(cursor.getColumnIndex(columns.titleColumn)));

                if (cursor.getInt(cursor.getColumnIndex(columns.isTitleBoldColumn)) == 1) {
                    d.setTitleBold(true);
                } else {
                    d.setTitleBold(false);
                }
                if (cursor.getInt(cursor.getColumnIndex(columns.isTitleItalicsColumn)) == 1) {
                    d.setTitleItalics(true);
                } else {
                    d.setTitleItalics(false);
                }
                if (cursor.getInt(cursor.getColumnIndex(columns.isContentBoldColumn)) == 1) {
                    d.setContentBold(true);
                } else {
                    d.setContentBold(false);
                }

                if (cursor.getInt(cursor.getColumnIndex(columns.isContentItalicsColumn)) == 1) {
                    d.setContentItalics(true);
                } else {
                    d.setContentItalics(false);
                }

                d.setIsTitleColored(cursor.getInt(cursor.getColumnIndex(columns.isTitleColoredColumn)));
                d.setIsContentColored(cursor.getInt(cursor.getColumnIndex(columns.isContentColoredColumn)));
                d.setFontIdTitle(cursor.getInt(cursor.getColumnIndex(columns.fontIdTitleColumn)));
                d.setFontIdContent(cursor.getInt(cursor.getColumnIndex(columns.fontIdContentColumn)));

                d.setImageList(loadImages(d.getDiaryPageId()));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return d;
    }

    /**
     * Returns one entry per year, newest first, with the page count stored as text in title; no
     * month is set.
     */
    public ArrayList<DiaryPage> loadYearSummaries() {
        ArrayList<DiaryPage> tmp = new ArrayList<>();
        String sql = "select count(*) diary,strftime('%Y', date_added) year from ma_content_diary group by year order by year DESC;";
        Cursor cursor = database.rawQuery(sql, null);
        cursor.moveToFirst();

        if (cursor.getCount() > 0) {
            do {
                DiaryPage d = new DiaryPage();
                d.setYear(cursor.getInt(cursor.getColumnIndex("year")));
                d.setTitle(cursor.getString(cursor.getColumnIndex("diary")));
                tmp.add(d);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return tmp;
    }

    /**
     * The value is compared with strftime('%Y'), so it must be a four-digit year string.
     */
    public ArrayList<DiaryPage> loadDiariesForYear(String year) {
        String sql = "SELECT * FROM " + columns.contentDiaryTable + " WHERE strftime('%Y', "+ columns.dateAddedColumn
                + ")  = '" + year + "'";
        return queryDiaries(sql);
    }

    /**
     * Rewrites every column except the id and sets dateModified to now. dateAdded is written back
     * from d, so d must carry the stored value. If no row has the id, the update changes nothing,
     * but the image rows are still rewritten.
     */
    public void updateDiary(DiaryPage d) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        Calendar c = Calendar.getInstance();
        String currentDateTime = sdf.format(c.getTime());
        ContentValues cv = new ContentValues();

        cv.put(columns.contentColumn, d.getDiaryContent());
        cv.put(columns.fontSizePositionTitleColumn, d.getFontSizePositionTitle());
        cv.put(columns.fontSizePositionContentColumn, d.getFontSizePositionContent());
        cv.put(columns.fontIdContentColumn, d.getFontIdContent());
        cv.put(columns.fontIdTitleColumn, d.getFontIdTitle());
        cv.put(columns.titleColumn, d.getTitle());
        cv.put(columns.isTitleColoredColumn, d.getIsTitleColored());
        cv.put(columns.isContentColoredColumn, d.getIsContentColored());

        if (d.getTitleBold()) {
            cv.put(columns.isTitleBoldColumn, 1);
        } else {
            cv.put(columns.isTitleBoldColumn, 0);
        }
        if (d.getTitleItalics()) {
            cv.put(columns.isTitleItalicsColumn, 1);
        } else {
            cv.put(columns.isTitleItalicsColumn, 0);
        }
        if (d.getContentBold()) {
            cv.put(columns.isContentBoldColumn, 1);
        } else {
            cv.put(columns.isContentBoldColumn, 0);
        }
        if (d.getContentItalics()) {
            cv.put(columns.isContentItalicsColumn, 1);
        } else {
            cv.put(columns.isContentItalicsColumn, 0);
        }
        cv.put(columns.dateAddedColumn, d.getDateAdded());
        cv.put(columns.dateModifiedColumn, currentDateTime);

        database.update(columns.contentDiaryTable, cv,  columns.diaryIdColumn + " = ?",
                new String[]{String.valueOf(d.getDiaryPageId())});
        cv.clear();

        // Deletes all old paths before inserting the current list, so removed images disappear and
        // unchanged ones are not duplicated.
        this.deleteImages(d.getDiaryPageId());

        for (String s: d.getImageList()) {
            cv.put(columns.diaryIdColumn, d.getDiaryPageId());
            cv.put(columns.imagePathColumn, s);
            this.database.insertWithOnConflict(columns.imageTable, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            cv.clear();
        }
    }

    /**
     * Reads the color column of the colors-table row whose id is optionId.
     */
    public Integer getOptionValue(int optionId) {
        int value = 1;
        String sql = "SELECT " + columns.colorColumn + " FROM " + columns.colorsTable + " WHERE " + columns.colorIdColumn + " = " + optionId;
        Cursor cursor = database.rawQuery(sql, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0)
             value = cursor.getInt(cursor.getColumnIndex(columns.colorColumn));

        cursor.close();

        return value;
    }

    /**
     * Returns every row of the colors table as an option with its id, integer value and name; the
     * list is empty when the table is.
     */
    public ArrayList<PreferenceOption> getOptions() {
        ArrayList<PreferenceOption> tmp = new ArrayList<>();
        String sql = "SELECT * FROM " + columns.colorsTable;
        Cursor cursor = database.rawQuery(sql, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            do {
             PreferenceOption p = new PreferenceOption();
                p.setOptionId(cursor.getInt(cursor.getColumnIndex(columns.colorIdColumn)));
                p.setOptionIntegerValue(cursor.getInt(cursor.getColumnIndex(columns.colorColumn)));
                p.setOptionStringValue(cursor.getString(cursor.getColumnIndex(columns.colorNameColumn)));
                tmp.add(p);
            } while (cursor.moveToNext());

        }
        cursor.close();

        return tmp;
    }

    public void startSearch(String inputText) {
        // Fresh lists, so results from an earlier search are never shown for this one.
        titleResults = new ArrayList<>();
        contentResults = new ArrayList<>();
        // Both tasks of this search count up from zero again
        finishedSearches.set(0);
        // A new executor is built for each search, with the processor count as both core and
        // maximum size, on the shared task queue. Its threads end after a second without work.
        executor = new ThreadPoolExecutor(poolSize, poolSize, 1, keepAliveUnit, taskQueue);
        executor.allowCoreThreadTimeOut(true);
        // Only the title task is queued here. It queues the content task itself after storing its
        // results, because the content task needs them.
        executor.execute(new SearchTitleTask(inputText));
    }

    /**
     * Returns null when no font has fontId; the bold, italic and bold-italic values are kept as
     * text.
     */
    public FontStyle getFont(int fontId) {
        FontStyle f = null;
        String sql = "SELECT * FROM " + columns.fontTable + " WHERE " + columns.fontIdColumn + " = " + fontId;
        Cursor cursor = database.rawQuery(sql, null);
        cursor.moveToFirst();

        if (cursor.getCount() > 0) {
            do {
                f = new FontStyle();
                f.setFontId(cursor.getInt(cursor.getColumnIndex(columns.fontIdColumn)));
                f.setFontName(cursor.getString(cursor.getColumnIndex(columns.fontNameColumn)));
                f.setFont(cursor.getString(cursor.getColumnIndex(columns.fontColumn)));
                f.setBold(cursor.getString(cursor.getColumnIndex(columns.isBoldColumn)));
                f.setItalic(cursor.getString(cursor.getColumnIndex(columns.isItalicsColumn)));
                f.setBoldItalic(cursor.getString(cursor.getColumnIndex(columns.isBoldItalicsColumn)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return f;
    }

    /**
     * Returns all font rows in table order; the list is empty when there are none.
     */
    public ArrayList<FontStyle> getFonts() {
        ArrayList<FontStyle> tmp = new ArrayList<>();
        String sql = "SELECT * FROM " + columns.fontTable;
        Cursor cursor = database.rawQuery(sql, null);
        cursor.moveToFirst();

        if (cursor.getCount() > 0) {
            do {
                FontStyle f = new FontStyle();
                f.setFontId(cursor.getInt(cursor.getColumnIndex(columns.fontIdColumn)));
                f.setFontName(cursor.getString(cursor.getColumnIndex(columns.fontNameColumn)));
                f.setFont(cursor.getString(cursor.getColumnIndex(columns.fontColumn)));
                f.setBold(cursor.getString(cursor.getColumnIndex(columns.isBoldColumn)));
                f.setItalic(cursor.getString(cursor.getColumnIndex(columns.isItalicsColumn)));
                f.setBoldItalic(cursor.getString(cursor.getColumnIndex(columns.isBoldItalicsColumn)));
                tmp.add(f);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return tmp;
    }

    public int countDiaries() {
        int count = 0;
        // COUNT always yields one row, and aliasing it to the id column lets getColumnIndex find
        // it.
        String sql = "SELECT COUNT(" + columns.diaryIdColumn + ") as " + columns.diaryIdColumn +
                " FROM " + columns.contentDiaryTable;
        Cursor cursor = database.rawQuery(sql, null);
        cursor.moveToFirst();

        count = cursor.getInt(cursor.getColumnIndex(columns.diaryIdColumn));

        cursor.close();

        return count;
    }

    /**
     * Removes the page row first, then its image rows.
     */
    public void deleteDiary(int id) {
        String sql = "DELETE FROM " + columns.contentDiaryTable + " WHERE " + columns.diaryIdColumn + " = " + id;
        database.execSQL(sql);
        deleteImages(id);
    }

    /**
     * Runs the three reads off the main thread and delivers them only if all succeed. On any
     * exception the stack trace is printed and nothing is delivered.
     */
    public class LoadDiariesTask extends AsyncTask<String, Void, Boolean> {

        ArrayList<DiaryPage> diaries;
        ArrayList<DiaryPage> monthSummaries;
        ArrayList<DiaryPage> yearSummaries;

        /**
         * Starts with empty lists, so the fields are never null even if doInBackground fails
         * early.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            diaries = new ArrayList<>();
            monthSummaries = new ArrayList<>();
            yearSummaries = new ArrayList<>();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            boolean result = false;

            try {
                // Offset 0 loads the first batch and also sets DiaryFragment.lastDiaryId for later
                // getDiariesAfter calls.
                diaries = loadDiariesAfter(0);
                monthSummaries = loadMonthSummaries();
                yearSummaries = loadYearSummaries();

                result = true;
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }

            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                DiaryFragment callback = (DiaryFragment) fragment;
                callback.onDiariesLoaded(diaries, monthSummaries, yearSummaries);
            }
        }
    }

    /**
     * Runs on a pool thread, so all of its database reads happen off the main thread.
     */
    private class SearchTitleTask implements Runnable {
        String phrase;

        public SearchTitleTask(String inputText) {
            this.phrase = inputText;
        }

        @Override
        public void run() {
            // One row more than shown tells whether further matches exist
            String sql = "SELECT * FROM " + columns.contentDiaryTable + " WHERE " + columns.titleColumn +
                    " LIKE ? LIMIT 6";
            Log.d(logTag, "sql is " + sql);
            titleResults = queryDiaries(sql, "%" + phrase + "%");

            // For example, six rows means the sixth is dropped and hasMoreTitles is set; five or
            // fewer rows are kept as they are.
            if (titleResults.size() > 5) {
                titleResults.remove(5);
                hasMoreTitles = true;
            } else {
                hasMoreTitles = false;
            }

            // Counted before the content task is queued, so that task sees at least 1 when it adds
            // its own count. Each task checks the count it made itself, so only the later one posts.
            int finished = finishedSearches.incrementAndGet();
            // Uses the executor field, which holds the executor built by the latest startSearch.
            executor.execute(new SearchContentTask(phrase));

            if (finished > 1)  {
                Message completeMessage = Message.obtain();
                completeMessage.obj = phrase;
                completeMessage.setTarget(resultHandler);
                completeMessage.sendToTarget();
            }
        }
    }

    /**
     * Queued only by SearchTitleTask after titleResults is set, so the exclusion list reflects
     * this search's title hits.
     */
    private class SearchContentTask implements Runnable {
        String phrase;

        public SearchContentTask(String inputText) {
            this.phrase = inputText;
        }

        @Override
        public void run() {
            // Pages already found by title are left out of the content search
            String excludedIds = "";
            for(DiaryPage p : titleResults) {
                excludedIds += p.getDiaryPageId() + ",";
            }
            // Drops the trailing comma, so ids 3 and 7 give "3,7". With no title hits the list
            // stays empty and "NOT IN ()" excludes nothing.
            if (excludedIds.length() > 0) {
                excludedIds = excludedIds.substring(0, excludedIds.lastIndexOf(","));
            }

            String sql = "SELECT * FROM " + columns.contentDiaryTable + " WHERE "+ columns.contentColumn
                    + " LIKE ? AND " + columns.diaryIdColumn + " NOT IN (" + excludedIds + ") LIMIT 6";
            Log.d(logTag, "sql is " + sql);
            // Keeps at most six rows, so the 6-to-5 cut below can tell whether more matches exist.
            contentResults = queryDiaries(sql, "%" + phrase + "%");
            // Same 6-to-5 cut as the title search, this time setting hasMoreContent.
            if (contentResults.size() > 5) {
                contentResults.remove(5);
                hasMoreContent = true;
            } else {
                hasMoreContent = false;
            }

            // The title task has already counted, so this reaches 2 and sends the phrase to the
            // main-thread handler, which shows both result lists.
            int finished = finishedSearches.incrementAndGet();
            if (finished > 1) {
                Message completeMessage = Message.obtain();
                completeMessage.obj = phrase;
                completeMessage.setTarget(resultHandler);
                completeMessage.sendToTarget();
            }
        }
    }
}
