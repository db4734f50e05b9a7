/* Stand-in for the Facebook SDK's set-up: the local login needs none, and logs nothing. */
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    public static void sdkInitialize(Context context) {
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
    }
}
