package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * The app's player state, shared by the service and every screen.
 */
public class PlaybackState {
    /** The queue that the service plays. */
    public static ArrayList<Song> songs = new ArrayList<>();
    /** The index in songs of the song playing or shown. */
    public static int currentIndex = 0;
    public static boolean paused;
    public static boolean repeat;
    public static boolean shuffle;
    /** The folder or playlist rows shown last. */
    public static ArrayList<Playlist> playlists = new ArrayList<>();
    /** Set by the service: a message plays the song at currentIndex. */
    public static Handler playHandler;
    /** Set by the service: a message whose obj is the play or pause string acts on the player. */
    public static Handler controlHandler;
    /** Set by the screen that shows the progress: a message carries [position, duration]. */
    public static Handler progressHandler;
    public static Handler handler = new Handler(Looper.getMainLooper());
    public static int currentScreen;
    public static boolean songClicked;
    public static boolean playingFromPlaylist;
}
