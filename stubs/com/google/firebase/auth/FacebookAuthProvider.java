/*
 * Stand-in for Firebase's Facebook provider: the credential for an access token that the local
 * Facebook login stand-in issued.
 */
package com.google.firebase.auth;

public class FacebookAuthProvider {

    public static AuthCredential getCredential(String accessToken) {
        return AuthCredential.find("facebook.com", accessToken);
    }
}
