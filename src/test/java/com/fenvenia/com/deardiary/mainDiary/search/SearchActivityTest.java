/*
 * Robolectric test of SearchActivity's two result lists for a query. Pages are stored and styled
 * through Pages, and the activity is started with an ACTION_SEARCH intent carrying the query.
 * Results arrive off the main thread, so the test polls with Pages.waitFor before each check.
 * Tapping the title heading swaps the grouped SearchResultsAdapter for a SearchSpecificAdapter
 * that lists every title match. At the end the test waits until the new pool threads the search
 * started have ended.
 */
package com.fenvenia.com.deardiary.mainDiary.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fenvenia.com.deardiary.R;
import com.fenvenia.com.deardiary.adapter.SearchResultsAdapter;
import com.fenvenia.com.deardiary.adapter.SearchSpecificAdapter;
import com.fenvenia.com.deardiary.mainDiary.Pages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * This is the title face expected for apple 1, which is styled bold and italic.
     */
    private static final String BOLD_ITALIC = "fonts/nunito/nunito_bold_italic.ttf";
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Pages.shown gives the item view at a position, and the cast expects the id to name a
     * TextView in that row.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) Pages.shown(list, position).findViewById(id)).getText().toString();
    }

    private static String titleFace(RecyclerView list, int position) {
        return Pages.face((TextView) Pages.shown(list, position).findViewById(R.id.name));
    }

    @Test
    public void findsFiveOfEachKindFlagsMoreAndListsAllOnTap() throws Exception {
        // "apple 1" matches by content too, but a title hit is left out of the content results
        // titles draw with their own bold and italic flags, not the content's
        Pages.style(context, Pages.store(context, "apple 1", "an apple inside", null), true, true, false);
        // Pages apple 2 through 7 bring the title matches to seven, two more than the grouped list
        // shows.
        for (int i = 2; i <= 7; i++) Pages.store(context, "apple " + i, "plain", null);
        // Pear matches only by content and is styled unlike apple 1, so its title must still draw
        // in the regular face.
        Pages.style(context, Pages.store(context, "pear", "an apple a day", null), false, false, true);
        Pages.store(context, "plum", "apple pie", null);
        // Fig matches nothing and must not appear in either list.
        Pages.store(context, "fig", "nothing here", null);

        // The thread set is taken before the search, so the final check looks only at threads the
        // search started.
        Set<Thread> threadsBefore = Thread.getAllStackTraces().keySet();
        Intent search = new Intent(context, SearchActivity.class).setAction(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "apple");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        RecyclerView results = activity.findViewById(R.id.recyclerView);
        // The test polls until the adapter holds more than four rows instead of asserting at once,
        // because results are filled in the background.
        Pages.waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() > 4);

        // heading, 5 titles (the sixth and seventh cut), heading, the 2 content-only matches
        assertTrue(results.getAdapter() instanceof SearchResultsAdapter);
        assertEquals(9, results.getAdapter().getItemCount());
        // The tap hint appears because there were more than five title hits.
        assertEquals("TITLE  (tap to see all)", text(results, 0, R.id.heading));
        assertEquals("apple 1", text(results, 1, R.id.name));
        assertEquals(BOLD_ITALIC, titleFace(results, 1));
        assertEquals(context.getString(R.string.description), text(results, 6, R.id.heading));
        assertEquals("pear", text(results, 7, R.id.name));
        assertEquals("fonts/nunito/nunito_regular.ttf", titleFace(results, 7));
        assertEquals("plum", text(results, 8, R.id.name));

        Pages.shown(results, 0).performClick();
        Pages.waitFor(() -> results.getAdapter() instanceof SearchSpecificAdapter);
        // The full list has one heading plus all seven title matches, and no content section.
        assertEquals(1 + 7, results.getAdapter().getItemCount());
        assertEquals("TITLE", text(results, 0, R.id.heading));
        assertEquals("apple 1", text(results, 1, R.id.name));
        assertEquals(BOLD_ITALIC, titleFace(results, 1));
        // The last row has text, showing that all seven title rows were bound.
        assertFalse(text(results, 7, R.id.name).isEmpty());

        // the search's pool threads end once it is done
        Pages.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().startsWith("pool-") && !threadsBefore.contains(t)));
    }
}
