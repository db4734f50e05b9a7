package com.google.android.gms.b;

import android.os.RemoteException;

/** Stand-in for the ad service's video controller, which takes video lifecycle callbacks. */
public interface sy {

    void a(tn callbacks) throws RemoteException;
}
