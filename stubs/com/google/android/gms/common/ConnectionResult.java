package com.google.android.gms.common;

/** Stand-in for a Play services connection result; the local client never fails to connect. */
public class ConnectionResult {
}
