/*
 * Robolectric tests for writing a page in AddDiaryActivity: styling the title through the font and
 * colour dialogs, adding one camera image and one gallery image, and saving. The toolbar's done
 * item drives the flow. From the text step it moves to the image step, where its title turns to
 * DONE, and clicking it there saves the page and opens ListDiaryPagesActivity. Gallery is
 * registered under the media store authority, so a picked content Uri resolves to an image path
 * chosen by the test. The saved row is read back through DiaryFacade to check every stored field.
 */
package com.fenvenia.com.deardiary.mainDiary;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvenia.com.deardiary.R;
import com.fenvenia.com.deardiary.mainDiary.addDiary.AddDiaryActivity;
import com.fenvenia.com.deardiary.model.DiaryPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static com.fenvenia.com.deardiary.mainDiary.PageFixture.context;
import static com.fenvenia.com.deardiary.mainDiary.PageFixture.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WriteDiaryTest {

    /** The gallery answers a picked image with its file path, as the media store does. */
    public static class Gallery extends ContentProvider {
        /**
         * This field is static, so the path the test sets is seen by the instance Robolectric
         * creates. It stays set for later tests in the same run.
         */
        static String path;
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the Uri, selection and order, and answers every query with one row holding path.
         * The projection must have exactly one column, or addRow throws on the length mismatch.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private AddDiaryActivity start(Intent intent) {
        AddDiaryActivity activity = Robolectric.buildActivity(AddDiaryActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Without a measure and layout pass the RecyclerView has no child views, so
     * findViewHolderForAdapterPosition would find no holder. The list is therefore laid out by
     * hand on a 1000 by 4000 area before an item is clicked.
     */
    private static void pickInDialog(int viewId, int position, int itemViewId) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        idle();
        RecyclerView list = (RecyclerView) dialog.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(itemViewId).performClick();
        // The pick is confirmed with the positive button, and idling afterwards lets queued
        // updates run before the test reads the title.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Opens the add-image dialog, taps the camera or gallery entry, and answers the recorded
     * request with RESULT_OK and the given data. It returns the started intent so the caller can
     * check its action and extras.
     */
    private Intent returnImage(AddDiaryActivity activity, int viewId, Intent data) {
        activity.findViewById(R.id.addImage).performClick();
        ShadowDialog.getLatestDialog().findViewById(viewId).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // receiveResult needs the very intent that was started, so the result is routed back to
        // the activity under its request code.
        shadowOf(activity).receiveResult(request.intent, android.app.Activity.RESULT_OK, data);
        idle();
        return request.intent;
    }

    @Test
    public void writingAPageStoresItWithItsImagesAndReturnsToTheList() throws Exception {
        // Both permissions are granted before the activity starts, so the permission checks pass
        // when the camera and gallery entries are tapped.
        shadowOf(context()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        AddDiaryActivity activity = start(new Intent(context(), AddDiaryActivity.class));
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertEquals("NEXT", toolbar.getMenu().findItem(R.id.done).getTitle());

        EditText title = (EditText) activity.findViewById(R.id.title);
        ((EditText) activity.findViewById(R.id.addContent)).setText("Rain all day.");
        title.setText("Monday");
        // The stored record at the end shows that this bold, like the font and colour picks, lands
        // on the title and not on the content.
        activity.findViewById(R.id.boldText).performClick();
        activity.findViewById(R.id.fontsSpinner).performClick();
        pickInDialog(R.id.recyclerView, 1, R.id.radioButton); // Mr Dafoe, font id 2
        activity.findViewById(R.id.colorSelection).performClick();
        pickInDialog(R.id.recyclerView, 4, R.id.mainLayout); // red, option id 5
        // The title's typeface asset joins the chosen font with the bold flag.
        assertEquals("fonts/mr_dafoe/mr_dafoe_bold.ttf", Pages.face(title));
        assertEquals(context().getColor(R.color.red), title.getCurrentTextColor());

        assertTrue(shadowOf(activity).clickMenuItem(R.id.done));
        idle();
        assertEquals("DONE", toolbar.getMenu().findItem(R.id.done).getTitle());

        // The camera result carries no data, so the activity relies on the EXTRA_OUTPUT Uri it
        // chose. The test makes an image under that Uri's last segment, and the returned path is
        // what the page should store.
        Intent camera = returnImage(activity, R.id.camera_layout, null);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        String cameraPath = PageFixture.image(output.getLastPathSegment());
        Gallery.path = PageFixture.image("beach.png");
        // Once registered under MediaStore.AUTHORITY, the content Uri below resolves through
        // Gallery.query to Gallery.path.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        Intent gallery = returnImage(activity, R.id.gallery_layout, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals(Intent.ACTION_PICK, gallery.getAction());

        // back and NEXT again: the image screen shows the images, not the empty placeholder
        activity.onBackPressed();
        idle();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.done));
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.empty_layout).getVisibility());
        // Two items, the camera image and the gallery image, survive the back step.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        assertTrue(shadowOf(activity).clickMenuItem(R.id.done));
        idle();
        // The third done click saves the page, starts the list screen and finishes this activity.
        assertEquals(ListDiaryPagesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // The page is read as id 1 because it is the first row written in this test's database.
        DiaryPage page = new DiaryFacade(context()).getDiary(1);
        assertEquals("Monday", page.getTitle());
        assertEquals("Rain all day.", page.getDiaryContent());
        assertEquals(true, page.getTitleBold());
        assertEquals(false, page.getContentBold());
        assertEquals(2, page.getFontIdTitle());
        // The content keeps values 1 and 4, while the title carries the picked 2 and 5.
        assertEquals(1, page.getFontIdContent());
        assertEquals(5, page.getIsTitleColored());
        assertEquals(4, page.getIsContentColored());
        // Images are stored in the order they were added: camera first, then gallery.
        assertEquals(Arrays.asList(cameraPath, Gallery.path), page.getImageList());
    }

    @Test
    public void sharedTextOpensTheAddScreenWithIt() {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "A quote to keep");
        // The first activity matching a plain-text send must be AddDiaryActivity, which depends on
        // the manifest's intent filter.
        assertEquals(AddDiaryActivity.class.getName(),
                context().getPackageManager().queryIntentActivities(share, 0).get(0).activityInfo.name);
        // setClass keeps the action, type and text extra, so the activity receives the intent just
        // as a share would deliver it.
        AddDiaryActivity activity = start(share.setClass(context(), AddDiaryActivity.class));
        assertEquals("A quote to keep", ((EditText) activity.findViewById(R.id.addContent)).getText().toString());
    }
}
