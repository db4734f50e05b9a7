/* Stand-in for the ad service's class marker annotation. */
package com.google.android.gms.b;

public @interface aag {
}
