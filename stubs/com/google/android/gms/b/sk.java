/* Stand-in for the ad service's internal ad object that ads.g hands out. */
package com.google.android.gms.b;

public class sk {
}
