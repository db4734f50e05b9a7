/*
 * Stand-in for the ad service's ad request and its builder (a_2). No ads are served here, so a
 * request carries nothing and the builder's settings are dropped. a is the emulator's test-device
 * id.
 */
package com.google.android.gms.b;

import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationAdapter;

import java.util.Date;

public class ta {

    public static final String a = "emulator";

    public ta(a_2 builder) {
    }

    public static class a_2 {

        public void a(String keyword) {
        }

        public void b(String testDevice) {
        }

        public void c(String liveAdsTestDevice) {
        }

        public void a(Class<? extends MediationAdapter> adapterClass, Bundle extras) {
        }

        public void a(Date birthday) {
        }

        public void a(boolean flag) {
        }

        public void a(int gender) {
        }

        public void a(Location location) {
        }

        public void b(boolean flag) {
        }
    }
}
