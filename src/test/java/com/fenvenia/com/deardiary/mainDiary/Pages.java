package com.fenvenia.com.deardiary.mainDiary;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.fenvenia.com.deardiary.model.DiaryPage;

import java.util.function.BooleanSupplier;

/** Test helper: stores pages through the app's own DiaryFacade and waits for background work. */
public class Pages {

    /** Stores a page and, when dateAdded is given, moves it to that date; returns its id. */
    public static int store(Context context, String title, String content, String dateAdded) {
        DiaryFacade facade = new DiaryFacade(context);
        DiaryPage page = new DiaryPage();
        page.setTitle(title);
        page.setDiaryContent(content);
        page.setTitleBold(false);
        page.setTitleItalics(false);
        page.setContentBold(false);
        page.setContentItalics(false);
        page.setIsTitleColored(4);
        page.setIsContentColored(4);
        page.setFontIdTitle(1);
        page.setFontIdContent(1);
        facade.insertDiary(page);
        int id = facade.countDiaries();
        if (dateAdded != null) {
            page.setDiaryPageId(id);
            page.setDateAdded(dateAdded);
            facade.updateDiary(page);
        }
        return id;
    }

    /** Runs the main looper until the condition holds (background tasks post their results). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }
}
