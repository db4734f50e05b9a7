package com.google.android.gms.ads;

/** Stand-in for the ad service's ad listener; no ad events happen here. */
public abstract class a_2 {
}
