/* Stand-in for Facebook's app-events logger: no events are sent from here. */
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {

    public static void activateApp(Application application) {
    }
}
