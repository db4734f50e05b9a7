/* Stand-in for the ad service's video controller, which takes video lifecycle callbacks. */
package com.google.android.gms.b;

import android.os.RemoteException;

public interface sy {

    void a(tn callbacks) throws RemoteException;
}
