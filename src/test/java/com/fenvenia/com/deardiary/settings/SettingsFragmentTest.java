/*
 * Robolectric tests for SettingsFragment hosted in a plain Activity. One test changes the font,
 * text size, bold and italics, then checks that a new AddDiaryActivity starts with those settings.
 * Another checks the lock entries, which open different screens or nothing depending on whether a
 * PIN is stored. A third checks the backup entry. Entries are clicked through
 * Preference.performClick as the list would, and the next started activity shows which screen, if
 * any, each click opened.
 */
package com.fenvenia.com.deardiary.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenvenia.com.deardiary.R;
import com.fenvenia.com.deardiary.backupDatabase.BackupDatabaseActivity;
import com.fenvenia.com.deardiary.mainDiary.Pages;
import com.fenvenia.com.deardiary.mainDiary.addDiary.AddDiaryActivity;
import com.fenvenia.com.deardiary.password.PromptPasswordActivity;
import com.fenvenia.com.deardiary.password.appLock.AppLockActivity;
import com.fenvenia.com.deardiary.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private Activity host;
    private SettingsFragment settings;

    private void openSettings() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        settings = new SettingsFragment();
        // commitNow adds the fragment at once, so its preferences exist before findPreference is
        // called.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, settings).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks an entry as the list does and returns the screen it started, if any. */
    private Intent click(String key) {
        Preference preference = settings.findPreference(key);
        // performClick takes the screen the preference belongs to, as the list passes it on a real
        // tap.
        preference.performClick(settings.getPreferenceScreen());
        shadowOf(Looper.getMainLooper()).idle();
        // This consumes the recorded start and returns null when the click opened nothing.
        return shadowOf(host).getNextStartedActivity();
    }

    private void choose(int keyId, int item) {
        click(context.getString(keyId));
        // The latest dialog is taken as an AlertDialog, and clickOnItem picks the entry at the
        // given index.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AddDiaryActivity newPage() {
        AddDiaryActivity page = Robolectric.buildActivity(AddDiaryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static void assertFieldsDrawIn(AddDiaryActivity page, String asset) {
        assertEquals(asset, Pages.face(page.findViewById(R.id.title)));
        assertEquals(asset, Pages.face(page.findViewById(R.id.addContent)));
    }

    @Test
    public void aSettingsChangeMakesANewPageStartWithIt() {
        // Before any change, a new page draws both fields in Nunito regular.
        assertFieldsDrawIn(newPage(), "fonts/nunito/nunito_regular.ttf");
        openSettings();
        // Font index 1 and size index 2 are chosen, then bold and italics are each switched on
        // with a single click.
        choose(R.string.font_preference, 1);
        choose(R.string.text_size_preference, 2);
        click(context.getString(R.string.bold_preference));
        click(context.getString(R.string.italics_preference));

        AddDiaryActivity page = newPage();
        // The expected face is entry 1 of bold_italic, the same index as the chosen font.
        assertFieldsDrawIn(page, context.getResources().getStringArray(R.array.bold_italic)[1]);
        String secondFont = context.getResources().getStringArray(R.array.fonts_name)[1];
        assertEquals(secondFont, ((TextView) page.findViewById(R.id.fontsSpinner)).getText().toString());
        // Size choice 2 shows as "16", and the title's pixel size is 16 sp converted with the
        // display metrics.
        assertEquals("16", ((Spinner) page.findViewById(R.id.textSize)).getSelectedItem());
        EditText title = page.findViewById(R.id.title);
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()),
                title.getTextSize(), 0.01f);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.bold_preference), false));
    }

    @Test
    public void lockEntriesSetChangeAndRemoveTheLock() {
        openSettings();
        // With no PIN stored, change and remove start nothing, and only set opens AppLockActivity.
        assertNull(click("change_app_lock"));
        assertNull(click("remove_app_lock"));
        assertEquals(AppLockActivity.class.getName(), click("set_app_lock").getComponent().getClassName());

        new AppPreferences(context).setAppLockAndRecoveryEmail("2580", "me@example.com");
        // The fragment is opened again after a PIN is stored, and now set starts nothing while
        // change and remove open the prompt.
        openSettings();
        assertNull(click("set_app_lock"));
        Intent change = click("change_app_lock");
        assertEquals(PromptPasswordActivity.class.getName(), change.getComponent().getClassName());
        // The prompt gets fromActivity 1 for change and 2 for remove. getIntExtra gives 0 when the
        // extra is absent.
        assertEquals(1, change.getIntExtra("fromActivity", 0));

        Intent remove = click("remove_app_lock");
        assertEquals(2, remove.getIntExtra("fromActivity", 0));
        // The remove intent is fed into a real prompt. Entering the stored 2580 finishes it, shows
        // password_removed, and clears the stored lock.
        PromptPasswordActivity prompt = Robolectric.buildActivity(PromptPasswordActivity.class, remove).setup().get();
        for (int key : new int[]{R.id.two, R.id.five, R.id.eight, R.id.zero}) prompt.findViewById(key).performClick();
        assertTrue(prompt.isFinishing());
        assertEquals(context.getString(R.string.password_removed), ShadowToast.getTextOfLatestToast());
        assertEquals("", new AppPreferences(context).getAppLock());
    }

    @Test
    public void backupEntryOpensTheBackupScreen() {
        openSettings();
        Intent backup = click("backup_database");
        assertEquals(BackupDatabaseActivity.class.getName(), backup.getComponent().getClassName());
        BackupDatabaseActivity activity = Robolectric.buildActivity(BackupDatabaseActivity.class, backup).setup().get();
        // The backup screen is started from the settings intent, and the test checks that it sets
        // up a support action bar.
        assertNotNull(activity.getSupportActionBar());
    }
}
