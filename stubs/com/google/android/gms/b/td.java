/*
 * Stand-in for the ad service's ad delegate behind the ad view (BaseAdView) and the
 * InterstitialAd. No ads are served here: unit id, requests, listeners and showing have no effect;
 * it keeps the video controller (l()) and the video options (n(), a(VideoOptions)).
 */
package com.google.android.gms.b;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class td {

    private final VideoController videoController = new VideoController();
    private VideoOptions videoOptions;

    public td(Context context) {
    }

    public void a() {
    }

    public void a(RewardedVideoAdListener rewardedVideoListener) {
    }

    public void a(AdListener adListener) {
    }

    public void a(ru listener) {
    }

    public void a(String adUnitId) {
    }

    public void a(boolean immersiveMode) {
    }

    public void a(ta request) {
    }

    public VideoController l() {
        return videoController;
    }

    public VideoOptions n() {
        return videoOptions;
    }

    public void a(VideoOptions videoOptions) {
        this.videoOptions = videoOptions;
    }
}
