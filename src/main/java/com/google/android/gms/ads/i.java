package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.b.te;
import com.google.android.gms.b.tf;

public class i
{
  public static void a(Context context, String value)
  {
    a(context, value, null);
  }
  
  @Deprecated
  public static void a(Context context, String value, a_2 settings)
  {
    te instance = te.a();
    // A null settings object is forwarded as null rather than unwrapped.
    instance.a(context, value, settings == null ? null : settings.a());
  }
  
  public static final class a_2
  {
    private tf a;
    
    tf a()
    {
      return this.a;
    }
  }
}
