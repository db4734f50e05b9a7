package com.google.android.gms.ads;

import com.google.android.gms.b.aag;

@aag
public final class l
{
  private final boolean a;
  
  /**
   * Private, so instances come only from a_2.a(). The primitive flag is copied, so later builder
   * changes do not affect it.
   */
  private l(a_2 builder)
  {
    this.a = builder.a;
  }
  
  public boolean a()
  {
    return this.a;
  }
  
  public static final class a_2
  {
    /**
     * Stays false unless the setter is called.
     */
    private boolean a = false;
    
    public l a()
    {
      return new l(this);
    }
    
    public a_2 a(boolean value)
    {
      this.a = value;
      return this;
    }
  }
}
