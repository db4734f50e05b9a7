/*
 * Stand-in for a Google sign-in result (see Auth): c() is success, a() the account (null on
 * failure), b() the status ("success" or "cancelled").
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInResult {

    private final GoogleSignInAccount account;
    private final String status;

    public GoogleSignInResult(GoogleSignInAccount account, String status) {
        this.account = account;
        this.status = status;
    }

    public GoogleSignInAccount a() {
        return account;
    }

    public String b() {
        return status;
    }

    public boolean c() {
        return account != null;
    }
}
