/*
 * Full-screen player screen that shows the current song with play, pause, next, previous, shuffle
 * and repeat controls, a seek bar, and equalizer, visualizer or bass-boost panels swapped into two
 * frames. Its views sit in static fields, so the static helpers updateSongInfo and
 * updateButtonIcons can refresh them from the shared PlaybackState and the static mediaPlayer of
 * MP3_SongService. Progress moves along two paths. A one-thread scheduler posts a message every
 * 200 ms to progressHandler, which updates the elapsed-time text, and run(), started on a new
 * Thread after track changes, moves the seek bar and cover ring once a second. initViews must run
 * before setListeners, and onDestroy stops the scheduler.
 */
package com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.MP3_activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.RemoteControlClient;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.Holder;
import com.orhanobut.dialogplus.OnBackPressListener;
import com.orhanobut.dialogplus.OnCancelListener;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.MP3_service.MP3_SongService;
import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.R;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.IllegalFormatConversionException;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import unnamed.BassBoostFragment;
import unnamed.ConnectPrefs;
import unnamed.EqualizerFragment;
import unnamed.MediaHolder;
import unnamed.MusicUtils;
import unnamed.MusicNotification;
import unnamed.PlaybackState;
import unnamed.PlayerController;
import unnamed.Playlist;
import unnamed.Song;
import unnamed.VisualizerFragment;
import unnamed.TypeToken;

/**
 * Implementing Runnable lets the click handlers start the progress loop with new Thread(this);
 * each next, previous or first play click starts another such thread, and each one loops
 * independently until its own end condition.
 */
public class MP3_ExatraActivity extends AppCompatActivity implements Runnable {
    /**
     * equalizerFrame hosts the equalizer, and otherFrame hosts the visualizer or bass-boost panel;
     * each icon click makes one visible and hides the other.
     */
    public FrameLayout equalizerFrame, otherFrame;
    /**
     * equalizerFragment is created in initViews and reused. otherFragment is replaced by the
     * visualizer and bass-boost clicks and reshown by the circle icon; it stays null until one of
     * those two clicks.
     */
    public Fragment equalizerFragment, otherFragment;
    /**
     * Single-thread scheduler created in initViews that drives the 200 ms text tick; onDestroy
     * shuts it down.
     */
    public ScheduledExecutorService scheduler;

    public ImageView backButton, equalizerIcon, visualizerIcon, circleIcon, bassBoostIcon;
    /**
     * Static so that worker threads and static helpers can reach it; its max is set from
     * getDuration(), so its scale is milliseconds.
     */
    public static SeekBar progressBar;
    /**
     * The first three are filled by updateSongInfo; bufferDurationText shows elapsed time from the
     * tick or from a user seek.
     */
    public static TextView nowPlayingText, albumArtistText, durationText, bufferDurationText;
    /**
     * Icons for these buttons are chosen by updateButtonIcons from PlaybackState flags.
     */
    public static ImageView repeatButton, shuffleButton, nextButton, previousButton, playButton;
    public ImageView menuImage;
    public static LinearLayout equalizerView;
    /**
     * Created in initViews; showNotification is called after every play or pause toggle.
     */
    public MusicNotification playbackNotifier;
    /**
     * Set to true only after a file is actually deleted, and returned to the caller as the
     * "isDelete" extra on back.
     */
    public boolean songDeleted = false;
    /**
     * Set to this in initViews; the static helpers use it as their Context, and the menu click
     * uses it as the sheet's host.
     */
    public static  Activity activity;

    public static Gson gson = new Gson();
    /**
     * Stored playlists, decoded from ConnectPrefs with gson and playlistListType when a song is
     * deleted.
     */
    public static ArrayList<Playlist> playlists = new ArrayList<>();
    /**
     * The anonymous subclass captures the generic List<Playlist> type, so gson can decode the
     * stored JSON into typed Playlist objects.
     */
    public static Type playlistListType = new TypeToken<List<Playlist>>() {
    }.getType();

    /**
     * Hidden elsewhere while the visualizer is full screen, and made visible again by
     * onBackPressed.
     */
    public static RelativeLayout upperLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mp3_extra);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Views must be found before setListeners attaches handlers to them; reversing these calls
        // would hit null fields.
        initViews();
        setListeners();
    }

    /**
     * Chooses icons from PlaybackState.paused, repeat and shuffle. While the service runs, paused
     * shows the play icon; when the service is not running, the play icon mapping is reversed, so
     * paused shows the stop icon. Repeat and shuffle map the same way in both branches. A
     * NullPointerException, for example when the static buttons are not yet set, is swallowed and
     * leaves the icons unchanged.
     */
    public static void updateButtonIcons() {
        try {
            if (MusicUtils.isServiceRunning(com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.MP3_service.MP3_SongService.class.getName(), activity)) {
                if (PlaybackState.paused) {
                    playButton.setImageResource(R.drawable.mp3_play);
                } else {
                    playButton.setImageResource(R.drawable.mp3_stop);
                }
                if (PlaybackState.repeat) {
                    repeatButton.setImageResource(R.drawable.mp3_repetefill);
                } else {
                    repeatButton.setImageResource(R.drawable.mp3_refresh);
                }
                if (PlaybackState.shuffle) {
                    shuffleButton.setImageResource(R.drawable.mp3_shufflefill);
                } else {
                    shuffleButton.setImageResource(R.drawable.mp3_shuffle);
                }
            } else {
                if (PlaybackState.paused) {
                    playButton.setImageResource(R.drawable.mp3_stop);
                } else {
                    playButton.setImageResource(R.drawable.mp3_play);
                }
                if (PlaybackState.repeat) {
                    repeatButton.setImageResource(R.drawable.mp3_repetefill);
                } else {
                    repeatButton.setImageResource(R.drawable.mp3_refresh);
                }
                if (PlaybackState.shuffle) {
                    shuffleButton.setImageResource(R.drawable.mp3_shufflefill);
                } else {
                    shuffleButton.setImageResource(R.drawable.mp3_shuffle);
                }
            }
        } catch (NullPointerException npe) {

        }
    }

    /**
     * Builds and shows a bottom sheet, expanded, at a gravity such as Gravity.BOTTOM. Touching
     * outside cancels it only when cancelable is true.
     */
    public static void showSheet(final Activity activity, Holder sheetContent, int gravity, OnClickListener itemClickListener,
                                 OnCancelListener sheetCancelListener, OnDismissListener sheetDismissListener, boolean cancelable) {
        // Assembles the DialogPlus from the given holder and listeners; create() then show()
        // displays it at once.
        DialogPlusBuilder builder = DialogPlus.newDialog(activity);
        builder.setContentHolder(sheetContent);
        builder.setGravity(gravity);
        // The back-press listener has an empty body, so nothing of this class runs when back is
        // pressed inside the sheet.
        builder.setOnBackPressListener(new OnBackPressListener() {
            @Override
            public void onBackPressed(DialogPlus dialogPlus) {
            }

        });
        builder.setOnClickListener(itemClickListener);
        builder.setOnCancelListener(sheetCancelListener);
        builder.setOnDismissListener(sheetDismissListener);
        builder.setCancelable(cancelable);
        builder.setExpanded(true);
        final DialogPlus sheet = builder.create();
        sheet.show();
    }

    /**
     * Reads the song at PlaybackState.currentIndex for the title, artist and duration text. Errors
     * such as an index past the list end are printed, and the method goes on.
     */
    public static void updateSongInfo() {

        try {
            String songTitle = PlaybackState.songs.get(PlaybackState.currentIndex).getTitle();
            String songArtist = PlaybackState.songs.get(PlaybackState.currentIndex).getArtist();
            PlaybackState.songs.get(PlaybackState.currentIndex).getAlbum();
            PlaybackState.songs.get(PlaybackState.currentIndex).getGenre();
            Log.e("songnamePlayingXXX", songTitle);
            nowPlayingText.setText(songTitle);
            albumArtistText.setText(songArtist);
            durationText.setText(MusicUtils.formatDuration((int) PlaybackState.songs.get(PlaybackState.currentIndex).getDuration()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // A separate try block, so a missing player or album-art failure cannot undo the text
        // already set above.
        try {
            // Cover progress and max are whole seconds from the millisecond player values, for
            // example 245900 ms becomes 245.
            MediaHolder.circleProgress.setProgress((int) TimeUnit.MILLISECONDS.toSeconds(MP3_SongService.mediaPlayer.getCurrentPosition()));
            MediaHolder.circleProgress.setMax((int) TimeUnit.MILLISECONDS.toSeconds(MP3_SongService.mediaPlayer.getDuration()));

            // Album art is looked up by the song's album id; when none is found, the bundled
            // default cover is used instead.
            Bitmap art = MusicUtils.getAlbumArt(activity, PlaybackState.songs.get(PlaybackState.currentIndex).getAlbumId());
            Log.e("album id", String.valueOf(art));
            if (art != null) {
                MediaHolder.circleProgress.setCoverDrawable(new BitmapDrawable(activity.getResources(), art));
            } else {
                MediaHolder.circleProgress.setCoverDrawable(R.drawable.mp3_default_albumart);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @SuppressLint("WrongConstant")
    public final void setListeners() {
        // Routes through onBackPressed so that the "isDelete" result is set before the screen
        // finishes.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // With shuffle on, a random index different from the current one is drawn before
                // playNext is called. With 5 songs and current index 2, nextInt(5) is repeated
                // until it returns something other than 2, for example 4. With one song or none,
                // the loop is skipped and the index stays. Afterwards the bar is reset to 0 and
                // rescaled to the new track's duration, and a fresh progress thread starts. Index
                // and null errors are swallowed, which can leave the screen partly updated.
                try {
                    if (MP3_SongService.shuffleEnabled) {
                        Log.e("shuffleSong", String.valueOf(MP3_SongService.shuffleEnabled));
                        int mCurrentIndex = PlaybackState.currentIndex;
                        // pick a different random song; only possible with more than one song
                        while (mCurrentIndex == PlaybackState.currentIndex && PlaybackState.songs.size() > 1) {
                            mCurrentIndex = MP3_SongService.random.nextInt(PlaybackState.songs.size());
                        }
                        PlaybackState.currentIndex = mCurrentIndex;
                        PlayerController.playNext(getApplicationContext());
                    } else {
                        PlayerController.playNext(getApplicationContext());
                    }
                    progressBar.setProgress(0);
                    durationText.setText(MusicUtils.formatDuration(MP3_SongService.mediaPlayer.getDuration()));
                    progressBar.setMax(MP3_SongService.mediaPlayer.getDuration());
                    new Thread(MP3_ExatraActivity.this).start();
                    updateSongInfo();
                } catch (IndexOutOfBoundsException ex) {

                } catch (NullPointerException npe) {

                }
            }
        });

        shuffleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The service flips its shuffle flag first, so the icon refresh reads the new
                // value.
                MP3_SongService.toggleShuffle();
                updateButtonIcons();
            }
        });

        repeatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The service flips its repeat flag first, so the icon refresh reads the new
                // value.
                MP3_SongService.toggleRepeatSong();
                updateButtonIcons();
            }
        });


        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // If the service is not running yet, paused is forced to true first. The toggle
                // below then flips it to false and calls start() on the player, provided
                // mediaPlayer already exists.
                if (!MusicUtils.isServiceRunning(com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.MP3_service.MP3_SongService.class.getName(), MP3_ExatraActivity.this)) {
                   PlaybackState.paused = true;
                    // Starts the service and a progress thread. The cover update below may fail
                    // while the player does not yet exist, and that failure is ignored.
                    startService(new Intent(MP3_ExatraActivity.this, MP3_SongService.class));
                    new Thread(MP3_ExatraActivity.this).start();

                    try {

                        MediaHolder.circleProgress.startRotation();
                        MediaHolder.circleProgress.setProgress((int) TimeUnit.MILLISECONDS.toSeconds(MP3_SongService.mediaPlayer.getCurrentPosition()));
                        MediaHolder.circleProgress.setMax((int) TimeUnit.MILLISECONDS.toSeconds(MP3_SongService.mediaPlayer.getDuration()));

                    } catch (Exception ex) {

                    }
                    if (MP3_SongService.remoteControlSupported) {
                        MP3_SongService.remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
                    }

                }

                Log.d("TAG", "onClick132564: " + PlaybackState.paused);

                // Toggles the pause flag. When mediaPlayer is null, the flag still flips and only
                // the player, cover and remote-control calls are skipped.
                if (PlaybackState.paused) {
                    PlaybackState.paused = false;

                    if (MP3_SongService.mediaPlayer != null) {
                        MP3_SongService.mediaPlayer.start();
                        try {

                            MediaHolder.circleProgress.startRotation();
                            MediaHolder.circleProgress.setProgress((int) TimeUnit.MILLISECONDS.toSeconds(MP3_SongService.mediaPlayer.getCurrentPosition()));
                            MediaHolder.circleProgress.setMax((int) TimeUnit.MILLISECONDS.toSeconds(MP3_SongService.mediaPlayer.getDuration()));

                        } catch (Exception ex) {

                        }
                        // The remote-control state is reported only when the service marks it
                        // supported, to avoid touching a client that may not exist.
                        if (MP3_SongService.remoteControlSupported) {
                            MP3_SongService.remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
                        }
                    }

                } else {
                    PlaybackState.paused = true;

                    if (MP3_SongService.mediaPlayer != null) {
                        MP3_SongService.mediaPlayer.pause();
                        if (MP3_SongService.remoteControlSupported) {
                            MP3_SongService.remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
                        }
                        try {

                            MediaHolder.circleProgress.stopRotation();
                            MediaHolder.circleProgress.setProgress((int) TimeUnit.MILLISECONDS.toSeconds(MP3_SongService.mediaPlayer.getCurrentPosition()));
                            MediaHolder.circleProgress.setMax((int) TimeUnit.MILLISECONDS.toSeconds(MP3_SongService.mediaPlayer.getDuration()));

                        } catch (Exception ex) {

                        }
                    }
                }
                // Runs after either branch: the icons, the visualizer's own buttons (any error
                // ignored) and the notification all reflect the new pause state.
                updateButtonIcons();
                try {
                    VisualizerFragment.updateButtons();
                } catch (Exception ex) {

                }
                playbackNotifier.showNotification();
            }
        });

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the next handler: with shuffle on, a random index different from the
                // current one is set first, then playPrevious is called and the bar, duration
                // text, progress thread and song info are refreshed.
                try {

                    if (MP3_SongService.shuffleEnabled) {
                        Log.e("shuffleSong", String.valueOf(MP3_SongService.shuffleEnabled));
                        int mCurrentIndex = PlaybackState.currentIndex;
                        // pick a different random song; only possible with more than one song
                        while (mCurrentIndex == PlaybackState.currentIndex && PlaybackState.songs.size() > 1) {
                            mCurrentIndex = MP3_SongService.random.nextInt(PlaybackState.songs.size());
                        }
                        PlaybackState.currentIndex = mCurrentIndex;
                        PlayerController.playPrevious(getApplicationContext());
                    } else {
                        PlayerController.playPrevious(getApplicationContext());
                    }
                    progressBar.setProgress(0);
                    durationText.setText(MusicUtils.formatDuration(MP3_SongService.mediaPlayer.getDuration()));
                    progressBar.setMax(MP3_SongService.mediaPlayer.getDuration());
                    new Thread(MP3_ExatraActivity.this).start();
                    updateSongInfo();
                } catch (IndexOutOfBoundsException iobe) {

                } catch (NullPointerException npe) {

                }
            }
        });

        // Only user drags seek; calls to setProgress from run() arrive with fromUser false, so
        // they do not feed back into seekTo.
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    if (MP3_SongService.mediaPlayer == null)
                        return;
                    if (fromUser) {
                        Log.e("progressdvvvddsdsdsdsv", String.valueOf(progress));
                        int totalduration = MP3_SongService.mediaPlayer.getDuration();
                        int currentPostion = MP3_SongService.mediaPlayer.getCurrentPosition();
                        Log.e("musictimeghsufeghh", String.valueOf(totalduration + "  " + currentPostion));
                        int starttime = (currentPostion / 1000) % 60;
                        Log.e("starttime", String.valueOf((float) currentPostion / 40 + " " + totalduration + " " + currentPostion));
                        // progress is already in milliseconds because the bar's max is
                        // getDuration(). A drag to 90000 seeks to 90000 ms, shows that value
                        // formatted as text, and sets the cover to 90 seconds.
                        MP3_SongService.mediaPlayer.seekTo(progress);

                        bufferDurationText.setText(MusicUtils.formatDuration(progress));


                        MediaHolder.circleProgress.setProgress((int) TimeUnit.MILLISECONDS.toSeconds(MP3_SongService.mediaPlayer.getCurrentPosition()));
                    }
                } catch (Exception ex) {
                    Log.e("seek bar", "" + ex);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        menuImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the menu for the song at currentIndex, which an empty song list would make
                // throw.
                showSongMenu(activity, Gravity.BOTTOM, false, PlaybackState.songs.get(PlaybackState.currentIndex), PlaybackState.currentIndex);

            }
        });
        equalizerIcon.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                // Shows the equalizer frame and hides the other; the same fragment instance is
                // re-committed on each click.
                otherFrame.setVisibility(View.GONE);
                equalizerFrame.setVisibility(View.VISIBLE);
                if (equalizerFragment == null)
                    equalizerFragment = new EqualizerFragment();
                if (equalizerFragment != null) {
                    FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
                    mFragmentTransaction.replace(R.id.equalizer_frame, equalizerFragment);
                    mFragmentTransaction.commit();
                }
            }
        });
        visualizerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new VisualizerFragment is created on each click, and it becomes the one the
                // circle icon reshows.
                otherFrame.setVisibility(View.VISIBLE);
                equalizerFrame.setVisibility(View.GONE);
                otherFragment = new VisualizerFragment();

                if (otherFragment != null) {
                    FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
                    mFragmentTransaction.replace(R.id.other_frame, otherFragment);
                    mFragmentTransaction.commit();
                }
            }
        });
        circleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reshows the last visualizer or bass-boost fragment. If neither has been opened
                // yet, only the frame visibility changes.
                otherFrame.setVisibility(View.VISIBLE);
                equalizerFrame.setVisibility(View.GONE);
                v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.mp3_image_click));
                if (otherFragment != null) {
                    FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
                    mFragmentTransaction.replace(R.id.other_frame, otherFragment);
                    mFragmentTransaction.commit();
                }
            }
        });
        bassBoostIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otherFrame.setVisibility(View.VISIBLE);
                equalizerFrame.setVisibility(View.GONE);
                v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.mp3_image_click));
                // A new BassBoostFragment replaces otherFragment, so the circle icon now reshows
                // bass boost.
                otherFragment = new BassBoostFragment();
                if (otherFragment != null) {
                    FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
                    mFragmentTransaction.replace(R.id.other_frame, otherFragment);
                    mFragmentTransaction.commit();
                }
            }
        });
    }

    public void showDeleteDialog( final Context context, final String songPath, final int songIndex){
        // The playlists are reloaded from ConnectPrefs each time. When the stored string is empty,
        // playlists stays empty after clear() and no playlist is touched.
        playlists.clear();
        if (!ConnectPrefs.getAllSongs(context).equalsIgnoreCase(""))
            playlists = gson.fromJson(ConnectPrefs.getAllSongs(context), playlistListType);
        // A TextView is built by hand and set as the dialog's custom title, with the app's primary
        // color as its background.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final TextView mTextView = new TextView(context);
        mTextView.setText(" Delete");
        mTextView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
        mTextView.setPadding(20, 20, 20, 20);
        mTextView.setGravity(Gravity.START);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setTypeface(null, Typeface.BOLD);
        mTextView.setTextSize(20);
        builder.setCustomTitle(mTextView);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogLayout = inflater.inflate(R.layout.mp3_deletedialog_layout, null);
        builder.setView(dialogLayout);
        final AlertDialog dialog = builder.create();
        Button btn_yes = dialogLayout.findViewById(R.id.btn_yes);
        btn_yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Acts only on an existing regular file. The MediaStore row is removed before the
                // file itself, and the in-memory list and playlists change only when File.delete()
                // reports success.
                try {
                    File file = new File(songPath);
                    if (file.exists() && file.isFile()) {
                        deleteFromMediaStore(context, songPath);
                        if (file.delete()) {
                            // Removes by position. songIndex is the index captured when the menu
                            // opened.
                            PlaybackState.songs.remove(songIndex);
                              if (playlists.size() > 0) {
                                // Each playlist drops the entry equal to a Song carrying only this
                                // path, so the match depends on Song's equals. The list is saved
                                // back to ConnectPrefs only when at least one playlist was loaded.
                                for (int playlistIdx = 0; playlistIdx < playlists.size(); playlistIdx++) {
                                    Song song = new Song();
                                    song.setPath(songPath);
                                    if (playlists.get(playlistIdx).getSongs().contains(song))
                                        playlists.get(playlistIdx).getSongs().remove(song);
                                }
                                ConnectPrefs.setAllSongs(context, gson.toJson(playlists));
                            }
                            songDeleted = true;
                            Log.d("TAG", "onClick: " + PlaybackState.currentIndex);
                            // After removal the following songs shift down by one. Deleting index
                            // 3 moves the old index 4 to 3, and currentIndex goes from 3 to 2
                            // before playNext is called. Deleting index 0 leaves it at -1.
                            PlaybackState.currentIndex--;
                            Log.d("TAG", "onClick: " + PlaybackState.currentIndex);
                            PlayerController.playNext(getApplicationContext());
                            updateSongInfo();
                            updateButtonIcons();
                        }
                    }
                    // The dialog closes whether or not a file was deleted; if anything above
                    // throws, the catch skips this and the dialog stays open.
                    dialog.dismiss();
                } catch (Exception e) {

                }
            }
        });
        // "No" only closes the dialog, leaving the file, list and playlists untouched.
        Button btn_no = dialogLayout.findViewById(R.id.btn_no);
        btn_no.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void deleteFromMediaStore(Context mContext, String songPath) {
        try {
            // Deletes audio rows whose DATA column equals the path, passed as a selection
            // argument; failures are printed and do not stop the file deletion that follows.
            mContext.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.DATA + "=?", new String[]{songPath});
        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    public final void initViews() {
        // Must be set before updateSongInfo and updateButtonIcons below, which use activity as
        // their Context.
        activity = this;
        MP3_MainActivity.isActive = false;
        Toolbar mToolbar = findViewById(R.id.eq_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Equalizer");
        // Finds the toolbar child TextView whose text equals the activity title and gives it the
        // asset font at size 20; the loop stops at the first match.
        for (int index = 0; index < mToolbar.getChildCount(); index++) {
            View child = mToolbar.getChildAt(index);
            if (child instanceof TextView) {
                TextView mTextView = (TextView) child;
                Typeface mTypeface = Typeface.createFromAsset(getAssets(), "MP3_fonts/regular.otf");
                if (mTextView.getText().equals(getTitle())) {
                    mTextView.setTypeface(mTypeface);
                    mTextView.setTextSize(20);
                    break;
                }
            }
        }
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        playbackNotifier = new MusicNotification(getApplicationContext());

        // Coloring the status bar needs Lollipop or later, so older versions keep the default.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
        }
        backButton = findViewById(R.id.btn_back);
        nowPlayingText = findViewById(R.id.textNowPlaying);
        albumArtistText = findViewById(R.id.textAlbumArtist);
        menuImage = findViewById(R.id.imgmenu);
        equalizerFrame = findViewById(R.id.equalizer_frame);
        otherFrame = findViewById(R.id.other_frame);
        equalizerIcon = findViewById(R.id.equalizer_icon);
        visualizerIcon = findViewById(R.id.visualizer_icon);
        circleIcon = findViewById(R.id.circle_icon);
        bassBoostIcon = findViewById(R.id.bassboost_icon);
        progressBar = findViewById(R.id.progressBar);
        durationText = findViewById(R.id.textDuration);
        bufferDurationText = findViewById(R.id.textBufferDuration);
        repeatButton = findViewById(R.id.btnRepeat);
        shuffleButton = findViewById(R.id.btnShuffle);
        nextButton = findViewById(R.id.btnNext);
        previousButton = findViewById(R.id.btnpre);
        playButton = findViewById(R.id.btnPlay);
        equalizerView = findViewById(R.id.equalizer_view);
        LinearLayout playerControls = findViewById(R.id.play_layout);
        upperLayout = findViewById(R.id.upperLayout);
        // The first tick comes 200 ms after scheduling, and then 200 ms after each previous tick
        // ends. The tick only posts a message, so progressHandler updates the text on the thread
        // that created it.
        scheduler = Executors.newScheduledThreadPool(1);
        updateSongInfo();
        updateButtonIcons();
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                progressHandler.sendMessage(progressHandler.obtainMessage());
            }
        }, 200, 200, TimeUnit.MILLISECONDS);
        // The bar is rescaled and a progress thread started only when a player already exists;
        // otherwise the bar stays at 0 until a play or track change.
        progressBar.setProgress(0);
        if (MP3_SongService.mediaPlayer != null) {
            progressBar.setMax(MP3_SongService.mediaPlayer.getDuration());
            new Thread(MP3_ExatraActivity.this).start();
        }
        // The equalizer panel is placed in its frame at start, so the screen opens on it.
        equalizerFragment = new EqualizerFragment();
        if (equalizerFragment != null) {
            FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
            mFragmentTransaction.replace(R.id.equalizer_frame, equalizerFragment);
            mFragmentTransaction.commit();
        }
    }

    //progress time handler
    public void updateProgressText() {
        // Updates only while playing, so a paused track keeps its last elapsed time. Only
        // IllegalFormatConversionException is caught here.
        try {
            if (MP3_SongService.mediaPlayer != null && MP3_SongService.mediaPlayer.isPlaying())
                bufferDurationText.setText(MusicUtils.formatDuration(MP3_SongService.mediaPlayer.getCurrentPosition()));
        } catch (IllegalFormatConversionException ex) {
        }
    }

    /**
     * Created during construction on the main thread, so handleMessage runs there, and the
     * scheduler thread never touches the views directly.
     */
    public Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateProgressText();
        }
    };
    public void showSongMenu(final Activity activity, int gravity, boolean cancelable, final Song song, final int currentIndex) {
        showSheet(activity, new ViewHolder(R.layout.mp3_fragment_bottom), gravity, new OnClickListener() {

            @Override
            public void onClick(DialogPlus bottomSheet, View clickedView) {
                // View.findViewById returns the view itself when its own id matches, so each
                // comparison checks the clicked view's id; for example, clicking the delete row
                // opens the delete dialog for this song's path and index.
                if (clickedView == clickedView.findViewById(R.id.add_to_playlist)) {
                    MusicUtils.showPlaylistMenu(activity, song, clickedView);
                } else if (clickedView == clickedView.findViewById(R.id.set_as_ringtone)) {
                    MusicUtils.setAsRingtone(activity, song);
                } else if (clickedView == clickedView.findViewById(R.id.delete)) {
                    showDeleteDialog(activity,song.getPath(),currentIndex);
                } else if (clickedView == clickedView.findViewById(R.id.song_detail)) {
                    MusicUtils.showSongDetails(activity, song);
                } else if (clickedView == clickedView.findViewById(R.id.share_layout)) {
                    MusicUtils.shareAudioFile(activity, song.getPath());
                } else if (clickedView == clickedView.findViewById(R.id.layout_cancle)) {
                    bottomSheet.dismiss();

                }
            }
        }, new OnCancelListener() {
            @Override
            public void onCancel(DialogPlus bottomSheet) {

            }
        }, new OnDismissListener() {
            @Override
            public void onDismiss(DialogPlus bottomSheet) {

            }
        }, cancelable);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed()
    {
        try {
            // touchFlag marks the visualizer's full-screen mode. The first back press only leaves
            // full screen and restores the upper layout and equalizer view. Because touchFlag was
            // just cleared, playLayout always ends hidden. Otherwise the screen finishes with
            // RESULT_OK and songDeleted in "isDelete".
            if (VisualizerFragment.touchFlag) {
                VisualizerFragment.touchFlag = false;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                VisualizerFragment.fullScreenButton.setVisibility(View.VISIBLE);
                if (VisualizerFragment.touchFlag) {
                    VisualizerFragment.playLayout.setVisibility(View.VISIBLE);
                } else {
                    VisualizerFragment.playLayout.setVisibility(View.GONE);
                }
                upperLayout.setVisibility(View.VISIBLE);
                equalizerView.setVisibility(View.VISIBLE);
            } else {
                Intent mIntent = new Intent();
                mIntent.putExtra("isDelete", songDeleted);
                setResult(RESULT_OK, mIntent);
                finish();
                super.onBackPressed();
            }
        } catch (Exception ex) {
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.v("TAG", "cxsadcacas   " + event.toString());
        // Volume keys resync the equalizer's volume bar with the music stream volume. Returning
        // false leaves the key unconsumed, so default volume handling still runs. Back is routed
        // to onBackPressed and consumed.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            try {
                EqualizerFragment.volumeSeekBar.setProgress(EqualizerFragment.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            } catch (Exception ex) {
            }
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            try {
                EqualizerFragment.volumeSeekBar.setProgress(EqualizerFragment.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            } catch (Exception ex) {
            }
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void run() {
        //get current position
        if (MP3_SongService.mediaPlayer == null)
            return;
        // totalDuration is read once, so the loop compares against the track playing when this
        // thread started. It ends when the position reaches that value, when the player becomes
        // null, or when any exception occurs in the sleep or the bar update.
        int currentPosition = MP3_SongService.mediaPlayer.getCurrentPosition();
        int totalDuration = MP3_SongService.mediaPlayer.getDuration();
        while (MP3_SongService.mediaPlayer != null
                && currentPosition < totalDuration) {
            try {
                Thread.sleep(1000);
                currentPosition = MP3_SongService.mediaPlayer.getCurrentPosition();
                // progressBar is scaled in milliseconds, because its max is set from
                // getDuration(). The cover below is scaled in whole seconds, for example
                // 183500 ms becomes 183.
                progressBar.setProgress(currentPosition);
            } catch (Exception e) {
                return;
            }
            try {
                MediaHolder.circleProgress.setProgress((int) TimeUnit.MILLISECONDS.toSeconds(MP3_SongService.mediaPlayer.getCurrentPosition()));
            } catch (Exception ex) {

            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops further 200 ms ticks; any progress threads still running from run() are not
        // stopped here.
        scheduler.shutdown();
        super.onDestroy();
    }
}
