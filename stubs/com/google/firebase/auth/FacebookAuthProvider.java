package com.google.firebase.auth;

/**
 * Stand-in for Firebase's Facebook provider: the credential for an access token that the local
 * Facebook login stand-in issued.
 */
public class FacebookAuthProvider {

    public static AuthCredential getCredential(String accessToken) {
        return AuthCredential.find("facebook.com", accessToken);
    }
}
