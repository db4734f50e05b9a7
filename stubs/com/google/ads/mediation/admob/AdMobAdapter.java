package com.google.ads.mediation.admob;

import com.google.android.gms.ads.mediation.b;

/** Stand-in for the ad service's own mediation adapter, named in ad requests' network extras. */
public class AdMobAdapter implements b {
}
