/*
 * Stand-in for the Firebase user under the name ListDiaryPagesActivity uses; FirebaseUser is the
 * class and extends this, so FirebaseAuth.b() serves both names.
 */
package com.google.firebase.auth;

import android.net.Uri;

public abstract class l {

    /** Display name. */
    public abstract String a();

    /** Photo uri, or null. */
    public abstract Uri c();
}
