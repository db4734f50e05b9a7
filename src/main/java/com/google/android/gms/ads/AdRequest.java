package com.google.android.gms.ads;

import android.location.Location;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.mediation.MediationAdapter;
import com.google.android.gms.b.ta;

import java.util.Date;

public final class AdRequest
{
  public static final String DEVICE_ID_EMULATOR = ta.a;
  private final ta b;
  
  /**
   * Private, so instances come only from the builder's build().
   */
  private AdRequest(Builder builder)
  {
    this.b = new ta(builder.a);
  }
  
  public ta a()
  {
    return this.b;
  }
  
  public static final class Builder
  {
    private final ta.a_2 a = new ta.a_2();
    
    public Builder()
    {
      // Every builder starts with DEVICE_ID_EMULATOR as a test device, before any caller settings.
      this.a.b(DEVICE_ID_EMULATOR);
    }
    
    public Builder a(String value)
    {
      this.a.a(value);
      return this;
    }
    
    public Builder addNetworkExtrasBundle(Class<? extends MediationAdapter> adapterClass, Bundle bundle)
    {
      this.a.a(adapterClass, bundle);
      // The bundle is read only when the adapter is AdMobAdapter. It must then be non-null, and a
      // true _emulatorLiveAds flag also passes DEVICE_ID_EMULATOR to c.
      if ((adapterClass.equals(AdMobAdapter.class)) && (bundle.getBoolean("_emulatorLiveAds")))
      {
        this.a.c(DEVICE_ID_EMULATOR);
        return this;
      }
      return this;
    }
    
    /**
     * Each call builds a new AdRequest from the builder's current state.
     */
    public AdRequest build()
    {
      return new AdRequest(this);
    }
    
    public Builder setBirthday(Date date)
    {
      this.a.a(date);
      return this;
    }
    
    public Builder addTestDevice(String value)
    {
      this.a.b(value);
      return this;
    }
    
    public Builder a(boolean flag)
    {
      this.a.a(flag);
      return this;
    }
    
    public Builder setGender(int value)
    {
      this.a.a(value);
      return this;
    }
    
    public Builder setLocation(Location location)
    {
      this.a.a(location);
      return this;
    }
    
    public Builder b(boolean flag)
    {
      this.a.b(flag);
      return this;
    }
  }
}
