package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.d.b;
import com.google.android.gms.b.ru;
import com.google.android.gms.b.td;

public final class h
{
  private final td a;
  
  public h(Context context)
  {
    this.a = new td(context);
  }
  
  public void a()
  {
    this.a.a();
  }
  
  public void a(b callback)
  {
    this.a.a(callback);
  }
  
  public void a(a_2 listener)
  {
    this.a.a(listener);
    // The listener is forwarded again as ru only when it is that type.
    if ((listener != null) && ((listener instanceof ru))) {
      this.a.a((ru)listener);
    }
    // A non-null listener returns here, so the ru slot is cleared only when listener is null.
    while (listener != null) {
      return;
    }
    this.a.a((ru)null);
  }
  
  public void a(String value)
  {
    this.a.a(value);
  }
  
  public void a(boolean flag)
  {
    this.a.a(flag);
  }
  
  public void a(c_2 request)
  {
    this.a.a(request.a());
  }
}
