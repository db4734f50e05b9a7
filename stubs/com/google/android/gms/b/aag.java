package com.google.android.gms.b;

/** Stand-in for the ad service's class marker annotation. */
public @interface aag {
}
