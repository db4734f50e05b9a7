package com.google.android.gms.b;

/** Stand-in for the ad service's start-up settings. */
public class tf {
}
