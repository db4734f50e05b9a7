/* Stand-in for the ad service's ad listener; no ad events happen here. */
package com.google.android.gms.ads;

public abstract class AdListener {
}
