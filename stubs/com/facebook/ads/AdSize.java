/*
 * Stand-in for the Facebook Audience Network SDK, an ad service that this build cannot have: no ad ever loads.
 */
package com.facebook.ads;

/** A banner's size. */
public class AdSize {
  public static final AdSize BANNER_HEIGHT_50 = new AdSize();

  private AdSize() {
  }
}
