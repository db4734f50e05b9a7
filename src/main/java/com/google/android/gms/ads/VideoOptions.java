package com.google.android.gms.ads;

import com.google.android.gms.b.aag;

@aag
public final class VideoOptions
{
  private final boolean startMuted;
  
  /**
   * Private, so instances come only from Builder.build(). The primitive flag is copied, so later builder
   * changes do not affect it.
   */
  private VideoOptions(Builder builder)
  {
    this.startMuted = builder.startMuted;
  }
  
  public boolean getStartMuted()
  {
    return this.startMuted;
  }
  
  public static final class Builder
  {
    /**
     * Stays false unless the setter is called.
     */
    private boolean startMuted = false;
    
    public VideoOptions build()
    {
      return new VideoOptions(this);
    }
    
    public Builder setStartMuted(boolean value)
    {
      this.startMuted = value;
      return this;
    }
  }
}
