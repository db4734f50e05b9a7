/*
 * Stand-in for Google sign-in (Auth). GOOGLE_SIGN_IN_API names the sign-in API a GoogleApiClient
 * adds. GoogleSignInApi.getSignInIntent(client) is the sign-in Intent (action SIGN_IN_ACTION)
 * that the activity starts for result, and GoogleSignInApi.getSignInResultFromIntent(data) reads
 * the Intent the sign-in screen returns:
 *   success: string extra "email" (the account), with optional "name", "photo_url", "id_token";
 *   failure: no Intent or no "email" (cancelled, no account).
 * An account's "id_token" is recorded with its profile (AuthCredential.issue), so Firebase's
 * signInWithCredential accepts it; an account without one is refused by Firebase.
 */
package com.google.android.gms.auth.api;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.auth.AuthCredential;

public class Auth {

    public static final String SIGN_IN_ACTION = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String GOOGLE_SIGN_IN_API = "Auth.GOOGLE_SIGN_IN_API";
    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();

    public static class GoogleSignInApi {

        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent(SIGN_IN_ACTION);
        }

        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            String email = data == null ? null : data.getStringExtra("email");
            if (email == null) {
                return new GoogleSignInResult(null, "cancelled");
            }
            String idToken = data.getStringExtra("id_token");
            String name = data.getStringExtra("name");
            String photoUrl = data.getStringExtra("photo_url");
            if (idToken != null) {
                AuthCredential.issue("google.com", idToken, name, email, photoUrl == null ? null : Uri.parse(photoUrl));
            }
            return new GoogleSignInResult(new GoogleSignInAccount(idToken, email, name), "success");
        }
    }
}
