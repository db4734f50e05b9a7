/*
 * Robolectric tests for the PIN lock. The tests cover setting a PIN through AppLockActivity's
 * password, confirm and recovery-email fragments, and checking it in PromptPasswordActivity. They
 * also cover the forgot-PIN path, which calls a local RestServer that writes mail into outbox.txt
 * in a temporary folder. Keypad digits are clicked through keys, and the main looper is idled
 * after typing or tapping next so fragment changes and toasts have run before the asserts.
 * AppPreferences holds the PIN, recovery email and lock time that the screens read and write.
 */
package com.fenvenia.com.deardiary.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvenia.com.deardiary.R;
import com.fenvenia.com.deardiary.password.appLock.AppLockActivity;
import com.fenvenia.com.deardiary.util.AppPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;

import server.RestServer;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    /**
     * Each test gets a fresh folder, so an outbox.txt written in one test cannot be seen by
     * another.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * keys is indexed by digit value, so keys[c - '0'] maps a PIN character to its button. A
     * character outside 0 to 9 would index out of range.
     */
    private final int[] keys = {R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four,
            R.id.five, R.id.six, R.id.seven, R.id.eight, R.id.nine};

    private void type(Activity activity, String pin) {
        for (char c : pin.toCharArray()) activity.findViewById(keys[c - '0']).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void next(AppCompatActivity activity) {
        activity.findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String fragmentOnTop(AppCompatActivity activity) {
        // Returns the tag of whichever fragment now fills the container, so the test can tell
        // which step of the flow is showing.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getTag();
    }

    @Test
    public void settingALockStoresPinAndRecoveryEmailAfterRefusingAMismatchAndABadEmail() throws Exception {
        AppLockActivity activity = Robolectric.buildActivity(AppLockActivity.class).setup().get();
        // Two digits are too short, so next only toasts and stays on the step. The two digits are
        // kept, and typing 34 then completes 1234.
        type(activity, "12");
        next(activity);
        assertEquals(context.getString(R.string.please_complete_pass), ShadowToast.getTextOfLatestToast());
        type(activity, "34");
        next(activity);
        assertEquals("confirmPasswordFragment", fragmentOnTop(activity));

        // 1235 differs from 1234 in its last digit, so the screen stays on confirm and shows the
        // incorrect-password toast.
        type(activity, "1235");
        next(activity);
        assertEquals(context.getString(R.string.error_incorrect_password), ShadowToast.getTextOfLatestToast());
        assertEquals("confirmPasswordFragment", fragmentOnTop(activity));
        // clear removes only the last digit: typing 4 afterwards makes 1234, which passes.
        activity.findViewById(R.id.clear).performClick();
        type(activity, "4");
        next(activity);
        assertEquals("recoveryEmailFragment", fragmentOnTop(activity));

        EditText email = activity.findViewById(R.id.email);
        email.setText("not an email");
        activity.findViewById(R.id.confirm).performClick();
        assertEquals(context.getString(R.string.error_invalid_email), email.getError().toString());
        // Nothing is stored until a valid email is confirmed, so the lock still reads back unset
        // and the activity stays open.
        assertEquals("", new AppPreferences(context).getAppLock());
        assertFalse(activity.isFinishing());

        email.setText("me@example.com");
        activity.findViewById(R.id.confirm).performClick();
        AppPreferences preferences = new AppPreferences(context);
        assertEquals("1234", preferences.getAppLock());
        assertEquals("me@example.com", preferences.getRecoveryEmail());
        assertTrue(activity.isFinishing());
        // the lock time is a date, not the PIN
        assertNotNull(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(preferences.getAppLockTimestamp()));
    }

    @Test
    public void aRecreatedLockScreenShowsOnePinEntry() {
        ActivityController<AppLockActivity> controller = Robolectric.buildActivity(AppLockActivity.class).setup();
        // recreate destroys and rebuilds the activity with its saved state. A count of one shows
        // that the restored fragment is not joined by a second new one.
        controller.recreate();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void promptRefusesAWrongPinWithTheFirstMessageAndAcceptsTheRightOne() {
        new AppPreferences(context).setAppLockAndRecoveryEmail("2580", "me@example.com");
        PromptPasswordActivity activity = Robolectric.buildActivity(PromptPasswordActivity.class).setup().get();
        // The entry is checked as soon as the fourth digit is typed, with no next tap. A wrong PIN
        // shows the first incorrectPassword message and empties the digit fields.
        type(activity, "1111");
        TextView message = activity.findViewById(R.id.incorrectPassword);
        assertEquals(context.getResources().getStringArray(R.array.incorrectPassword)[0], message.getText().toString());
        assertFalse(activity.isFinishing());
        assertEquals("", ((TextView) activity.findViewById(R.id.firstDigit)).getText().toString());

        type(activity, "2580");
        assertTrue(activity.isFinishing());
        assertEquals("2580", new AppPreferences(context).getAppLock());
    }

    private int port() {
        // The server listens on the port in the app's rest_url, so the app's own request reaches
        // it.
        return Uri.parse(context.getString(R.string.rest_url)).getPort();
    }

    /**
     * Polls up to 500 times at 10 ms, about five seconds, idling the main looper each time so a
     * response callback can post its toast. On timeout it returns quietly and leaves the failure
     * to the assert that follows.
     */
    private void waitForToast() throws InterruptedException {
        for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void forgotMailsThePinToTheRecoveryEmailThroughTheServer() throws Exception {
        new AppPreferences(context).setAppLockAndRecoveryEmail("2580", "me@example.com");
        RestServer server = new RestServer(port(), folder.getRoot());
        server.start();
        try {
            PromptPasswordActivity activity = Robolectric.buildActivity(PromptPasswordActivity.class).setup().get();
            activity.findViewById(R.id.fab).performClick();
            waitForToast();
        } finally {
            // The server is stopped in finally so its port is freed even if starting the activity
            // or waiting throws.
            server.stop();
        }
        assertTrue(ShadowToast.getTextOfLatestToast().contains("me@example.com"));
        // The server writes the mail to outbox.txt in the folder it was given, and the mail must
        // carry the recipient line and the PIN.
        String outbox = new String(Files.readAllBytes(new File(folder.getRoot(), "outbox.txt").toPath()), StandardCharsets.UTF_8);
        assertTrue(outbox, outbox.contains("To: me@example.com") && outbox.contains("2580"));
    }

    @Test
    public void forgotReportsTheServerErrorAndAnUnreachableServer() throws Exception {
        // A PIN with no recovery email is refused by the server with its own message.
        new AppPreferences(context).setAppLockAndRecoveryEmail("2580", "");
        RestServer server = new RestServer(port(), folder.getRoot());
        server.start();
        try {
            Robolectric.buildActivity(PromptPasswordActivity.class).setup().get().findViewById(R.id.fab).performClick();
            waitForToast();
        } finally {
            server.stop();
        }
        // This message comes from the server, not from app resources, and is shown as given.
        assertEquals("A valid recovery email is required", ShadowToast.getTextOfLatestToast());
        // A refused request writes no mail.
        assertFalse(new File(folder.getRoot(), "outbox.txt").exists());

        // The last toast is cleared so that waitForToast waits for a new one rather than returning
        // on the old text.
        ShadowToast.reset();
        new AppPreferences(context).setAppLockAndRecoveryEmail("2580", "me@example.com");
        // No server is running now, so the request fails and the app shows its generic error
        // toast.
        Robolectric.buildActivity(PromptPasswordActivity.class).setup().get().findViewById(R.id.fab).performClick();
        waitForToast();
        assertEquals(context.getString(R.string.some_error_occurred), ShadowToast.getTextOfLatestToast());
    }
}
