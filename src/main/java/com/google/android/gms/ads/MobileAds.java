/*
 * Starts the ads runtime through the object te.a() returns; the two-argument form passes null
 * settings, which the three-argument form forwards unchanged.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.b.te;
import com.google.android.gms.b.tf;

public class MobileAds
{
  public static void initialize(Context context, String value)
  {
    initialize(context, value, null);
  }
  
  @Deprecated
  public static void initialize(Context context, String value, Settings settings)
  {
    te instance = te.a();
    // A null settings object is forwarded as null rather than unwrapped.
    instance.a(context, value, settings == null ? null : settings.a());
  }
  
  public static final class Settings
  {
    private tf a;
    
    tf a()
    {
      return this.a;
    }
  }
}
