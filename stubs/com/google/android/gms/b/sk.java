package com.google.android.gms.b;

/** Stand-in for the ad service's internal ad object that ads.g hands out. */
public class sk {
}
