/*
 * Drives LoginActivity through the Google sign-in flow under Robolectric. Each test builds the
 * screen, lets the splash pass, taps the sign-in button and feeds a result back for the intent
 * that tap started. A successful result must open ListDiaryPagesActivity, finish the login screen
 * and store the profile under the signed-in user's uid. A cancelled one must close the progress
 * dialog and leave the screen open. The tests share the FirebaseAuth singleton, so each one ends
 * by signing out.
 */
package com.fenvenia.com.deardiary.loginAndSignUp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fenvenia.com.deardiary.R;
import com.fenvenia.com.deardiary.mainDiary.ListDiaryPagesActivity;
import com.fenvenia.com.deardiary.model.UserProfile;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @After
    public void signOut() {
        // Without this, a user signed in by one test would still be the current user when the next
        // test starts.
        FirebaseAuth.getInstance().signOut();
    }

    /** Starts the login screen, waits out the splash and taps the Google button. */
    private Intent tapGoogleSignIn(LoginActivity activity) {
        // Three seconds of main-looper time let the splash finish, so the main layout is visible
        // before the button is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mainLayout).getVisibility());
        activity.findViewById(R.id.sign_in_button).performClick();
        // getNextStartedActivity removes the intent from Robolectric's queue, so the later call in
        // a test sees only what the sign-in result starts.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void googleAccountOpensTheListFromSplashAndStoresTheProfile() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent signIn = tapGoogleSignIn(activity);

        // The result carries the account as email, name and id_token extras.
        Intent account = new Intent().putExtra("email", "ann@example.com").putExtra("name", "Ann").putExtra("id_token", "token-1");
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, account);
        // The list opens only after another three seconds of looper time pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListDiaryPagesActivity.class.getName(), list.getComponent().getClassName());
        assertTrue(list.getBooleanExtra("fromSplash", false));
        assertTrue(activity.isFinishing());
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // The profile is read back from the child keyed by the new user's uid and must carry the
        // name sent in the result.
        assertEquals("Ann", ((UserProfile) FirebaseDatabase.getInstance().getReference().child(uid).getValue()).name);
    }

    @Test
    public void cancelledSignInClosesTheDialogAndOpensNothing() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent signIn = tapGoogleSignIn(activity);
        // The tap shows this dialog while sign-in runs.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        shadowOf(activity).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
