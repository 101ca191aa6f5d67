/*
 * Pauses the song service's shared player when a phone call starts ringing and starts it again
 * when the line goes idle. The running check made at ringing time is kept in a static field and
 * reused at idle.
 */
package com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.MP3_service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import unnamed.MusicUtils;
import unnamed.PlaybackState;

public class MP3_IncommingCallReceiver extends BroadcastReceiver {

    public static boolean serviceRunning;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String stateStr = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            Log.e("callerstate", stateStr + "-------" + TelephonyManager.EXTRA_STATE_RINGING + "-----" + TelephonyManager.EXTRA_STATE_OFFHOOK + "--------" + TelephonyManager.EXTRA_STATE_IDLE);

            // A missing state extra leaves stateStr null, so this call throws the
            // NullPointerException caught below, as does a null player.
            if (stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                serviceRunning = MusicUtils.isServiceRunning(MP3_SongService.class.getName(), context);
                if (serviceRunning && MP3_SongService.mediaPlayer.isPlaying()) {
                    MP3_SongService.mediaPlayer.pause();
                }
            }

            if (stateStr.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
            }
            // The pause on ringing leaves PlaybackState.paused false, so only a pause the user
            // made keeps the song silent after the call.
            if (stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE) && serviceRunning && !PlaybackState.paused) {
                MP3_SongService.mediaPlayer.start();
            }
        } catch (NullPointerException npe) {
            // ignore
        }
    }
}
