/*
 * Pairs an sy controller with the app's lifecycle callbacks under one lock, whichever arrives
 * first. As soon as both are present, the callbacks are wrapped in a tn and handed to the
 * controller. Setting a new controller repeats that hand-off with the stored callbacks.
 */
package com.google.android.gms.ads;

import android.os.RemoteException;

import com.google.android.gms.b.aag;
import com.google.android.gms.b.aef;
import com.google.android.gms.b.sy;
import com.google.android.gms.b.tn;
import com.google.android.gms.common.internal.c;

@aag
public final class VideoController
{
  /**
   * Guards controller and callbacks. The nested call in a(sy) re-enters this monitor, which Java
   * intrinsic locks allow.
   */
  private final Object lock = new Object();
  private sy controller;
  private VideoLifecycleCallbacks callbacks;
  
  public sy a()
  {
    synchronized (this.lock)
    {
      return this.controller;
    }
  }
  
  public void setVideoLifecycleCallbacks(final VideoLifecycleCallbacks callbacks)
  {
    c.a(callbacks, "VideoLifecycleCallbacks may not be null.");
    synchronized (this.lock)
    {
      this.callbacks = callbacks;
      // If no controller is present yet, the callbacks are only stored and are forwarded later by
      // a(sy).
      if (this.controller != null)
      {
        try
        {
          this.controller.a(new tn(callbacks));
        }
        catch (RemoteException e)
        {
          // The callbacks stay stored after a failure, so a later a(sy) tries the registration
          // again.
          aef.b("Unable to call setVideoLifecycleCallbacks on video controller.", e);
        }
      }
      return;
    }
  }
  
  public void a(sy controller)
  {
    synchronized (this.lock)
    {
      // A null controller is accepted and leaves stored callbacks unforwarded until a non-null one
      // arrives.
      this.controller = controller;
      if (this.callbacks != null) {
        setVideoLifecycleCallbacks(this.callbacks);
      }
      return;
    }
  }
  
  public static abstract class VideoLifecycleCallbacks
  {
    public void onVideoEnd() {}
  }
}
