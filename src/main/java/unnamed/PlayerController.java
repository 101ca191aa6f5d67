package unnamed;

import android.content.Context;
import android.content.Intent;

import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.MP3_service.MP3_SongService;

/**
 * Steps PlaybackState.currentIndex through the queue, wrapping at both ends, and has the service
 * play it. With shuffle on the caller has already picked another index, so it is kept.
 */
public class PlayerController {

    public static void playNext(Context context) {
        nextSong(context);
        play(context);
    }

    public static void playPrevious(Context context) {
        step(-1);
        play(context);
    }

    /**
     * Only moves the index; the completion listener plays the song itself.
     */
    public static void nextSong(Context context) {
        step(1);
    }

    private static void step(int offset) {
        int size = PlaybackState.songs.size();
        if (size == 0) {
            return;
        }
        if (!MP3_SongService.shuffleEnabled) {
            PlaybackState.currentIndex += offset;
        }
        PlaybackState.currentIndex = (PlaybackState.currentIndex % size + size) % size;
    }

    /**
     * The play handler runs at once, so callers read the new song's duration on return. A stopped
     * service plays the index when it starts.
     */
    private static void play(Context context) {
        if (MusicUtils.isServiceRunning(MP3_SongService.class.getName(), context)) {
            PlaybackState.playHandler.dispatchMessage(PlaybackState.playHandler.obtainMessage());
        } else {
            context.startService(new Intent(context, MP3_SongService.class));
        }
    }
}
