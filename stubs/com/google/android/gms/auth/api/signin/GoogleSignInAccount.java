/*
 * Stand-in for a signed-in Google account (see Auth): b() id token (or null), c() email,
 * d() display name.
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

    public String b() {
        return idToken;
    }

    public String c() {
        return email;
    }

    public String d() {
        return name;
    }
}
