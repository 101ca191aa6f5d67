/*
 * Application subclass that initializes the Audience Network ads SDK when the app process starts,
 * before any activity.
 */
package com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer;

import android.app.Application;

import com.facebook.ads.AudienceNetworkAds;

public class MP3_YourApplication extends Application {
  @Override public void onCreate() {
    super.onCreate();

    // Initialize the Audience Network SDK
    AudienceNetworkAds.initialize(this);
  }
}
