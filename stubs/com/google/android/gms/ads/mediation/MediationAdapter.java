/* Stand-in for the ad service's mediation adapter type. */
package com.google.android.gms.ads.mediation;

public interface MediationAdapter {
}
