/* Stand-in for the ad service's wrapper of video lifecycle callbacks for a controller (sy); no video plays here. */
package com.google.android.gms.b;

import com.google.android.gms.ads.VideoController;

public class tn {

    public tn(VideoController.VideoLifecycleCallbacks callbacks) {
    }
}
