package com.google.android.gms.ads.mediation;

/** Stand-in for the ad service's mediation adapter type. */
public interface b {
}
