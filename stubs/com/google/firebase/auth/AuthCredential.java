/*
 * Stand-in for a Firebase auth credential: a provider's token and the account it belongs to. The
 * local sign-in stand-ins (Google's Auth.GoogleSignInApi, Facebook's LoginManager) record
 * every token they issue with issue(), with the account's profile; GoogleAuthProvider and
 * FacebookAuthProvider look tokens up with find(). A token never issued (or null) gives a
 * credential that FirebaseAuth.signInWithCredential refuses.
 */
package com.google.firebase.auth;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class AuthCredential {

    private static final Map<String, AuthCredential> issuedTokens = new HashMap<>();

    final String provider;
    final String token;
    final String name;
    final String email;
    final Uri photoUrl;
    final boolean issued;

    private AuthCredential(String provider, String token, String name, String email, Uri photoUrl, boolean issued) {
        this.provider = provider;
        this.token = token;
        this.name = name;
        this.email = email;
        this.photoUrl = photoUrl;
        this.issued = issued;
    }

    public static void issue(String provider, String token, String name, String email, Uri photoUrl) {
        issuedTokens.put(provider + " " + token, new AuthCredential(provider, token, name, email, photoUrl, true));
    }

    static AuthCredential find(String provider, String token) {
        AuthCredential credential = issuedTokens.get(provider + " " + token);
        return credential != null ? credential : new AuthCredential(provider, token, null, null, null, false);
    }
}
