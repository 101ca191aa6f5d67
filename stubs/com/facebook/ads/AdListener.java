/*
 * Stand-in for the Facebook Audience Network SDK, an ad service that this build cannot have: no ad ever loads.
 */
package com.facebook.ads;

public interface AdListener {
  void onError(Ad ad, AdError adError);

  void onAdLoaded(Ad ad);

  void onAdClicked(Ad ad);

  void onLoggingImpression(Ad ad);
}
