/* Stand-in for the ad service's rewarded-video listener; no ad events happen here. */
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
}
