/*
 * Fronts an interstitial ad by sending each setting, show and load call to one td delegate made in
 * the constructor. setAdListener also registers the listener in a second slot when it implements
 * ru.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.b.ru;
import com.google.android.gms.b.td;

public final class InterstitialAd
{
  private final td a;
  
  public InterstitialAd(Context context)
  {
    this.a = new td(context);
  }
  
  public void show()
  {
    this.a.a();
  }
  
  public void setRewardedVideoAdListener(RewardedVideoAdListener callback)
  {
    this.a.a(callback);
  }
  
  public void setAdListener(AdListener listener)
  {
    this.a.a(listener);
    if ((listener != null) && ((listener instanceof ru))) {
      this.a.a((ru)listener);
    }
    // A non-null listener returns here, so only a null listener clears the ru slot below; a non-ru
    // listener leaves any earlier ru registration as it was.
    while (listener != null) {
      return;
    }
    this.a.a((ru)null);
  }
  
  public void setAdUnitId(String value)
  {
    this.a.a(value);
  }
  
  public void setImmersiveMode(boolean flag)
  {
    this.a.a(flag);
  }
  
  public void loadAd(AdRequest request)
  {
    // The request must be non-null; only the ta it holds is passed on.
    this.a.a(request.a());
  }
}
