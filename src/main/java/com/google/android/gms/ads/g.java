/*
 * Holds one private sk reference and returns it from a().
 */
package com.google.android.gms.ads;

import com.google.android.gms.b.aag;
import com.google.android.gms.b.sk;

@aag
public final class g
{
  private sk a;
  
  public sk a()
  {
    return this.a;
  }
}
