package com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.MP3_service;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.MP3_activity.MP3_MainActivity;
import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.R;

import unnamed.MusicNotification;
import unnamed.PlaybackState;
import unnamed.PlayerController;

public class MP3_NotificationBroadcast extends BroadcastReceiver {

    /**
     * Takes the notification's five actions and the media buttons. Play and pause go to the
     * service's control handler, next and previous to PlayerController, delete stops the service.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_MEDIA_BUTTON.equals(action)) {
            action = mediaButtonAction((KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT));
        }
        if (action == null) {
            return;
        }
        try {
            if (action.endsWith(".play") || action.endsWith(".pause")) {
                int tag = action.endsWith(".play") ? R.string.play : R.string.pause;
                PlaybackState.controlHandler.dispatchMessage(
                        PlaybackState.controlHandler.obtainMessage(0, context.getString(tag)));
            } else if (action.endsWith(".next") || action.endsWith(".previous")) {
                // Shuffle picks another song before PlayerController, as the screens do.
                int index = PlaybackState.currentIndex;
                while (MP3_SongService.shuffleEnabled && index == PlaybackState.currentIndex && PlaybackState.songs.size() > 1) {
                    index = MP3_SongService.random.nextInt(PlaybackState.songs.size());
                }
                PlaybackState.currentIndex = index;
                if (action.endsWith(".next")) {
                    PlayerController.playNext(context);
                } else {
                    PlayerController.playPrevious(context);
                }
            } else if (action.endsWith(".delete")) {
                context.stopService(new Intent(context, MP3_SongService.class));
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1111);
                // With the service gone, the screens show play for an unpaused state, as at the
                // app's start; their play button starts it again.
                PlaybackState.paused = false;
                MP3_MainActivity.updateControlVisibility();
                return;
            }
        } catch (NullPointerException npe) {
            // No service has started yet, so there is nothing to control.
            return;
        }
        new MusicNotification(context).showNotification();
        MP3_MainActivity.updateControlVisibility();
        MP3_MainActivity.updateNowPlayingUi();
    }

    /**
     * The notification action that a media button's key press stands for, or null.
     */
    private String mediaButtonAction(KeyEvent event) {
        if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
            return null;
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                return ".play";
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                return ".pause";
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_HEADSETHOOK:
                return PlaybackState.paused ? ".play" : ".pause";
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                return ".next";
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                return ".previous";
            case KeyEvent.KEYCODE_MEDIA_STOP:
                return ".delete";
            default:
                return null;
        }
    }

    /**
     * The class name used as the ComponentName for media button intents.
     */
    public String getReceiverName() {
        return MP3_NotificationBroadcast.class.getName();
    }
}
