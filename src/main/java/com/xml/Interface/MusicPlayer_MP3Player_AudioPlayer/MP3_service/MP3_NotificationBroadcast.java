package com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.MP3_service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MP3_NotificationBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

    }

    /**
     * The class name used as the ComponentName for media button intents.
     */
    public String getReceiverName() {
        return MP3_NotificationBroadcast.class.getName();
    }
}
