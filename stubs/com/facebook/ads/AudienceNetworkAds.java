/*
 * Stand-in for the Facebook Audience Network SDK, an ad service that this build cannot have: no ad ever loads.
 */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
  public static void initialize(Context context) {
  }
}
