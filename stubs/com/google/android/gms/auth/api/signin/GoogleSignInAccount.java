/*
 * Stand-in for a signed-in Google account (see Auth): id token (or null), email, display name.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String idToken;
    private final String email;
    private final String name;

    public GoogleSignInAccount(String idToken, String email, String name) {
        this.idToken = idToken;
        this.email = email;
        this.name = name;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return name;
    }
}
