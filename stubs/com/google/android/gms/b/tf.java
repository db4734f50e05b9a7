/* Stand-in for the ad service's start-up settings. */
package com.google.android.gms.b;

public class tf {
}
