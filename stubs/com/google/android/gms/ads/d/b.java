package com.google.android.gms.ads.d;

/** Stand-in for the ad service's rewarded-video listener; no ad events happen here. */
public interface b {
}
