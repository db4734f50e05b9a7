/*
 * Runs the same style checks on AddDiaryActivity and on an EditDiaryActivity opened on a stored
 * page. One test clicks the bold and italic labels through all four Nunito faces and checks the
 * label colours, then moves focus to the content to show that only the focused field changes. The
 * other picks colours through the dialog and through direct onActivityResult calls, then presses
 * done and reads the saved colour codes from the page handed to the image fragment.
 */
package com.fenvenia.com.deardiary.mainDiary;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvenia.com.deardiary.R;
import com.fenvenia.com.deardiary.mainDiary.addDiary.AddDiaryActivity;
import com.fenvenia.com.deardiary.mainDiary.editDiary.EditDiaryActivity;
import com.fenvenia.com.deardiary.model.DiaryPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.fenvenia.com.deardiary.mainDiary.PageFixture.context;
import static com.fenvenia.com.deardiary.mainDiary.PageFixture.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The bold/italic cycles and the colour codes that the add and edit screens share. */
@RunWith(RobolectricTestRunner.class)
public class StyleRulesTest {

    private static final String NUNITO = "fonts/nunito/nunito_";

    /**
     * Opens an empty add screen; idling runs the work posted during setup.
     */
    private AppCompatActivity add() {
        AppCompatActivity activity = Robolectric.buildActivity(AddDiaryActivity.class,
                new Intent(context(), AddDiaryActivity.class)).setup().get();
        idle();
        return activity;
    }

    private AppCompatActivity edit() {
        // Each call stores a new page, so the edit screen always has a page to open.
        int id = PageFixture.insert("Monday", "Rain all day.", 0, 0, 4, 4);
        AppCompatActivity activity = Robolectric.buildActivity(EditDiaryActivity.class,
                new Intent(context(), EditDiaryActivity.class).putExtra("diaryId", id)).setup().get();
        idle();
        return activity;
    }

    /**
     * Clicks one label, then checks the title's face and both label colours: black means on and
     * the secondary text colour means off.
     */
    private static void click(AppCompatActivity activity, int id, String titleFace, int boldLabel, int italicLabel) {
        activity.findViewById(id).performClick();
        assertEquals(titleFace, Pages.face((TextView) activity.findViewById(R.id.title)));
        assertEquals(context().getColor(boldLabel), ((TextView) activity.findViewById(R.id.boldText)).getCurrentTextColor());
        assertEquals(context().getColor(italicLabel), ((TextView) activity.findViewById(R.id.italicText)).getCurrentTextColor());
    }

    /** Bold and italic each flip one flag and keep the other, on the focused field only. */
    private static void cycle(AppCompatActivity activity) {
        int on = R.color.black, off = R.color.textColorSecondary;
        // Starting from a plain title, bold on, italic on, bold off and italic off return the
        // title to regular.
        click(activity, R.id.boldText, NUNITO + "bold.ttf", on, off);
        click(activity, R.id.italicText, NUNITO + "bold_italic.ttf", on, on);
        click(activity, R.id.boldText, NUNITO + "italic.ttf", off, on);
        click(activity, R.id.italicText, NUNITO + "regular.ttf", off, off);

        EditText content = (EditText) activity.findViewById(R.id.addContent);
        content.requestFocus();
        // The content starts plain, so one italic click gives it the italic face while the title
        // stays regular.
        activity.findViewById(R.id.italicText).performClick();
        assertEquals(NUNITO + "italic.ttf", Pages.face(content));
        assertEquals(NUNITO + "regular.ttf", Pages.face((TextView) activity.findViewById(R.id.title)));
    }

    @Test
    public void boldAndItalicCycleThroughTheFourFacesOfTheFocusedField() {
        cycle(add());
        cycle(edit());
    }

    private static Fragment page(AppCompatActivity activity) {
        // The first support fragment is the text page, which receives the colour results.
        return activity.getSupportFragmentManager().getFragments().get(0);
    }

    private static void pickColour(AppCompatActivity activity, int position) {
        activity.findViewById(R.id.colorSelection).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        idle();
        RecyclerView list = (RecyclerView) dialog.findViewById(R.id.recyclerView);
        // The dialog's list is measured and laid out by hand at a large size so that the holder at
        // the position exists before it is clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static int colour(AppCompatActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getCurrentTextColor();
    }

    /** Code 1 (also when missing) colours the title, 2 the content; other request codes are ignored. */
    private static DiaryPage colourCodes(AppCompatActivity activity) {
        activity.findViewById(R.id.addContent).requestFocus();
        pickColour(activity, 9); // green, option 10, picked for the content
        assertEquals(context().getColor(R.color.green), colour(activity, R.id.addContent));
        int title = colour(activity, R.id.title);

        Intent result = new Intent().putExtra("selectedColorPosition", 13);
        // -1 is RESULT_OK; request code 1 leaves the title colour as it was.
        page(activity).onActivityResult(1, -1, result);
        assertEquals(title, colour(activity, R.id.title));
        // Request code 12321 is applied; with no isFocused extra the colour goes to the title, and
        // position 13 gives blue.
        page(activity).onActivityResult(12321, -1, result);
        assertEquals(context().getColor(R.color.blue), colour(activity, R.id.title));
        // putExtra on the same intent replaces the position with 5 and sends it to the content,
        // which turns red while the title stays blue.
        page(activity).onActivityResult(12321, -1, result.putExtra("selectedColorPosition", 5).putExtra("isFocused", 2));
        assertEquals(context().getColor(R.color.red), colour(activity, R.id.addContent));
        assertEquals(context().getColor(R.color.blue), colour(activity, R.id.title));

        shadowOf(activity).clickMenuItem(R.id.done);
        idle();
        // NEXT hands the page to the image screen under "DiaryVO".
        return (DiaryPage) activity.getSupportFragmentManager().getFragments().get(1).getArguments().getSerializable("DiaryVO");
    }

    @Test
    public void colourCodesPickTheTitleOrTheContent() {
        for (AppCompatActivity activity : new AppCompatActivity[]{add(), edit()}) {
            DiaryPage page = colourCodes(activity);
            // The saved codes are list positions: 13 for the title, and 5 for the content because
            // the later red result replaced green's 9.
            assertEquals(13, page.getIsTitleColored());
            assertEquals(5, page.getIsContentColored());
        }
    }
}
