package com.google.android.gms.ads;

import android.os.RemoteException;

import com.google.android.gms.b.aag;
import com.google.android.gms.b.aef;
import com.google.android.gms.b.sy;
import com.google.android.gms.b.tn;
import com.google.android.gms.common.internal.c;

@aag
public final class k
{
  /**
   * Guards b and c_3. The nested call at 402 re-enters this monitor, which Java intrinsic locks
   * allow.
   */
  private final Object a = new Object();
  private sy b;
  private a_2 c_3;
  
  public sy a()
  {
    synchronized (this.a)
    {
      return this.b;
    }
  }
  
  public void a(final a_2 callbacks)
  {
    c.a(callbacks, "VideoLifecycleCallbacks may not be null.");
    synchronized (this.a)
    {
      // Callbacks are kept even before a controller exists, so a later controller still receives
      // them.
      this.c_3 = callbacks;
      if (this.b != null)
      {
        try
        {
          this.b.a(new tn(callbacks));
        }
        catch (RemoteException e)
        {
          // Failure is logged, not thrown, and the callbacks stay stored.
          aef.b("Unable to call setVideoLifecycleCallbacks on video controller.", e);
        }
      }
      return;
    }
  }
  
  public void a(sy controller)
  {
    synchronized (this.a)
    {
      this.b = controller;
      // Setting a controller re-applies any callbacks registered earlier.
      if (this.c_3 != null) {
        a(this.c_3);
      }
      return;
    }
  }
  
  public static abstract class a_2
  {
    public void a() {}
  }
}
