/* Stand-in for the ad service's own mediation adapter, named in ad requests' network extras. */
package com.google.ads.mediation.admob;

import com.google.android.gms.ads.mediation.b;

public class AdMobAdapter implements b {
}
