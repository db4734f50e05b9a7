/*
 * Checks ListDiaryPagesActivity under Robolectric with pages stored through Pages and PageFixture.
 * It covers the paged diary list with its ad rows and per-field fonts, a recycled image row, the
 * month and year lists that filter the diary list, the upcoming-features screen in the drawer, and
 * log-out. The list is filled by background work, so open() runs the main looper until the adapter
 * is set, and each list lookup first lets pending layout run. Rows are read with Pages.row, which
 * binds a fresh holder and so works for rows that are not on screen.
 */
package com.fenvenia.com.deardiary.mainDiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.fenvenia.com.deardiary.R;
import com.fenvenia.com.deardiary.loginAndSignUp.LoginActivity;
import com.fenvenia.com.deardiary.util.UpcomingFeaturesFragment;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ListDiaryPagesActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private ListDiaryPagesActivity open() throws InterruptedException {
        ListDiaryPagesActivity activity = Robolectric.buildActivity(ListDiaryPagesActivity.class, new Intent(context, ListDiaryPagesActivity.class)).setup().get();
        // The adapter is set only when the background load posts its result; waitFor gives up
        // after 500 rounds.
        Pages.waitFor(() -> list(activity, R.id.diaryList).getAdapter() != null);
        return activity;
    }

    private static RecyclerView list(ListDiaryPagesActivity activity, int id) {
        // Lets posted layout passes run so the returned view reflects the latest data.
        Pages.settle();
        return activity.findViewById(id);
    }

    @Test
    public void listShowsStoredPagesAndHeaderCountAndLoadsMoreAtTheEnd() throws Exception {
        for (int i = 1; i <= 25; i++) Pages.store(context, "page " + i, "text " + i, null);
        // Page 1 gets a bold italic title, and page 2 gets bold content with a plain title.
        Pages.style(context, 1, true, true, false);
        Pages.style(context, 2, false, false, true);
        ListDiaryPagesActivity activity = open();

        TextView count = ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.website);
        // The drawer header shows the stored page count, 25, not the 20 loaded into the list.
        assertEquals("Diaries   25", count.getText().toString());
        RecyclerView pages = list(activity, R.id.diaryList);
        // 20 pages and an ad at rows 0, 8 and 16
        assertEquals(23, pages.getAdapter().getItemCount());
        // Row 0 is an ad, so page 1 sits at row 1.
        assertEquals("page 1", Pages.text(pages, 1, R.id.name));
        // a title draws with its own bold and italic flags, not the content's
        assertEquals("fonts/nunito/nunito_bold_italic.ttf", Pages.face(Pages.row(pages, 1).findViewById(R.id.name)));
        // Page 2's title stays regular even though its content is bold.
        assertEquals("fonts/nunito/nunito_regular.ttf", Pages.face(Pages.row(pages, 2).findViewById(R.id.name)));
        assertEquals("fonts/nunito/nunito_bold.ttf", Pages.face(Pages.row(pages, 2).findViewById(R.id.content)));

        // Scrolling far past the end reaches the last row, which loads the next batch after
        // lastDiaryId.
        pages.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
        // The second load brings pages 21 to 25 and moves the mark to 25.
        assertEquals(25, DiaryFragment.lastDiaryId);
        // 25 pages need a fourth ad, at row 24
        assertEquals(25 + 4, pages.getAdapter().getItemCount());
    }

    @Test
    public void aReusedImageRowShowsOnlyThePicturesOfItsNewPage() throws Exception {
        PageFixture.insert("two", "a", 0, 0, 4, 4, PageFixture.image("a.png"), PageFixture.image("b.png"));
        PageFixture.insert("one", "b", 0, 0, 4, 4, PageFixture.image("c.png"));
        RecyclerView pages = list(open(), R.id.diaryList);
        RecyclerView.Adapter adapter = pages.getAdapter();
        // One holder is created for row 1 and then bound again to row 2, as the list does when it
        // recycles a row.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(pages, adapter.getItemViewType(1));
        // Row 1 is the first stored page, "two", with two images; row 2 is "one", with a single
        // image.
        adapter.bindViewHolder(holder, 1);
        adapter.bindViewHolder(holder, 2);
        // The flipper must drop row 1's pictures on rebind and be left with row 2's single image.
        assertEquals(1, ((ViewFlipper) holder.itemView.findViewById(R.id.imageFlipper)).getChildCount());
    }

    @Test
    public void tappingAMonthOrAYearListsItsPages() throws Exception {
        Pages.store(context, "march 23", "a", "2023-03-10 09:00:00");
        Pages.store(context, "september 23", "s", "2023-09-02 09:00:00");
        Pages.store(context, "march 24", "b", "2024-03-05 09:00:00");
        Pages.store(context, "august 24", "c", "2024-08-01 09:00:00");
        ListDiaryPagesActivity activity = open();
        // Four pages plus the ad at row 0 make five rows.
        assertEquals(5, list(activity, R.id.diaryList).getAdapter().getItemCount());

        // months newest first: August 2024, March 2024, September 2023, March 2023; March matches both years
        RecyclerView months = list(activity, R.id.monthList);
        assertEquals("August", Pages.text(months, 0, R.id.month_name));
        assertEquals("September", Pages.text(months, 2, R.id.month_name));
        // Row 1 is March, which shows the March pages of both years.
        Pages.row(months, 1).performClick();
        // shownTitles sorts the titles, so the check does not depend on row order.
        assertEquals(Arrays.asList("march 23", "march 24"), Pages.shownTitles(list(activity, R.id.diaryList)));
        Pages.row(months, 2).performClick();
        assertEquals(Arrays.asList("september 23"), Pages.shownTitles(list(activity, R.id.diaryList)));

        RecyclerView years = list(activity, R.id.yearList);
        // Years are listed newest first, so row 1 is 2023.
        Pages.row(years, 1).performClick();
        assertEquals(Arrays.asList("march 23", "september 23"), Pages.shownTitles(list(activity, R.id.diaryList)));
    }

    @Test
    public void drawerShowsEveryUpcomingFeature() throws Exception {
        ListDiaryPagesActivity activity = open();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.upcoming_features, 0);
        shadowOf(Looper.getMainLooper()).idle();

        // The features screen is found through getFragmentManager, not the support manager, in
        // frameLayout.
        UpcomingFeaturesFragment fragment = (UpcomingFeaturesFragment) activity.getFragmentManager().findFragmentById(R.id.frameLayout);
        LinearLayout lines = fragment.getView().findViewById(R.id.mainLayout);
        String[] features = context.getResources().getStringArray(R.array.upcoming_features);
        // There is one text line per array entry, in array order.
        assertEquals(features.length, lines.getChildCount());
        for (int i = 0; i < features.length; i++) {
            assertEquals(features[i], ((TextView) lines.getChildAt(i)).getText().toString());
        }
        assertEquals("Upcoming Features", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void logOutEmptiesTheDatabaseAndOpensLogin() throws Exception {
        Pages.store(context, "secret", "text", null);
        ListDiaryPagesActivity activity = open();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.log_out, 0);
        // Log out asks first, and the positive button confirms it.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Confirming removes every stored page before login opens.
        assertEquals(0, new DiaryFacade(context).countDiaries());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
