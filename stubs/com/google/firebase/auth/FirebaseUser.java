/*
 * Stand-in for the Firebase user: uid (f()), display name (a()) and photo uri (c()), made by
 * FirebaseAuth.signInWithCredential from the signed-in account's profile.
 */
package com.google.firebase.auth;

import android.net.Uri;

public class FirebaseUser extends l {

    private final String uid;
    private final String name;
    private final Uri photoUrl;

    FirebaseUser(String uid, String name, Uri photoUrl) {
        this.uid = uid;
        this.name = name;
        this.photoUrl = photoUrl;
    }

    @Override
    public String a() {
        return name;
    }

    @Override
    public Uri c() {
        return photoUrl;
    }

    /** The user's uid. */
    public String f() {
        return uid;
    }
}
