/*
 * Stand-in for the Facebook Audience Network SDK, an ad service that this build cannot have: no ad ever loads.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** A banner that stays empty and hidden; each load reports an error to its listener. */
public class AdView extends View implements Ad {
  private AdListener listener;

  public AdView(Context context, String placementId, AdSize adSize) {
    super(context);
    setVisibility(GONE);
  }

  public AdViewLoadConfigBuilder buildLoadAdConfig() {
    return new AdViewLoadConfigBuilder();
  }

  public void loadAd(AdViewLoadConfig config) {
    listener = config.listener;
    loadAd();
  }

  public void loadAd() {
    if (listener != null) {
      listener.onError(this, new AdError(1001, "No ad: ads are not available in this build"));
    }
  }

  public void destroy() {
    listener = null;
  }

  /** Also builds an interstitial's load config. */
  public static class AdViewLoadConfigBuilder {
    private AdListener listener;

    public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
      this.listener = listener;
      return this;
    }

    public AdViewLoadConfig build() {
      return new AdViewLoadConfig(listener);
    }
  }

  public static class AdViewLoadConfig {
    final AdListener listener;

    AdViewLoadConfig(AdListener listener) {
      this.listener = listener;
    }
  }
}
