/*
 * Stand-in for the Firebase user: uid, display name and photo uri, made by
 * FirebaseAuth.signInWithCredential from the signed-in account's profile.
 */
package com.google.firebase.auth;

import android.net.Uri;

public class FirebaseUser {

    private final String uid;
    private final String name;
    private final Uri photoUrl;

    FirebaseUser(String uid, String name, Uri photoUrl) {
        this.uid = uid;
        this.name = name;
        this.photoUrl = photoUrl;
    }

    public String getDisplayName() {
        return name;
    }

    /** Photo uri, or null. */
    public Uri getPhotoUrl() {
        return photoUrl;
    }

    public String getUid() {
        return uid;
    }
}
