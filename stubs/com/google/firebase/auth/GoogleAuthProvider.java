/*
 * Stand-in for Firebase's Google provider: the credential for an id token that the local Google
 * sign-in stand-in issued (the id token alone names the account; the access token is not needed).
 */
package com.google.firebase.auth;

public class GoogleAuthProvider {

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return AuthCredential.find("google.com", idToken);
    }
}
