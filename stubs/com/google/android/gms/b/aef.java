/* Stand-in for the ad service's logger: b() logs a warning. */
package com.google.android.gms.b;

import android.util.Log;

public class aef {

    public static void b(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}
