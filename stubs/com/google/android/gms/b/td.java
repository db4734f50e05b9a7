/*
 * Stand-in for the ad service's ad delegate behind the ad view (ads.f) and the interstitial
 * (ads.h). No ads are served here: unit id, requests, listeners and showing have no effect; it
 * keeps the video controller (l()) and the video options (n(), a(l)).
 */
package com.google.android.gms.b;

import android.content.Context;

import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.k;
import com.google.android.gms.ads.l;
import com.google.android.gms.ads.d.b;

public class td {

    private final k videoController = new k();
    private l videoOptions;

    public td(Context context) {
    }

    public void a() {
    }

    public void a(b rewardedVideoListener) {
    }

    public void a(a_2 adListener) {
    }

    public void a(ru listener) {
    }

    public void a(String adUnitId) {
    }

    public void a(boolean immersiveMode) {
    }

    public void a(ta request) {
    }

    public k l() {
        return videoController;
    }

    public l n() {
        return videoOptions;
    }

    public void a(l videoOptions) {
        this.videoOptions = videoOptions;
    }
}
