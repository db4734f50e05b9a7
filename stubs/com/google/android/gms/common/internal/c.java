/* Stand-in for Play services' precondition helper: a() returns the reference, or throws if null. */
package com.google.android.gms.common.internal;

public final class c {

    public static <T> T a(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }
}
