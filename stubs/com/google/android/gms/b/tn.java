/* Stand-in for the ad service's wrapper of video lifecycle callbacks for a controller (sy); no video plays here. */
package com.google.android.gms.b;

import com.google.android.gms.ads.k;

public class tn {

    public tn(k.a_2 callbacks) {
    }
}
