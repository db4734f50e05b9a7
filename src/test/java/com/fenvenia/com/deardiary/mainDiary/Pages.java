package com.fenvenia.com.deardiary.mainDiary;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenvenia.com.deardiary.R;
import com.fenvenia.com.deardiary.model.DiaryPage;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTypeface;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helper: stores pages through the app's own DiaryFacade and waits for background work. */
public class Pages {

    /** Stores a page and, when dateAdded is given, moves it to that date; returns its id. */
    public static int store(Context context, String title, String content, String dateAdded) {
        int id = PageFixture.insert(title, content, 0, 0, 4, 4);
        if (dateAdded != null) {
            DiaryFacade facade = new DiaryFacade(context);
            DiaryPage page = facade.getDiary(id);
            page.setDateAdded(dateAdded);
            facade.updateDiary(page);
        }
        return id;
    }

    /** Sets a stored page's bold and italic flags, title and content apart. */
    public static void style(Context context, int id, boolean titleBold, boolean titleItalics, boolean contentBold) {
        DiaryFacade facade = new DiaryFacade(context);
        DiaryPage page = facade.getDiary(id);
        page.setTitleBold(titleBold);
        page.setTitleItalics(titleItalics);
        page.setContentBold(contentBold);
        facade.updateDiary(page);
    }

    /** The font asset a text view draws in. */
    public static String face(TextView view) {
        return ((ShadowTypeface) Shadow.extract(view.getTypeface())).getFontDescription().getFamilyName();
    }

    /** The titles of the page rows the list has laid out, sorted. */
    public static List<String> shownTitles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.name);
            if (name != null) titles.add(name.getText().toString());
        }
        Collections.sort(titles);
        return titles;
    }

    /** Binds the list's row at position into a new holder, on screen or not, and returns its view. */
    @SuppressWarnings("unchecked")
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Scrolls the list to the row at position and returns its view as laid out. */
    public static View shown(RecyclerView list, int position) {
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of the view with this id in the list's row at position. */
    public static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** Runs what the main looper has due in the next 100 ms, layout passes included. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper until the condition holds (background tasks post their results). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            settle();
            Thread.sleep(10);
        }
        settle();
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }
}
