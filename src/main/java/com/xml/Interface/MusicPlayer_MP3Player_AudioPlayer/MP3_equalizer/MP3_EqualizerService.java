package com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.MP3_equalizer;

import android.app.Service;
import android.content.Intent;
import android.media.audiofx.Equalizer;
import android.os.Binder;
import android.os.IBinder;

import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.MP3_service.MP3_SongService;

/**
 * Bound service that holds the equalizer on the player's audio session. It is started as well as
 * bound, so the equalizer keeps working after the equalizer screen unbinds.
 */
public class MP3_EqualizerService extends Service {
    public final IBinder binder = new LocalBinder();
    public Equalizer equalizer;
    public int audioSession;

    public class LocalBinder extends Binder {
        public MP3_EqualizerService getService() {
            return MP3_EqualizerService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * The equalizer on the player's session, or on the output mix (session 0) while there is no
     * player. It is made anew, with the old one's levels, when the session changes.
     */
    public Equalizer getEqualizer() {
        int session = MP3_SongService.mediaPlayer == null ? 0 : MP3_SongService.mediaPlayer.getAudioSessionId();
        if (equalizer == null || session != audioSession) {
            Equalizer previous = equalizer;
            equalizer = new Equalizer(0, session);
            audioSession = session;
            if (previous != null) {
                for (short band = 0; band < previous.getNumberOfBands(); band++) {
                    equalizer.setBandLevel(band, previous.getBandLevel(band));
                }
                previous.release();
            }
            equalizer.setEnabled(true);
        }
        return equalizer;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (equalizer != null) {
            equalizer.release();
        }
    }
}
