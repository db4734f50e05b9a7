/*
 * Tests the contact form inside a bare host activity: the field errors, a send that reaches a
 * local RestServer, and a send with no server listening. send fills both fields, taps send and
 * then waits for the outcome on the main looper. Each test starts a fresh host, so no state is
 * shared between them.
 */
package com.fenvenia.com.deardiary.contactUs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.fenvenia.com.deardiary.R;
import com.fenvenia.com.deardiary.mainDiary.ListDiaryPagesActivity;
import com.fenvenia.com.deardiary.mainDiary.Pages;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import server.RestServer;

@RunWith(RobolectricTestRunner.class)
public class ContactUsFragmentTest {

    /**
     * A fresh folder per test, where the server writes what it receives.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();
    private Activity host;
    private EditText email, description;

    private void openContactUs() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // commitNow runs the transaction at once, so the fragment's views exist for the lookups
        // below.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, new ContactUsFragment()).commitNow();
        email = host.findViewById(R.id.email);
        description = host.findViewById(R.id.description);
    }

    private void send(String emailText, String descriptionText) throws InterruptedException {
        email.setText(emailText);
        description.setText(descriptionText);
        host.findViewById(R.id.send).performClick();
        // Waits only while a dialog has been shown and no toast has come yet, up to 500 rounds of
        // 10 ms, about five seconds; sleeping lets other threads post to the main looper, which
        // idle then drains. A form refused on validation shows no dialog, so the loop ends at
        // once.
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog() != null && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void refusesAnEmptyFormPerFieldAndAnInvalidEmail() throws Exception {
        openContactUs();
        // the fields are the app's own, drawn in Nunito
        assertEquals("fonts/nunito/nunito_regular.ttf", Pages.face(email));
        // The description holds only spaces, and the test expects it refused like an empty field,
        // together with the empty email.
        send("", "   ");
        assertEquals(context.getString(R.string.please_enter_email), email.getError().toString());
        assertEquals(context.getString(R.string.please_enter_description), description.getError().toString());

        send("not an email", "Hello");
        assertEquals(context.getString(R.string.enter_valid_email), email.getError().toString());
        // Robolectric resets dialogs and toasts between tests, so null here means this test showed
        // none: validation stopped the send before anything reached the network.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aValidFormReachesTheServerToastsAndReturnsToTheList() throws Exception {
        // The server listens on the port of the app's own rest_url, so the fragment reaches it
        // unchanged.
        RestServer server = new RestServer(Uri.parse(context.getString(R.string.rest_url)).getPort(), folder.getRoot());
        server.start();
        try {
            openContactUs();
            send("me@example.com", "Please add a dark theme");
        } finally {
            // Stopped in finally so a failed send does not leave the port bound for the next test.
            server.stop();
        }
        assertEquals(context.getString(R.string.form_submitted), ShadowToast.getTextOfLatestToast());
        // The whole file is the assertion's message, so a failure shows what the server stored.
        String stored = new String(Files.readAllBytes(new File(folder.getRoot(), "contact_messages.txt").toPath()), StandardCharsets.UTF_8);
        assertTrue(stored, stored.contains("me@example.com") && stored.contains("Please add a dark theme"));

        // The return to the list is started later, so a second of simulated time passes before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent list = shadowOf(host).getNextStartedActivity();
        assertEquals(ListDiaryPagesActivity.class.getName(), list.getComponent().getClassName());
        assertTrue((list.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void aServerThatIsDownGivesTheErrorToastAndStaysOnTheForm() throws Exception {
        // No server is started here, so the connection to the rest_url port fails.
        openContactUs();
        send("me@example.com", "Hello");
        String toast = ShadowToast.getTextOfLatestToast();
        assertNotNull(toast);
        assertFalse(toast.equals(context.getString(R.string.form_submitted)));
        // A dialog must have been shown, or getLatestDialog would be null; it must also be closed
        // once the error toast appears.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Nothing is started after the failure, so the form stays on screen.
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
