/*
 * Runs the login screen, where Google or Facebook sign-in turns the provider's result into a
 * Firebase credential and signs in with it. Success is not handled by the sign-in callbacks.
 * Instead, the Firebase auth state listener, registered in onStart and removed in onStop, waits
 * 2000 ms and then either hands a signed-in user to the diary list or animates the logo and
 * reveals the login layout. The shared progressDialog field is shown when a sign-in starts and
 * dismissed by its completion, failure or cancel callback. onActivityResult sends Google results
 * by request code and passes every result to the Facebook callbackManager, so onCreate must create
 * that manager first.
 */
package com.fenvenia.com.deardiary.loginAndSignUp;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.fenvenia.com.deardiary.R;
import com.fenvenia.com.deardiary.model.UserProfile;
import com.fenvenia.com.deardiary.mainDiary.ListDiaryPagesActivity;
import com.fenvenia.com.deardiary.password.PromptPasswordActivity;
import com.fenvenia.com.deardiary.util.AppPreferences;
import com.fenvenia.com.deardiary.util.MiscUtil;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.FirebaseInstanceId;

import java.security.MessageDigest;
import java.util.Arrays;

public class LoginActivity extends AppCompatActivity {

    /**
     * onActivityResult compares incoming request codes with this value to spot the Google sign-in
     * activity's result.
     */
    private final int googleSignInRequestCode =1;
    private final String tag = "LoginActivity";
    private FirebaseAuth firebaseAuth;
    Context context;
    /**
     * Shared by both sign-in paths and null until the first attempt, so every dismissal checks for
     * null first.
     */
    ProgressDialog progressDialog;
    MiscUtil dialogHelper;

    CallbackManager callbackManager;
    /**
     * The auth listener opens the diary list only while this is 0 and then increments it, so a
     * later signed-in callback cannot start a second diary list and a second profile write.
     */
    private int signInCount;

    /**
     * Over 1000 ms the logo shrinks to 55% while it moves up, and the main layout then fades from
     * 0 to 1 alpha over another 1000 ms, for 2000 ms in all.
     */
    private void animateLogoAndShowLayout(ImageView logo, LinearLayout mainLayout){
        float logoY = logo.getTop();

        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(logo, "scaleX", 1f, 0.55f);
        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(logo, "scaleY", 1f, 0.55f);
         // The logo moves up by its laid-out y plus 20 px, e.g. y 300 gives translationY -320.
         // getTop leaves out any earlier translation, so a second call ends at the same place.
         ObjectAnimator moveIcon = ObjectAnimator.ofFloat(
                        logo, "translationY", -(logoY+20));
        ObjectAnimator fade = ObjectAnimator.ofFloat(mainLayout, "alpha",  0f, 1f);
                fade.setDuration(1000);
        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.setDuration(1000);
        scaleDown.playTogether(scaleDownX, moveIcon, scaleDownY);

        AnimatorSet fadeSequence = new AnimatorSet();
        // play(fade).after(scaleDown) holds the fade back until all three logo animators have
        // ended.
        fadeSequence.play(fade).after(scaleDown);
        fadeSequence.start();

        // Adding the listener after start() still catches onAnimationStart, because the fade only
        // begins once scaleDown ends, and that is when the layout becomes visible.
        fade.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                mainLayout.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationEnd(Animator animator) {
            }
            @Override
            public void onAnimationCancel(Animator animator) {
            }
            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == googleSignInRequestCode){
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleGoogleSignInResult(result);
        }
        callbackManager.onActivityResult(requestCode,resultCode,data);

    }
    /**
     * Turns the Facebook access token into a Firebase credential and signs in. The completion
     * handler only closes the dialog and shows a toast on failure, and the auth state listener
     * does the navigation after a success.
     */
    private void handleFacebookAccessToken(AccessToken token) {
        Log.d(tag, "handleFacebookAccessToken:" + token);

        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener() {
                    @Override
                    public void onComplete(Task task) {
                        Log.d(tag, "signInWithCredential:onComplete:" + task.isSuccessful());
                        if (progressDialog != null)
                            dialogHelper.dismissDialog(progressDialog);
                        if (!task.isSuccessful()) {
                            Log.w(tag, "signInWithCredential", task.getException());
                            Toast.makeText(context, "Authentication failed.",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The Facebook SDK is set up before setContentView inflates the layout that holds the
        // Facebook login button.
        FacebookSdk.sdkInitialize(getApplicationContext());
        firebaseAuth = FirebaseAuth.getInstance();
        AppEventsLogger.activateApp(getApplication());
        FacebookSdk.addLoggingBehavior(LoggingBehavior.REQUESTS);
        setContentView(R.layout.activity_login);
        context = this;
        dialogHelper = new MiscUtil(context);

        // Logs a Base64 SHA digest of each signing certificate of the package, the key hash form
        // used when setting up Facebook login. Any exception, such as the package not being found,
        // is only printed.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.fenvenia.com.deardiary",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ImageView logo = (ImageView)findViewById(R.id.ic_logo);
        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
        // Firebase calls this listener when it is registered and on each sign-in or sign-out. Each
        // call waits 2000 ms on the logo view, so the splash logo stays in place for at least that
        // long.
        authStateListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull final FirebaseAuth firebaseAuth) {

                logo.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A view's postDelayed already runs on the UI thread, so runOnUiThread
                        // runs this block at once.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The current user is read after the delay, not when the event
                                // fired, so a sign-out during the 2000 ms takes the signed-out
                                // branch.
                                FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();
                                Log.d(tag, "authlistenet called"+firebaseUser);
                                // Both a signed-out user and a repeat signed-in callback after
                                // signInCount has reached 1 go to the else branch.
                                if (firebaseUser!=null && signInCount==0){
                                    Intent diaryListIntent = new Intent(context, ListDiaryPagesActivity.class);
                                    diaryListIntent.putExtra("fromSplash", true);
                                    startActivity(diaryListIntent);
                                    AppPreferences preferences = new AppPreferences(context);
                                    // Any non-empty app lock starts the password prompt after the
                                    // diary list, which puts the prompt on top of it.
                                    if (preferences.getAppLock().length()>0){
                                        Intent passwordIntent = new Intent(context, PromptPasswordActivity.class);
                                        startActivity(passwordIntent);
                                    }
                                    // Writes the FCM token and display name as a profile under a
                                    // root child keyed by the user's uid, replacing whatever value
                                    // is stored there.
                                    DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();
                                    String fcm = FirebaseInstanceId.getInstance().getToken();
                                    UserProfile userProfile = new UserProfile();
                                    userProfile.setFcmToken(fcm);
                                    userProfile.setName(firebaseUser.getDisplayName());
                                    databaseReference.child(firebaseUser.getUid()).setValue(userProfile);
                                    // Finishing removes the login screen, so Back from the diary
                                    // list does not return to it.
                                    finish();
                                    Log.d(tag, "authlistenet called signed in" + firebaseUser);
                                    signInCount++;
                                }else {
                                    // Signed out: shows the login buttons and closes any dialog
                                    // left open by a failed attempt.
                                    animateLogoAndShowLayout(logo, mainLayout);
                                    if (progressDialog != null)
                                        dialogHelper.dismissDialog(progressDialog);
                                    Log.d(tag, "onAuthStateChanged:signed_out");
                                }
                            }
                        });
                    }
                }, 2000);

            }
        };
        Log.d(tag, "listener registered");

         // The requested ID token for the web client id is what firebaseAuthWithGoogle turns into
         // a Firebase credential.
         GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(context.getString(R.string.google_web_client_id))
                .requestEmail()
                .build();

         // enableAutoManage ties the client's connection to this activity's lifecycle.
         final GoogleApiClient googleApiClient = new  GoogleApiClient.Builder(this)
                .enableAutoManage(this, new  GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

                    }
                })
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();


        SignInButton signInButton = (SignInButton) findViewById(R.id.sign_in_button);
                signInButton.setSize(SignInButton.SIZE_WIDE);
                signInButton.setColorScheme(SignInButton.COLOR_AUTO);
                signInButton.setScopes(gso.getScopeArray());

        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens before the Google sign-in activity starts and is closed either
                // in handleGoogleSignInResult on failure or when the Firebase sign-in completes.
                progressDialog = dialogHelper.showProgressDialog(dialogHelper.getStringResource(R.string.please_wait));
                Intent signinIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                startActivityForResult(signinIntent, googleSignInRequestCode);
            }
        });

        // Must exist before any activity result arrives, because onActivityResult calls it for
        // every request code.
        callbackManager = CallbackManager.Factory.create();

        LoginButton loginButton = (LoginButton)findViewById(R.id.login_button);
        loginButton.setReadPermissions(Arrays.asList("public_profile","email"));

        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The Facebook button click shows no dialog, so it is shown here while the token
                // is exchanged with Firebase.
                progressDialog = dialogHelper.showProgressDialog(dialogHelper.getStringResource(R.string.please_wait));
                handleFacebookAccessToken(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                if (progressDialog!=null)
                    dialogHelper.dismissDialog(progressDialog);
            }

            @Override
            public void onError(FacebookException error) {
                Log.d(tag, "cancel");
                if (progressDialog!=null)
                    dialogHelper.dismissDialog(progressDialog);
                error.printStackTrace();
                    dialogHelper.showToast(error.getMessage());

            }
        });
    }

    /**
     * Builds a Firebase credential from the Google ID token with a null access token. The
     * completion handler closes the dialog and shows a toast on failure, while navigation after a
     * success comes from the auth state listener.
     */
    private void firebaseAuthWithGoogle(GoogleSignInAccount googleSignInAccount){
        Log.d(tag, "firebaseAuthWithGoogle:" + googleSignInAccount.getIdToken());
        final AuthCredential credential = GoogleAuthProvider.getCredential(googleSignInAccount.getIdToken(), null);
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener() {
                    @Override
                    public void onComplete(@NonNull Task task) {
                        Log.d(tag, "signInWithCredential:onComplete:" + task.isSuccessful());
                        if (progressDialog!=null)
                            dialogHelper.dismissDialog(progressDialog);
                        if (!task.isSuccessful()) {
                            Log.w(tag, "signInWithCredential", task.getException());
                            Toast.makeText(context,"Authentication failed.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    /**
     * A failed result, including a cancelled sign-in, closes the dialog opened by the button click
     * and logs the status. A success passes the account on to Firebase.
     */
    private void handleGoogleSignInResult(GoogleSignInResult result){
        if (result.isSuccess()){
            GoogleSignInAccount account = result.getSignInAccount();
            firebaseAuthWithGoogle(account);
            assert account != null;
            Log.d(tag, "success"+ account.getDisplayName()+","+ account.getEmail());


        } else {
            if (progressDialog!=null)
                dialogHelper.dismissDialog(progressDialog);
            Log.d(tag,  "failed"+ result.getStatus());
        }
    }
    /**
     * Assigned in onCreate, so it is already set when onStart registers it.
     */
    private FirebaseAuth.AuthStateListener authStateListener;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        //  add firebase auth listener
        firebaseAuth.addAuthStateListener(authStateListener);
    }
    @Override
    public void onStop() {
        super.onStop();
        // Removing the listener on stop means auth changes while the screen is hidden trigger no
        // navigation.
        if (authStateListener != null)
            firebaseAuth.removeAuthStateListener(authStateListener);
    }



}
