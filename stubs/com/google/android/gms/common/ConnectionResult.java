/* Stand-in for a Play services connection result; the local client never fails to connect. */
package com.google.android.gms.common;

public class ConnectionResult {
}
