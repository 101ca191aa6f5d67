/*
 * Stand-in for the Facebook Audience Network SDK, an ad service that this build cannot have: no ad ever loads.
 */
package com.facebook.ads;

import android.content.Context;

/** An interstitial that never loads: each load reports an error, and it is never shown. */
public class InterstitialAd implements Ad {
  private AdListener listener;

  public InterstitialAd(Context context, String placementId) {
  }

  public AdView.AdViewLoadConfigBuilder buildLoadAdConfig() {
    return new AdView.AdViewLoadConfigBuilder();
  }

  public void loadAd(AdView.AdViewLoadConfig config) {
    listener = config.listener;
    loadAd();
  }

  public void loadAd() {
    if (listener != null) {
      listener.onError(this, new AdError(1001, "No ad: ads are not available in this build"));
    }
  }

  public boolean isAdLoaded() {
    return false;
  }

  public void destroy() {
    listener = null;
  }

  /** Shows nothing, since no ad is ever loaded. */
  public boolean show() {
    return false;
  }
}
