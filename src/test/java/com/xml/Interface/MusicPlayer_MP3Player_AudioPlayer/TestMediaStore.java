package com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.MP3_service.MP3_SongService;

import mediastore.MediaStoreProvider;
import unnamed.PlaybackState;
import unnamed.SongListAdapter;

/**
 * The content providers that a device runs for the app and Robolectric does not: those that the
 * manifest declares, and a media store that serves a folder of audio files, which MediaPlayer can
 * then play. Also writes such files, and clears the player state that the app keeps in statics.
 */
public final class TestMediaStore {
    private static final int SAMPLE_RATE = 8000;

    private TestMediaStore() {
    }

    /** Writes &lt;dir&gt;/&lt;artist&gt;/&lt;album&gt;/&lt;title&gt;.wav: millis of 8-bit mono PCM silence. */
    public static File writeWav(File dir, String artist, String album, String title, int millis) throws IOException {
        File file = new File(dir, artist + File.separator + album + File.separator + title + ".wav");
        file.getParentFile().mkdirs();
        int size = SAMPLE_RATE * millis / 1000;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("RIFF");
            out.writeInt(Integer.reverseBytes(36 + size));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1)); // PCM
            out.writeShort(Short.reverseBytes((short) 1)); // mono
            out.writeInt(Integer.reverseBytes(SAMPLE_RATE));
            out.writeInt(Integer.reverseBytes(SAMPLE_RATE)); // byte rate
            out.writeShort(Short.reverseBytes((short) 1)); // block align
            out.writeShort(Short.reverseBytes((short) 8)); // bits per sample
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(size));
            for (int i = 0; i < size; i++) {
                out.write(0x80); // silence in unsigned 8-bit PCM
            }
        }
        return file;
    }

    /**
     * Creates the content providers that the manifest declares, points the media store stand-in
     * at dir and registers it for the "media" authority, and gives ShadowMediaPlayer each file's
     * duration so that MediaPlayer plays it.
     */
    public static void register(File dir) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (ProviderInfo provider : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
        MediaStoreProvider.setFolder(dir);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        String[] projection = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION};
        try (Cursor cursor = app.getContentResolver()
                .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, null)) {
            while (cursor.moveToNext()) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cursor.getString(0)),
                        new ShadowMediaPlayer.MediaInfo(cursor.getInt(1), 0));
            }
        }
    }

    /** The list that shows songs (a RecyclerView with a SongListAdapter) in view, or null. */
    public static RecyclerView songList(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof SongListAdapter) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = songList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** An empty queue, no player, and play, repeat and shuffle off, as when the app starts. */
    public static void resetPlayer() {
        PlaybackState.songs = new ArrayList<>();
        PlaybackState.currentIndex = 0;
        PlaybackState.paused = PlaybackState.repeat = PlaybackState.shuffle = false;
        MP3_SongService.mediaPlayer = null;
        MP3_SongService.shuffleEnabled = MP3_SongService.repeatSong = false;
    }

    /** Grants the app every permission its manifest asks for, as the user would. */
    public static void grantPermissions(Application app) throws PackageManager.NameNotFoundException {
        org.robolectric.Shadows.shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    }
}
