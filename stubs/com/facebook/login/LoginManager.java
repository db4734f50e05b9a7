/*
 * Stand-in for Facebook's LoginManager: one instance; logOut() drops the current token.
 * onLoginResult reads the Intent the login screen returns (see LoginButton) and calls the callback:
 *   success: RESULT_OK and string extra "access_token", optional "name", "email", "photo_url":
 *            the token becomes current and is recorded with that profile (AuthCredential.issue),
 *            so Firebase's signInWithCredential accepts it; onSuccess;
 *   error:   string extra "error" (the message): onError;
 *   else (no Intent, cancelled, no token): onCancel.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.google.firebase.auth.AuthCredential;

public class LoginManager {

    private static final LoginManager instance = new LoginManager();
    private AccessToken current;

    public static LoginManager getInstance() {
        return instance;
    }

    public void logOut() {
        current = null;
    }

    public void onLoginResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        String error = data == null ? null : data.getStringExtra("error");
        String token = data == null ? null : data.getStringExtra("access_token");
        if (error != null) {
            callback.onError(new FacebookException(error));
        } else if (resultCode == Activity.RESULT_OK && token != null) {
            String photoUrl = data.getStringExtra("photo_url");
            AuthCredential.issue("facebook.com", token, data.getStringExtra("name"), data.getStringExtra("email"),
                    photoUrl == null ? null : Uri.parse(photoUrl));
            current = new AccessToken(token);
            callback.onSuccess(new LoginResult(current));
        } else {
            callback.onCancel();
        }
    }
}
