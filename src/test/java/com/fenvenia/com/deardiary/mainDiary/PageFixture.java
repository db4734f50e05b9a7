/*
 * Shared helpers for the screen tests: the Robolectric application, a main-looper idle, real PNG
 * files for image rows, and a page insert that goes through DiaryFacade. The insert turns every
 * bold and italic flag off and sets both font ids to 1. Pages.store builds on insert, so both
 * paths give pages the same defaults.
 */
package com.fenvenia.com.deardiary.mainDiary;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import com.fenvenia.com.deardiary.model.DiaryPage;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/** Pages and image files for the screen tests. */
final class PageFixture {

    static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Writes a small PNG, as the camera or the gallery would leave it. */
    static String image(String name) throws IOException {
        // Files go under the app's external pictures folder, and mkdirs creates that folder on
        // first use.
        File file = new File(context().getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8 by 8 ARGB bitmap compressed to PNG gives a real image file that native graphics
            // can decode.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** Stores a page through the app's own facade and returns its id. */
    static int insert(String title, String content, int titleSize, int contentSize, int titleColour, int contentColour, String... images) {
        DiaryPage page = new DiaryPage();
        page.setTitle(title);
        page.setDiaryContent(content);
        page.setTitleBold(false);
        page.setTitleItalics(false);
        page.setContentBold(false);
        page.setContentItalics(false);
        page.setFontIdTitle(1);
        page.setFontIdContent(1);
        page.setFontSizePositionTitle(titleSize);
        page.setFontSizePositionContent(contentSize);
        page.setIsTitleColored(titleColour);
        page.setIsContentColored(contentColour);
        // The images are copied into an ArrayList because Arrays.asList is fixed-size; with no
        // images the list is empty.
        page.setImageList(new ArrayList<>(Arrays.asList(images)));
        DiaryFacade facade = new DiaryFacade(context());
        facade.insertDiary(page);
        // The returned id is the page count, which names the new page only while pages are
        // numbered from 1 with none removed, as in each test's fresh database.
        return facade.countDiaries();
    }
}
