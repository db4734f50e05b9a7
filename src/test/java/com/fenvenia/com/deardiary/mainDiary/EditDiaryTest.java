/*
 * Runs EditDiaryActivity under Robolectric on pages stored through PageFixture. The activity opens
 * on the page named by the diaryId extra; the done item moves from the text screen to the fragment
 * tagged editImageFragment, and done there saves the page and opens ListDiaryPagesActivity. The
 * tests check that edits and image removals reach the database while the added date stays. They
 * also check that both screens survive recreation and back navigation, that an id with no page
 * finishes the activity, and that delete asks first and then removes the page with its image rows.
 */
package com.fenvenia.com.deardiary.mainDiary;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.fenvenia.com.deardiary.R;
import com.fenvenia.com.deardiary.database.DiaryColumns;
import com.fenvenia.com.deardiary.database.DiaryDatabaseHelper;
import com.fenvenia.com.deardiary.mainDiary.editDiary.EditDiaryActivity;
import com.fenvenia.com.deardiary.model.DiaryPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

import static com.fenvenia.com.deardiary.mainDiary.PageFixture.context;
import static com.fenvenia.com.deardiary.mainDiary.PageFixture.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Native graphics decode the page's image files for real, as the image screen's thumbnails do.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditDiaryTest {

    private final DiaryColumns columns = new DiaryColumns();

    /**
     * Each call opens a writable handle through a new helper; the tests use it only for direct SQL
     * and row counts.
     */
    private SQLiteDatabase database() {
        return new DiaryDatabaseHelper(context()).getWritableDatabase();
    }

    private EditDiaryActivity open(int id) {
        Intent intent = new Intent(context(), EditDiaryActivity.class).putExtra("diaryId", id);
        // setup() runs create, start and resume; idling then runs what those posted, so the page
        // is shown before the test looks at it.
        EditDiaryActivity activity = Robolectric.buildActivity(EditDiaryActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void confirm() {
        // Clicks the positive button of the most recently shown dialog, whatever opened it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String started(EditDiaryActivity activity) {
        // Consumes the next started intent, so each call reports one activity.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void editingContentAndRemovingAnImageIsStoredAndKeepsTheAddedDate() throws Exception {
        String first = PageFixture.image("one.png");
        String second = PageFixture.image("two.png");
        int id = PageFixture.insert("Monday", "Rain all day.", 2, 2, 4, 4, first, second);
        // The statement has no WHERE clause, so it sets the dates of every page, here only the one
        // just stored.
        database().execSQL("UPDATE " + columns.contentDiaryTable + " SET " + columns.dateAddedColumn + " = ?, "
                + columns.dateModifiedColumn + " = ?", new Object[]{"2020-03-05 10:00:00", "2020-03-06 11:00:00"});
        EditDiaryActivity activity = open(id);
        // The action bar shows the modified date, not the added one, as day, short month and year.
        assertEquals("06 Mar 2020", activity.getSupportActionBar().getTitle());

        EditText content = (EditText) activity.findViewById(R.id.addContent);
        assertEquals("Rain all day.", content.getText().toString());
        content.setText("Rain all day, then sun.");
        assertTrue(shadowOf(activity).clickMenuItem(R.id.done));
        idle();
        activity.onBackPressed(); // back to the text and NEXT again keeps the images
        idle();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.done));
        idle();

        // The image list lives in the fragment found by its tag, and its adapter holds one row per
        // stored image.
        RecyclerView images = (RecyclerView) activity.getSupportFragmentManager()
                .findFragmentByTag("editImageFragment").getView().findViewById(R.id.recyclerView);
        assertEquals(2, images.getAdapter().getItemCount());
        // the same row's delete confirmed on two open dialogs removes one image
        View delete = images.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete);
        delete.performClick();
        AlertDialog firstDialog = ShadowAlertDialog.getLatestAlertDialog();
        // The second click opens another dialog for the same row while the first is still showing.
        delete.performClick();
        firstDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // confirm() presses the second dialog, and the page must still lose only one image.
        confirm();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.done));
        idle();
        assertEquals(ListDiaryPagesActivity.class.getName(), started(activity));

        DiaryPage page = new DiaryFacade(context()).getDiary(id);
        assertEquals("Rain all day, then sun.", page.getDiaryContent());
        assertEquals("Monday", page.getTitle());
        // The first image was the one deleted, so only the second path remains.
        assertEquals(Collections.singletonList(second), page.getImageList());
        // Saving rewrites the content and images but keeps the added date set by the SQL above.
        assertEquals("2020-03-05 10:00:00", page.getDateAdded());
    }

    @Test
    public void aRecreatedEditorGoesOnAndBackAndAMissingPageClosesIt() {
        int id = PageFixture.insert("Monday", "Rain all day.", 0, 0, 4, 4);
        ActivityController<EditDiaryActivity> controller = Robolectric.buildActivity(EditDiaryActivity.class,
                new Intent(context(), EditDiaryActivity.class).putExtra("diaryId", id)).setup();
        // recreate() destroys and rebuilds the activity as a configuration change would; the
        // rebuilt one must still step to the images and back.
        controller.recreate();
        idle();
        EditDiaryActivity activity = controller.get();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.done));
        idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("editImageFragment"));
        activity.onBackPressed();
        idle();
        // Back from the image screen returns to the text instead of closing the activity.
        assertFalse(activity.isFinishing());
        assertEquals("Rain all day.", ((EditText) activity.findViewById(R.id.addContent)).getText().toString());

        // a page deleted meanwhile closes the editor
        assertTrue(open(id + 1).isFinishing());
    }

    @Test
    public void deleteAsksThenRemovesThePageAndItsImages() throws Exception {
        int id = PageFixture.insert("Monday", "Rain all day.", 0, 0, 4, 4, PageFixture.image("one.png"));
        EditDiaryActivity activity = open(id);
        assertTrue(shadowOf(activity).clickMenuItem(R.id.delete));
        // Before the dialog is confirmed, the page is still stored.
        assertEquals(1, new DiaryFacade(context()).countDiaries());
        confirm();

        assertNull(new DiaryFacade(context()).getDiary(id));
        // Deleting the page also removes its rows from the image table.
        assertEquals(0, android.database.DatabaseUtils.queryNumEntries(database(), columns.imageTable));
        assertEquals(ListDiaryPagesActivity.class.getName(), started(activity));
    }
}
