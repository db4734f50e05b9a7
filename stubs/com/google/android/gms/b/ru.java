package com.google.android.gms.b;

/** Stand-in for the ad service's app-event listener type. */
public interface ru {
}
