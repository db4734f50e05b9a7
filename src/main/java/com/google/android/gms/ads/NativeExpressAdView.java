/*
 * Defines an ad view that passes type code 1 to BaseAdView and forwards its video controller and
 * video option calls to the inherited a.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.b.aag;

@aag
public final class NativeExpressAdView
  extends BaseAdView
{
  public NativeExpressAdView(Context context)
  {
    super(context, 1);
  }
  
  public VideoController getVideoController()
  {
    return this.a.l();
  }
  
  public VideoOptions getVideoOptions()
  {
    return this.a.n();
  }
  
  public void setVideoOptions(VideoOptions options)
  {
    this.a.a(options);
  }
}
