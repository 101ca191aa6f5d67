/*
 * Owns the one static MediaPlayer and plays the entry at PlaybackState.currentIndex from
 * PlaybackState.songs. onCreate builds the player, audio manager and random source, and installs a
 * completion listener that picks the next index and plays again. onStartCommand plays the current
 * song, goes foreground, and puts playHandler and controlHandler into PlaybackState so receivers
 * and screens can request a song or play and pause. playSong prepares and starts the player
 * synchronously, refreshes the notification and main screen, and starts run on a new thread to
 * move the progress bars.
 */
package com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.MP3_service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.MP3_activity.MP3_CollapsingToolbarActivity;
import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.MP3_activity.MP3_ExatraActivity;
import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.MP3_activity.MP3_MainActivity;
import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.R;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;

import unnamed.PlayerController;
import unnamed.MusicNotification;
import unnamed.MusicUtils;
import unnamed.PlaybackState;
import unnamed.Song;

/**
 * The Runnable side is run, which playSong starts on a fresh thread for each song.
 */
public class MP3_SongService extends Service implements AudioManager.OnAudioFocusChangeListener, Runnable {

    /**
     * Shared with the receivers, which call it directly; onDestroy sets it back to null.
     */
    public static MediaPlayer mediaPlayer;

    /**
     * Created once by registerRemoteControl and used only while remoteControlSupported is true,
     * which onCreate sets for API 14 and above.
     */
    public static RemoteControlClient remoteControlClient;
    public static boolean remoteControlSupported;
    /**
     * Also used by MP3_NotificationBroadcast to pick a shuffle index for its next and previous
     * actions.
     */
    public static Random random;
    public static boolean shuffleEnabled;
    public static boolean playbackFlag;
    public static boolean repeatSong;
    public static AudioManager audioManager;
    public static ComponentName mediaButtonReceiver;
    public Bitmap albumArt;
    /**
     * Set by the error listener. The completion listener clears it only on the path without
     * shuffle.
     */
    public boolean errorOccurred = false;

    public MP3_SongService() {
        // Progress reporter; the handler is created but never kept
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (mediaPlayer != null) {
                    try {
                        // Sends position, duration and percent. For example, 30000 ms of 120000 ms
                        // gives 30000 * 100 / 120000 = 25. A zero duration throws, and the catch
                        // swallows it.
                        PlaybackState.progressHandler.sendMessage(PlaybackState.progressHandler.obtainMessage(0,
                                new Integer[]{mediaPlayer.getCurrentPosition(),
                                        mediaPlayer.getDuration(),
                                        mediaPlayer.getCurrentPosition() * 100 / mediaPlayer.getDuration()}));
                    } catch (Exception ignored) {
                    }
                }
            }
        };
    }

    public static void promoteToForeground(MP3_SongService service) {
        service.startForegroundNotification();
    }


    public static boolean isJellyBeanOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean isIceCreamSandwichOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * Flips the local flag and PlaybackState.repeat together so both always hold the same value.
     */
    public static void toggleRepeatSong() {
        if (repeatSong) {
            PlaybackState.repeat = false;
            repeatSong = false;
            return;
        }
        PlaybackState.repeat = true;
        repeatSong = true;

    }

    /**
     * Keeps shuffleEnabled and PlaybackState.shuffle equal, like toggleRepeatSong.
     */
    public static void toggleShuffle() {
        if (shuffleEnabled) {
            PlaybackState.shuffle = false;
            shuffleEnabled = false;
        } else {
            PlaybackState.shuffle = true;
            shuffleEnabled = true;
        }
    }

    @SuppressLint("NewApi")
    public final void registerRemoteControl() {
        // Media button presses are sent to MP3_NotificationBroadcast, which maps their key codes
        // to its play, pause, next, previous and delete actions.
        mediaButtonReceiver = new ComponentName(getApplicationContext(), new MP3_NotificationBroadcast().getReceiverName());
        try {
            // The client is registered only once. The transport flags below are set again on every
            // call.
            if (remoteControlClient == null) {
                audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);
                Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                mediaButtonIntent.setComponent(mediaButtonReceiver);

                remoteControlClient = new RemoteControlClient(PendingIntent.getBroadcast(this, 0, mediaButtonIntent, 0));
                audioManager.registerRemoteControlClient(remoteControlClient);
            }
            remoteControlClient.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_NEXT | RemoteControlClient.FLAG_KEY_MEDIA_STOP | RemoteControlClient.FLAG_KEY_MEDIA_PAUSE | RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE | RemoteControlClient.FLAG_KEY_MEDIA_PLAY | RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS);
        } catch (Exception ignored) {

        }
    }

    @SuppressLint("NewApi")
    public final void updateMetadata(Song data) {
        if (remoteControlClient != null) {
            RemoteControlClient.MetadataEditor metadataEditor = remoteControlClient.editMetadata(true);
            metadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, data.getAlbum());
            metadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, data.getArtist());
            metadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, data.getTitle());
            albumArt = MusicUtils.getAlbumArt(getApplicationContext(), data.getAlbumId());
            if (albumArt == null) {
                albumArt = BitmapFactory.decodeResource(getResources(), R.drawable.mp3_default_albumart);
            }
            metadataEditor.putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, albumArt);
            metadataEditor.apply();
            // Audio focus is requested again for each song. onAudioFocusChange ignores every
            // change, so playback goes on after focus is lost.
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    @SuppressLint("NewApi")
    public void playSong(String songPath, Song data) {
        try {
            if (remoteControlSupported) {
                updateMetadata(data);
                remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
            }
            // MediaPlayer needs this order: reset to idle, set the source, prepare, then start.
            // prepare is synchronous, so it blocks the calling thread while the file is read.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(songPath);
            mediaPlayer.prepare();
            mediaPlayer.start();
            // Marks playback as running, which the headset play/pause toggle and the call receiver
            // read.
            PlaybackState.paused = false;
            new MusicNotification(this).showNotification();
            Log.e("playsong", "playsong");

            mediaPlayer.getDuration();
            mediaPlayer.getCurrentPosition();

            // Each call starts another progress thread.
            new Thread(this).start();

            // Duration is in milliseconds, the same unit run uses for setProgress.
            MP3_MainActivity.progressBar.setMax(mediaPlayer.getDuration());
            MP3_MainActivity.seekBar.setMax(mediaPlayer.getDuration());
            MP3_MainActivity.seekBar.setProgress(0);
            MP3_MainActivity.totalDurationText.setText(MusicUtils.formatDuration(mediaPlayer.getDuration()));
            MP3_MainActivity.updateControlVisibility();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {

        }
    }

    /**
     * NotificationChannel needs API 26, so callers use this only when SDK_INT is O or later.
     */
    public final void startForegroundNotification() {
        String NOTIFICATION_CHANNEL_ID = "com.example.simpleapp";
        String channelName = "My Background Service";
        NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);
        chan.setLightColor(Color.BLUE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(chan);

        String CHANNEL_ID = "com.example.simpleapp";
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);

        notificationBuilder.setOngoing(true);
        notificationBuilder.setSmallIcon(R.drawable.mp3_notificationicon);
        notificationBuilder.setContentTitle("App is running in background");
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        notificationBuilder.setCategory(NotificationCompat.CATEGORY_SERVICE);
        // Id 2 is kept apart from id 1, which the pre-O branches use, and from 1111, which the
        // notification receiver cancels.
        startForeground(2, notificationBuilder.build());
    }


    @Override
    public void onCreate() {
        random = new Random();
        mediaPlayer = new MediaPlayer();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        isJellyBeanOrLater();
        remoteControlSupported = isIceCreamSandwichOrLater();
        new Timer();

        // Returning true tells MediaPlayer the error was handled, so the error does not fire
        // onCompletion itself. The flag waits for the next completion.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e("mediaplayererroe", "mediaplayererroe");
                errorOccurred = true;
                return true;
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer arg0) {

                // With repeat on, currentIndex is left as it is, so the block below plays the same
                // song again.
                if (!repeatSong) {
                    if (shuffleEnabled) {

                        Log.e("shuffleSong", String.valueOf(shuffleEnabled));
                        // Pick a random song other than the current one
                        int number = PlaybackState.currentIndex;
                        // Draws until the index differs from the current one. With 5 songs and
                        // index 2, draws of 2 repeat until another value comes up. With one song
                        // the loop never runs and the index stays.
                        while (number == PlaybackState.currentIndex && PlaybackState.songs.size() > 1) {
                            number = random.nextInt(PlaybackState.songs.size());
                        }
                        PlaybackState.currentIndex = number;
                        PlayerController.nextSong(getApplicationContext());

                    } else if (errorOccurred) {
                        errorOccurred = false;
                    } else {
                        PlayerController.nextSong(getApplicationContext());
                    }
                }
                Log.e("errorhjjkj", String.valueOf(errorOccurred));

                // With an empty list nothing more is played.
                if (PlaybackState.songs.size() > 0) {
                    Song data = PlaybackState.songs.get(PlaybackState.currentIndex);
                    String songPath = data.path;

                    Log.e("songpathrgththfgh", String.valueOf(PlaybackState.songs));

                    // Foreground is entered again on each completion, through the channel
                    // notification on O and later.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        promoteToForeground(MP3_SongService.this);
                    } else {
                        startForeground(1, new Notification());
                    }
                    try {
                        playSong(songPath, data);
                        MP3_MainActivity.updateNowPlayingUi();
                        MP3_MainActivity.updateControlVisibility();
                        // Null until the equalizer screen has been opened.
                        MP3_ExatraActivity.progressBar.setProgress(0);
                        MP3_ExatraActivity.progressBar.setMax(arg0.getDuration());
                        MP3_ExatraActivity.updateButtonIcons();
                        MP3_ExatraActivity.updateSongInfo();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Kept in its own try so a failure while updating the equalizer screen does
                    // not stop this screen's update.
                    try {
                        MP3_CollapsingToolbarActivity.updatePlayButton();
                        MP3_CollapsingToolbarActivity.updateNowPlaying();
                    } catch (Exception e) {
                    }
                }
            }
        });

        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Setting the static to null makes run() and controlHandler see that no player exists.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        audioManager.abandonAudioFocus(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent paramIntent) {
        // Only started, never bound.
        return null;
    }

    /**
     * Every start command replays the current song from the beginning and replaces both handlers.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            playbackFlag = false;
            // An empty list or an out-of-range index throws here. The catch below then skips
            // creating the handlers for this start.
            Song data = PlaybackState.songs.get(PlaybackState.currentIndex);
            Log.d("TAG", "onStartCommand: " + PlaybackState.songs.get(PlaybackState.currentIndex).getTitle());
            if (remoteControlSupported) {
                registerRemoteControl();
            }
            playSong(data.path, data);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundNotification();
            } else {
                startForeground(1, new Notification());
            }

            // Replaced on every start command. It plays whatever currentIndex holds when the message
            // arrives.
            PlaybackState.playHandler = new Handler(new Handler.Callback() {

                public boolean handleMessage(Message msg) {
                    try {
                        Song data = PlaybackState.songs.get(PlaybackState.currentIndex);
                        String songPath = data.getPath();
                        Log.e("songpath", songPath + "   " + data);
                        playSong(songPath, data);
                    } catch (Exception ignored) {
                    }
                    return false;
                }
            });

            // Play and pause arrive as msg.obj strings matching R.string.play and R.string.pause,
            // ignoring case. Any other string changes nothing.
            PlaybackState.controlHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    Log.e("sgdgdfgdfbg", String.valueOf(msg.obj));
                    String tag = (String) msg.obj;

                    if (mediaPlayer != null) {
                        if (tag.equalsIgnoreCase(getResources().getString(R.string.play))) {
                            PlaybackState.paused = false;
                            if (remoteControlSupported) {
                                remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
                            }
                            mediaPlayer.start();
                        } else if (tag.equalsIgnoreCase(getResources().getString(R.string.pause))) {
                            PlaybackState.paused = true;
                            if (remoteControlSupported) {
                                remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
                            }
                            mediaPlayer.pause();
                        }

                        Log.d("TAG", "TAG Pressed: " + tag);
                    }
                    return false;
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
        // The system recreates a killed service and calls this again, possibly with a null intent.
        // The intent is never read here, so that case still works.
        return START_STICKY;
    }

    /**
     * Updates the main screen bars once a second. It stops when the position reaches the duration
     * read at the start, when the player is null, or on any exception. A 180000 ms song gives
     * about 180 passes.
     */
    @Override
    public void run() {
        int currentPosition = mediaPlayer.getCurrentPosition();
        int totalDuration = mediaPlayer.getDuration();

        while (mediaPlayer != null && currentPosition < totalDuration) {
            try {
                Thread.sleep(1000);
                currentPosition = mediaPlayer.getCurrentPosition();
                MP3_MainActivity.progressBar.setProgress(currentPosition);
                MP3_MainActivity.seekBar.setProgress(currentPosition);
                MP3_MainActivity.seekBar.setMax(mediaPlayer.getDuration());
            } catch (Exception el) {
                break;
            }

        }
    }

    /**
     * Left empty on purpose, so focus changes have no effect.
     */
    @Override
    public void onAudioFocusChange(int focusState) {
    }

}
