package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.b.aag;

@aag
public final class j
  extends f
{
  public j(Context context)
  {
    // The video members below all delegate to the inherited field a.
    super(context, 1);
  }
  
  public k getVideoController()
  {
    return this.a.l();
  }
  
  public l getVideoOptions()
  {
    return this.a.n();
  }
  
  public void setVideoOptions(l options)
  {
    this.a.a(options);
  }
}
