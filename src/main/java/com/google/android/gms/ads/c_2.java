package com.google.android.gms.ads;

import android.location.Location;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.mediation.b;
import com.google.android.gms.b.ta;

import java.util.Date;

public final class c_2
{
  public static final String a = ta.a;
  private final ta b;
  
  /**
   * Private, so instances come only from the builder's a().
   */
  private c_2(a_2 builder)
  {
    this.b = new ta(builder.a);
  }
  
  public ta a()
  {
    return this.b;
  }
  
  public static final class a_2
  {
    private final ta.a_2 a = new ta.a_2();
    
    public a_2()
    {
      // Every builder starts with c_2.a passed to b before any caller settings.
      this.a.b(c_2.a);
    }
    
    public a_2 a(String value)
    {
      this.a.a(value);
      return this;
    }
    
    public a_2 a(Class<? extends b> adapterClass, Bundle bundle)
    {
      this.a.a(adapterClass, bundle);
      // The bundle is read only when the adapter is AdMobAdapter. It must then be non-null, and a
      // true _emulatorLiveAds flag also passes c_2.a to c.
      if ((adapterClass.equals(AdMobAdapter.class)) && (bundle.getBoolean("_emulatorLiveAds")))
      {
        this.a.c(c_2.a);
        return this;
      }
      return this;
    }
    
    /**
     * Each call builds a new c_2 from the builder's current state.
     */
    public c_2 a()
    {
      return new c_2(this);
    }
    
    public a_2 a(Date date)
    {
      this.a.a(date);
      return this;
    }
    
    public a_2 b(String value)
    {
      this.a.b(value);
      return this;
    }
    
    public a_2 a(boolean flag)
    {
      this.a.a(flag);
      return this;
    }
    
    public a_2 a(int value)
    {
      this.a.a(value);
      return this;
    }
    
    public a_2 a(Location location)
    {
      this.a.a(location);
      return this;
    }
    
    public a_2 b(boolean flag)
    {
      this.a.b(flag);
      return this;
    }
  }
}
