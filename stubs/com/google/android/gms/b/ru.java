/* Stand-in for the ad service's app-event listener type. */
package com.google.android.gms.b;

public interface ru {
}
