/* Stand-in for the ad service's start-up (te.a() the instance); nothing to start here. */
package com.google.android.gms.b;

import android.content.Context;

public class te {

    private static final te instance = new te();

    public static te a() {
        return instance;
    }

    public void a(Context context, String appId, tf settings) {
    }
}
