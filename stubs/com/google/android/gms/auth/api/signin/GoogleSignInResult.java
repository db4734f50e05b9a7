/*
 * Stand-in for a Google sign-in result (see Auth): the account (null on failure) and the status
 * ("success" or "cancelled").
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInResult {

    private final GoogleSignInAccount account;
    private final String status;

    public GoogleSignInResult(GoogleSignInAccount account, String status) {
        this.account = account;
        this.status = status;
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }

    public String getStatus() {
        return status;
    }

    public boolean isSuccess() {
        return account != null;
    }
}
