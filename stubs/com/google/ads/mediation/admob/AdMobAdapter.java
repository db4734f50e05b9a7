/* Stand-in for the ad service's own mediation adapter, named in ad requests' network extras. */
package com.google.ads.mediation.admob;

import com.google.android.gms.ads.mediation.MediationAdapter;

public class AdMobAdapter implements MediationAdapter {
}
