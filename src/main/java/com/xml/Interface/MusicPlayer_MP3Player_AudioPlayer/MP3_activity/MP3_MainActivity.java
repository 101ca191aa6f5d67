/*
 * Runs the main player screen: a sliding panel with transport buttons, a seek bar, a progress bar
 * and a rotating album cover, all driven by static state in PlaybackState and by the static media
 * player of MP3_SongService. onCreate loads ads and then builds the views and listeners through
 * initViews and setupClickListeners; on Android 6 and above that happens only after the runtime
 * permission flow reports all five permissions granted. Each button handler changes PlaybackState
 * and the service's player, then calls updateControlVisibility, updateNowPlayingUi or the
 * notification so the visible controls match the new state. Progress moves two ways: a scheduled
 * task posts to uiHandler every 200 ms to refresh the elapsed-time text, and threads running this
 * class's run method move the bars once a second. A four-entry screen menu switches fragment
 * containers or starts share and store intents, and a song bottom sheet leads to a delete dialog
 * that also prunes the stored playlists.
 */
package com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.MP3_activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.RemoteControlClient;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.MP3_service.MP3_SongService;
import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.R;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IllegalFormatConversionException;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import lal.adhish.gifprogressbar.GifView;

import com.orhanobut.dialogplus.OnCancelListener;
import unnamed.BaseOptionAdapter;
import com.orhanobut.dialogplus.OnBackPressListener;
import unnamed.BaseOptionItem;
import unnamed.BottomOptionItem;
import androidx.core.content.ContextCompat;
import com.orhanobut.dialogplus.ViewHolder;
import unnamed.Song;
import unnamed.PlayerController;
import unnamed.ImageLoader;
import unnamed.MusicUtils;
import androidx.fragment.app.FragmentManager;
import unnamed.PlaybackState;
import unnamed.ImageRequest;
import unnamed.Playlist;
import unnamed.LibraryTabsFragment;
import unnamed.AllSongFragment;
import unnamed.ConnectPrefs;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import unnamed.MusicNotification;
import com.orhanobut.dialogplus.Holder;
import unnamed.MediaHolder;
import unnamed.RotatingCoverView;
import unnamed.SupportFragment;
import com.google.gson.Gson;
import com.orhanobut.dialogplus.OnDismissListener;
import unnamed.VisualizerFragment;
import unnamed.TypeToken;
import com.orhanobut.dialogplus.OnClickListener;

/**
 * The activity is its own option listener, so tab taps arrive in onScreenSelected. It is also the
 * Runnable that the play, next and previous handlers hand to new threads for progress updates.
 * Many view fields are static so the static helpers updateControlVisibility and updateNowPlayingUi
 * can reach them without an instance. Those fields stay null until initViews assigns them, so
 * calling a static helper earlier fails inside its own try block.
 */
public class MP3_MainActivity extends AppCompatActivity implements BaseOptionAdapter.OptionSelectListener, Runnable {
    /**
     * Static so other classes and the static helpers can switch the mini-player buttons; assigned
     * in initViews, together with the static transport buttons below.
     */
    public static ImageButton bottomPlayButton;
    public static ImageButton bottomPauseButton;
    public static boolean isActive;
    /**
     * The anonymous subclass keeps List<Playlist> in its generic superclass, so the element type
     * survives at runtime. It is the target type passed to gson.fromJson in showDeleteDialog.
     */
    public static Type playlistListType = new TypeToken<List<Playlist>>() {
    }.getType();
    /**
     * One shared Gson instance, used to read and write the playlists JSON kept in ConnectPrefs.
     */
    public static Gson gson = new Gson();
    /**
     * Static list that showDeleteDialog clears and reloads from preferences on every call, so its
     * contents only reflect storage at the moment the dialog opened.
     */
    public static ArrayList<Playlist> playlists = new ArrayList<>();
    public static ImageButton shuffleFillButton;
    public static ImageButton shuffleButton;
    public static ImageButton previousButton;
    public static ImageButton pauseButton;
    public static ImageButton playButton;
    public static ImageButton nextButton;
    public static ImageButton repeatFillButton;
    public static ImageButton repeatButton;
    public static TextView elapsedTimeText;
    public static TextView totalDurationText;
    public static ImageView albumImage;
    public static TextView nowPlayingText;
    public static SeekBar seekBar;
    /**
     * Single-thread scheduler created in initViews; it only posts messages to uiHandler, because
     * views may be touched only from the main thread.
     */
    public ScheduledExecutorService scheduler;
    /**
     * Icons and titles for the four screen tabs, loaded from array resources in initViews;
     * createScreenTab indexes both arrays in step, so they must have matching lengths.
     */
    public Drawable[] screenIcons;
    public String[] screenTitles;
    public static TextView artistText;
    public SlidingUpPanelLayout slidingPanel;
    public FrameLayout supportFragmentContainer;
    public RelativeLayout upperLayout;
    public ImageView menuButton;
    public LinearLayout bottomBannerContainer; // bottom banner layout
    public AdView bannerAd;
    public InterstitialAd interstitialAd;
    public AlertDialog adDialog;
    public RelativeLayout buttonLayout;
    public FrameLayout allFragmentContainer;
    public MusicNotification notificationHelper;
    public ImageView belowArrowImage;
    public ImageView visualizerImage;
    public ImageView equalizerImage;
    public LinearLayout playLayout;
    /**
     * Counts back presses inside a 3-second window; see onBackPressed.
     */
    public int exitPressCount = 0;
    public static ProgressBar progressBar;

    /**
     * Kept from onCreate so initViews can receive it later, after the asynchronous permission
     * result arrives.
     */
    public Bundle savedInstanceState = null;

    /**
     * Static accessor used by the anonymous listeners to read the current interstitial instance.
     * It returns null if loadInterstitialAd has not run yet.
     */
    public static InterstitialAd getInterstitialAd(MP3_MainActivity activity) {
        return activity.interstitialAd;
    }

    /**
     * Sets which of each pair of buttons is visible (play or pause, plain or filled repeat, plain
     * or filled shuffle) from the flags in PlaybackState, for both the full panel and the bottom
     * bar. Any exception is swallowed, including the null views seen before initViews has run.
     */
    @SuppressLint("WrongConstant")
    public static void updateControlVisibility() {

        try {
            // The same flags show different buttons depending on whether the service runs. With it
            // running, paused shows play; without it, paused shows pause. Repeat and shuffle
            // map the same way in both branches.
            if (MusicUtils.isServiceRunning(MP3_SongService.class.getName(), appActivity)) {

                // Example: the service is running and paused is true, so play shows and pause
                // hides in both the panel and the bottom bar, inviting the user to resume.
                if (PlaybackState.paused) {
                    playButton.setVisibility(View.VISIBLE);
                    pauseButton.setVisibility(View.GONE);
                    bottomPlayButton.setVisibility(View.VISIBLE);
                    bottomPauseButton.setVisibility(View.GONE);
                } else {
                    playButton.setVisibility(View.GONE);
                    pauseButton.setVisibility(View.VISIBLE);
                    bottomPlayButton.setVisibility(View.GONE);
                    bottomPauseButton.setVisibility(View.VISIBLE);
                }

                if (PlaybackState.repeat) {
                    repeatButton.setVisibility(View.GONE);
                    repeatFillButton.setVisibility(View.VISIBLE);

                } else {
                    repeatButton.setVisibility(View.VISIBLE);
                    repeatFillButton.setVisibility(View.GONE);
                }
                if (PlaybackState.shuffle) {
                    shuffleButton.setVisibility(View.GONE);
                    shuffleFillButton.setVisibility(View.VISIBLE);
                } else {
                    shuffleButton.setVisibility(View.VISIBLE);
                    shuffleFillButton.setVisibility(View.GONE);
                }
            } else {
                if (PlaybackState.paused) {
                    playButton.setVisibility(View.GONE);
                    pauseButton.setVisibility(View.VISIBLE);
                    bottomPlayButton.setVisibility(View.GONE);
                    bottomPauseButton.setVisibility(View.VISIBLE);
                } else {
                    playButton.setVisibility(View.VISIBLE);
                    pauseButton.setVisibility(View.GONE);
                    bottomPlayButton.setVisibility(View.VISIBLE);
                    bottomPauseButton.setVisibility(View.GONE);
                }
                if (PlaybackState.repeat) {
                    repeatButton.setVisibility(View.GONE);
                    repeatFillButton.setVisibility(View.VISIBLE);

                } else {
                    repeatButton.setVisibility(View.VISIBLE);
                    repeatFillButton.setVisibility(View.GONE);
                }
                if (PlaybackState.shuffle) {
                    shuffleButton.setVisibility(View.GONE);
                    shuffleFillButton.setVisibility(View.VISIBLE);
                } else {
                    shuffleButton.setVisibility(View.VISIBLE);
                    shuffleFillButton.setVisibility(View.GONE);
                }

            }


        } catch (Exception e) {
        }
    }

    /**
     * Builds and shows a DialogPlus sheet in one call. The caller supplies the content holder,
     * gravity and the three listeners, and cancelable decides whether an outside tap closes it.
     */
    public static void showBottomSheet(Activity activity, Holder sheetContent, int gravity, OnClickListener clickListener, OnCancelListener cancelListener, OnDismissListener dismissListener, boolean cancelable) {
        DialogPlusBuilder bottomSheetBuilder = DialogPlus.newDialog(activity);
        bottomSheetBuilder.setContentHolder(sheetContent);
        bottomSheetBuilder.setGravity(gravity);
        // The back-press listener has an empty body, so this sheet adds no behaviour of its own on
        // back.
        bottomSheetBuilder.setOnBackPressListener(new OnBackPressListener() {

            public void onBackPressed(DialogPlus dialogPlus) {
            }
        });
        bottomSheetBuilder.setOnClickListener(clickListener);
        bottomSheetBuilder.setOnCancelListener(cancelListener);
        bottomSheetBuilder.setOnDismissListener(dismissListener);
        bottomSheetBuilder.setCancelable(cancelable);
        // Expanded mode is set before create(), because the builder's settings are fixed when the
        // dialog is built.
        bottomSheetBuilder.setExpanded(true);

        DialogPlus bottomSheet = bottomSheetBuilder.create();
        bottomSheet.show();
    }

    /**
     * Fills the panel with the current song's title, artist and album art, then syncs the rotating
     * cover's progress and picture with the player. The two try blocks are independent: a bad
     * index or missing player in one does not stop the other.
     */
    public static void updateNowPlayingUi() {
        try {

            // Each lookup indexes PlaybackState.songs with currentIndex; an empty list or an index
            // out of range throws here and jumps to the outer catch, so the texts and the art are
            // left unchanged.
            String songname = PlaybackState.songs.get(PlaybackState.currentIndex).getTitle();
            String artistName = PlaybackState.songs.get(PlaybackState.currentIndex).getArtist();
            String albumId = String.valueOf(PlaybackState.songs.get(PlaybackState.currentIndex).getAlbumId());
            PlaybackState.songs.get(PlaybackState.currentIndex).getDuration();

            Log.e("songnamePlayingMain", albumId);


            nowPlayingText.setText(songname);
            artistText.setText(artistName);

            try {
                Log.e("#album_image", albumImage + "==" + "content://media/external/audio/albumart/" + albumId);

                ImageRequest imageRequest = ImageLoader.getInstance().load("content://media/external/audio/albumart/" + albumId);
                imageRequest.placeholder(R.drawable.mp3_default_albumart);
                imageRequest.into(albumImage);
            } catch (Exception e) {
                Log.e("#excc", e.getMessage());
            }


        } catch (Exception e) {
            e.printStackTrace();
            Log.e("#e22xcc", e.getMessage());
        }

        // albumImage and MediaHolder.circleProgress are the same view (initViews casts one to the
        // other), so this block sets a second picture on that view after the loader call above.
        try {


            // Positions come from the player in milliseconds and are turned into whole seconds,
            // e.g. 95,400 ms at a length of 240,000 ms gives progress 95 of max 240.
            MediaHolder.circleProgress.setProgress((int) TimeUnit.MILLISECONDS.toSeconds(MP3_SongService.mediaPlayer.getCurrentPosition()));
            MediaHolder.circleProgress.setMax((int) TimeUnit.MILLISECONDS.toSeconds(MP3_SongService.mediaPlayer.getDuration()));

            int currentPosition = PlaybackState.currentIndex;
            // The bitmap is fetched by album id; when none comes back, the default album-art
            // drawable is used instead.
            Bitmap cover = MusicUtils.getAlbumArt(appActivity, PlaybackState.songs.get(currentPosition).getAlbumId());
            Log.e("album id", String.valueOf(cover));
            if (cover != null) {
                MediaHolder.circleProgress.setCoverDrawable(new BitmapDrawable(appActivity.getResources(), cover));
            } else {
                MediaHolder.circleProgress.setCoverDrawable(R.drawable.mp3_default_albumart);
            }
        } catch (Exception e2) {

            e2.printStackTrace();
            Log.e("#exc333c", e2.getMessage());
        }
    }

    /**
     * Set to this activity in initViews; the static helpers use it as their Context.
     */
    public static Activity appActivity;

    /**
     * Adds the permission to the list when it is not yet granted. It returns false only when the
     * permission is missing and the system says no rationale should be shown. That happens on a
     * first request and after "don't ask again", and the caller uses it to decide whether to
     * explain before asking.
     */
    @TargetApi(23)
    public final boolean addMissingPermission(List<String> stringsList, String str) {
        if (checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
            stringsList.add(str);
            // A missing permission that still allows a rationale returns true, so it is requested
            // without being named in the explanation dialog.
            if (!shouldShowRequestPermissionRationale(str)) {
                return false;
            }
        }
        return true;
    }

    //INITIALIZING CLICKLISTENERS
    public final void setupClickListeners() {

        // Opens the extra screen, with an interstitial in between when one is loaded.
        equalizerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("call_hystory_main", "main activity" + new Random().nextInt(2));

                // With no loaded ad, the screen opens at once. With one, a non-cancelable waiting
                // dialog is shown first and the decision is made 3 seconds later.
                if (!getInterstitialAd(MP3_MainActivity.this).isAdLoaded()) {
                    startActivity(new Intent(MP3_MainActivity.this, MP3_ExatraActivity.class));
                } else {
                    showAdDialog();
                    Handler handler = new Handler();
                    // After the 3000 ms delay the ad is checked again, since it may have been used
                    // or dropped in the meantime. Either branch dismisses adDialog, so the waiting
                    // dialog never stays up.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // When still loaded, loadAd is called with a config whose listener
                            // opens the extra screen on dismissal; the ad is then shown, and the
                            // navigation waits until the user closes it.
                            if (getInterstitialAd(MP3_MainActivity.this) != null && getInterstitialAd(MP3_MainActivity.this).isAdLoaded()) {
                                getInterstitialAd(MP3_MainActivity.this)
                                        .loadAd(
                                                getInterstitialAd(MP3_MainActivity.this).buildLoadAdConfig().
                                                        withAdListener(new InterstitialAdListener() {
                                                            @Override
                                                            public void onInterstitialDisplayed(Ad ad) {

                                                            }

                                                            @Override
                                                            public void onInterstitialDismissed(Ad ad) {
                                                                startActivity(new Intent(MP3_MainActivity.this, MP3_ExatraActivity.class));
                                                            }

                                                            @Override
                                                            public void onError(Ad ad, AdError adError) {

                                                            }

                                                            @Override
                                                            public void onAdLoaded(Ad ad) {

                                                            }

                                                            @Override
                                                            public void onAdClicked(Ad ad) {

                                                            }

                                                            @Override
                                                            public void onLoggingImpression(Ad ad) {

                                                            }
                                                        })
                                                        .build());
                                // adDialog is the field set by showAdDialog just before this
                                // runnable was posted.
                                adDialog.dismiss();
                                getInterstitialAd(MP3_MainActivity.this).show();
                            } else {
                                adDialog.dismiss();
                                startActivity(new Intent(MP3_MainActivity.this, MP3_ExatraActivity.class));
                            }
                        }
                    }, 3000);
                }


            }
        });
        // Opens the visualizer screen directly, with no ad step.
        visualizerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("call_hystory_main", "main activity" + new Random().nextInt(2));


                startActivity(new Intent(MP3_MainActivity.this, MP3_VisualizerActivity.class));
            }
        });
        // A listener with an empty body; setting any click listener marks the view clickable, so
        // taps on this layout are taken here and do nothing.
        playLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }

        });
        // Opens the song menu for the current song at the bottom of the screen, non-cancelable;
        // with an empty list the get throws and the tap is ignored.
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The current index is passed as the position, which the delete action later
                    // removes from PlaybackState.songs.
                    showSongMenu(appActivity, Gravity.BOTTOM, false, PlaybackState.songs.get(PlaybackState.currentIndex), PlaybackState.currentIndex);
                } catch (IndexOutOfBoundsException e) {
                }
            }
        });

        // Moves to the next track, then resets and re-ranges the bars for the new track's length
        // and restarts the once-a-second progress thread.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Log.e("call_hystory_main", "main activity" + new Random().nextInt(10));


                    // With shuffle on, a random index different from the current one is stored in
                    // PlaybackState before playNext is called, so playNext sees the new index.
                    // Example: five songs at index 2; nextInt(5) is drawn until it is not 2, say
                    // 4, and 4 is stored.
                    if (MP3_SongService.shuffleEnabled) {

                        Log.e("shuffleSong", String.valueOf(MP3_SongService.shuffleEnabled));
                        int currentIndex = PlaybackState.currentIndex;

                        // pick a different random song; a single song has no other to pick
                        while (currentIndex == PlaybackState.currentIndex && PlaybackState.songs.size() > 1) {
                            currentIndex = MP3_SongService.random.nextInt(PlaybackState.songs.size());
                        }
                        PlaybackState.currentIndex = currentIndex;
                        PlayerController.playNext(getApplicationContext());

                    } else
                        PlayerController.playNext(getApplicationContext());
                    // Bars restart at 0 and take the player's duration in milliseconds as max, so
                    // they share the scale that run and the seek listener use.
                    progressBar.setProgress(0);
                    seekBar.setProgress(0);
                    progressBar.setMax(MP3_SongService.mediaPlayer.getDuration());
                    totalDurationText.setText(MusicUtils.formatDuration(MP3_SongService.mediaPlayer.getDuration()));
                    seekBar.setMax(MP3_SongService.mediaPlayer.getDuration());
                    // Each tap starts another thread running run; a thread stops when its track
                    // reaches its end position, when the player becomes null, or on any exception.
                    new Thread(MP3_MainActivity.this).start();
                    progressBar.setMax(MP3_SongService.mediaPlayer.getDuration());
                    updateNowPlayingUi();

                } catch (IndexOutOfBoundsException | NullPointerException e) {

                }

            }
        });

        // Toggles shuffle in the service, then re-derives which shuffle button is visible; the
        // plain and filled buttons share the same toggle.
        shuffleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("call_hystory_main", "main activity" + new Random().nextInt(10));


                // The toggle lives in the service, and PlaybackState.shuffle is what
                // updateControlVisibility reads next, so the visible button follows whatever the
                // toggle stored.
                MP3_SongService.toggleShuffle();
                updateControlVisibility();

            }
        });

        // Same pattern for repeat: the service flips the flag and the plain and filled repeat
        // buttons swap visibility.
        repeatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("call_hystory_main", "main activity" + new Random().nextInt(10));


                MP3_SongService.toggleRepeatSong();
                updateControlVisibility();
            }
        });

        // Filled shuffle button; it runs the same toggle as the plain one, so either visible
        // button flips the state.
        shuffleFillButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("call_hystory_main", "main activity" + new Random().nextInt(10));


                MP3_SongService.toggleShuffle();
                updateControlVisibility();
            }
        });

        // Filled repeat button; it runs the same toggle as the plain repeat button.
        repeatFillButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MP3_SongService.toggleRepeatSong();
                updateControlVisibility();
            }
        });

        // FOR PLAYBUTTON

        playButton.setOnClickListener(new View.OnClickListener() {
            // Play and pause use the same body, and so do the bottom-bar pair. What happens is
            // chosen by PlaybackState.paused, not by which button was tapped: paused resumes,
            // playing pauses.
            @Override
            public void onClick(View view) {
                Log.e("call_hystory_main", "main activity" + new Random().nextInt(10));

                // With no service running, paused is forced true, so the block below takes the
                // resume path and starts playback on this same tap.
                if (!MusicUtils.isServiceRunning(MP3_SongService.class.getName(), MP3_MainActivity.this)) {
                    PlaybackState.paused = true;
                    // startService returns before the service has been created, so mediaPlayer may
                    // still be null in the lines that follow. The null checks below then change
                    // only the flags and buttons, and the try blocks absorb the failed cover
                    // update.
                    startService(new Intent(MP3_MainActivity.this, MP3_SongService.class));
                    new Thread(MP3_MainActivity.this).start();
                    try {
                        MediaHolder.circleProgress.startRotation();
                        MediaHolder.circleProgress.setProgress((int) TimeUnit.MILLISECONDS.toSeconds(MP3_SongService.mediaPlayer.getCurrentPosition()));
                        MediaHolder.circleProgress.setMax((int) TimeUnit.MILLISECONDS.toSeconds(MP3_SongService.mediaPlayer.getDuration()));
                    } catch (Exception e) {
                    }
                    // The remote control client is only touched when the service reports support
                    // for it.
                    if (MP3_SongService.remoteControlSupported) {
                        MP3_SongService.remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
                    }
                }
                Log.d("TAG", "onClick132564: " + PlaybackState.paused);
                // Example: paused true (or forced true above) leads to paused false and
                // mediaPlayer.start(); paused false leads to paused true and pause(). Either way
                // the cover's rotation, progress and max are refreshed in seconds.
                if (PlaybackState.paused) {
                    PlaybackState.paused = false;

                    // A null player skips the start, but paused has already been cleared, so the
                    // buttons will show the playing state.
                    if (MP3_SongService.mediaPlayer != null) {
                        MP3_SongService.mediaPlayer.start();

                        try {
                            MediaHolder.circleProgress.startRotation();
                            MediaHolder.circleProgress.setProgress((int) TimeUnit.MILLISECONDS.toSeconds(MP3_SongService.mediaPlayer.getCurrentPosition()));
                            MediaHolder.circleProgress.setMax((int) TimeUnit.MILLISECONDS.toSeconds(MP3_SongService.mediaPlayer.getDuration()));
                        } catch (Exception e) {

                        }
                        if (MP3_SongService.remoteControlSupported) {
                            MP3_SongService.remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
                        }


                    }
                } else {
                    // Pausing stops the cover rotation but still writes the current position, so
                    // the cover holds where playback stopped.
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
                        } catch (Exception e) {

                        }
                    }
                }

                updateControlVisibility();//updates the visibility of the playback controls based on the current state.
                try {
                    // Keeps the visualizer screen's buttons in step; any exception from that call
                    // is ignored.
                    VisualizerFragment.updateButtons();
                } catch (Exception e) {
                }
                // The notification is rebuilt after every toggle so its controls match the new
                // paused state.
                notificationHelper.showNotification();
            }

        });

        // Same toggle as the play button's handler, since the action depends on
        // PlaybackState.paused, not on this button.
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("call_hystory_main", "main activity" + new Random().nextInt(10));

                if (!MusicUtils.isServiceRunning(MP3_SongService.class.getName(), MP3_MainActivity.this)) {
                    PlaybackState.paused = true;
                    startService(new Intent(MP3_MainActivity.this, MP3_SongService.class));
                    new Thread(MP3_MainActivity.this).start();
                    try {
                        MediaHolder.circleProgress.startRotation();
                        MediaHolder.circleProgress.setProgress((int) TimeUnit.MILLISECONDS.toSeconds(MP3_SongService.mediaPlayer.getCurrentPosition()));
                        MediaHolder.circleProgress.setMax((int) TimeUnit.MILLISECONDS.toSeconds(MP3_SongService.mediaPlayer.getDuration()));
                    } catch (Exception e) {

                    }
                    if (MP3_SongService.remoteControlSupported) {
                        MP3_SongService.remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
                    }
                }
                Log.d("TAG", "onClick132564: " + PlaybackState.paused);
                if (PlaybackState.paused) {
                    PlaybackState.paused = false;

                    if (MP3_SongService.mediaPlayer != null) {
                        MP3_SongService.mediaPlayer.start();

                        try {
                            MediaHolder.circleProgress.startRotation();
                            MediaHolder.circleProgress.setProgress((int) TimeUnit.MILLISECONDS.toSeconds(MP3_SongService.mediaPlayer.getCurrentPosition()));
                            MediaHolder.circleProgress.setMax((int) TimeUnit.MILLISECONDS.toSeconds(MP3_SongService.mediaPlayer.getDuration()));
                        } catch (Exception e) {

                        }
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
                        } catch (Exception e) {

                        }
                    }
                }

                updateControlVisibility();//updates the visibility of the playback controls based on the current state.
                try {
                    VisualizerFragment.updateButtons();
                } catch (Exception e) {
                }
                notificationHelper.showNotification();
            }

        });

        //FOR BOTTOMPLAYBUTTON

        bottomPlayButton.setOnClickListener(new View.OnClickListener() {
            // Bottom-bar play button; same toggle as above, except that the paused-state
            // remote-control update is wrapped in its own try block.
            @Override
            public void onClick(View view) {
                Log.e("call_hystory_main", "main activity" + new Random().nextInt(10));

                if (!MusicUtils.isServiceRunning(MP3_SongService.class.getName(), MP3_MainActivity.this)) {
                    PlaybackState.paused = true;
                    startService(new Intent(MP3_MainActivity.this, MP3_SongService.class));
                    new Thread(MP3_MainActivity.this).start();
                    try {
                        MediaHolder.circleProgress.startRotation();
                        MediaHolder.circleProgress.setProgress((int) TimeUnit.MILLISECONDS.toSeconds(MP3_SongService.mediaPlayer.getCurrentPosition()));
                        MediaHolder.circleProgress.setMax((int) TimeUnit.MILLISECONDS.toSeconds(MP3_SongService.mediaPlayer.getDuration()));
                    } catch (Exception e) {

                    }
                    if (MP3_SongService.remoteControlSupported) {
                        MP3_SongService.remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
                    }
                }
                Log.d("TAG", "onClick132564: " + PlaybackState.paused);
                if (PlaybackState.paused) {
                    PlaybackState.paused = false;

                    if (MP3_SongService.mediaPlayer != null) {
                        MP3_SongService.mediaPlayer.start();

                        try {
                            MediaHolder.circleProgress.startRotation();
                            MediaHolder.circleProgress.setProgress((int) TimeUnit.MILLISECONDS.toSeconds(MP3_SongService.mediaPlayer.getCurrentPosition()));
                            MediaHolder.circleProgress.setMax((int) TimeUnit.MILLISECONDS.toSeconds(MP3_SongService.mediaPlayer.getDuration()));
                        } catch (Exception e) {

                        }
                        if (MP3_SongService.remoteControlSupported) {
                            MP3_SongService.remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
                        }


                    }
                } else {
                    PlaybackState.paused = true;

                    if (MP3_SongService.mediaPlayer != null) {
                        MP3_SongService.mediaPlayer.pause();
                        if (MP3_SongService.remoteControlSupported) {
                            // Any exception from the paused-state update is caught here, so the
                            // cover update below still runs.
                            try {
                                MP3_SongService.remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
                            } catch (Exception e) {
                            }
                        }
                        try {
                            MediaHolder.circleProgress.stopRotation();
                            MediaHolder.circleProgress.setProgress((int) TimeUnit.MILLISECONDS.toSeconds(MP3_SongService.mediaPlayer.getCurrentPosition()));
                            MediaHolder.circleProgress.setMax((int) TimeUnit.MILLISECONDS.toSeconds(MP3_SongService.mediaPlayer.getDuration()));
                        } catch (Exception e) {

                        }
                    }
                }

                updateControlVisibility();//updates the visibility of the playback controls based on the current state.
                try {
                    VisualizerFragment.updateButtons();
                } catch (Exception e) {
                }
                notificationHelper.showNotification();
            }

        });

        // FOR BOTTOMPAUSE BUTTON

        bottomPauseButton.setOnClickListener(new View.OnClickListener() {
            // Bottom-bar pause button; same toggle body as the panel's play button.
            @Override
            public void onClick(View view) {
                Log.e("call_hystory_main", "main activity" + new Random().nextInt(10));

                if (!MusicUtils.isServiceRunning(MP3_SongService.class.getName(), MP3_MainActivity.this)) {
                    PlaybackState.paused = true;
                    startService(new Intent(MP3_MainActivity.this, MP3_SongService.class));
                    new Thread(MP3_MainActivity.this).start();
                    try {
                        MediaHolder.circleProgress.startRotation();
                        MediaHolder.circleProgress.setProgress((int) TimeUnit.MILLISECONDS.toSeconds(MP3_SongService.mediaPlayer.getCurrentPosition()));
                        MediaHolder.circleProgress.setMax((int) TimeUnit.MILLISECONDS.toSeconds(MP3_SongService.mediaPlayer.getDuration()));
                    } catch (Exception e) {

                    }
                    if (MP3_SongService.remoteControlSupported) {
                        MP3_SongService.remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
                    }
                }
                Log.d("TAG", "onClick132564: " + PlaybackState.paused);
                if (PlaybackState.paused) {
                    PlaybackState.paused = false;

                    if (MP3_SongService.mediaPlayer != null) {
                        MP3_SongService.mediaPlayer.start();

                        try {
                            MediaHolder.circleProgress.startRotation();
                            MediaHolder.circleProgress.setProgress((int) TimeUnit.MILLISECONDS.toSeconds(MP3_SongService.mediaPlayer.getCurrentPosition()));
                            MediaHolder.circleProgress.setMax((int) TimeUnit.MILLISECONDS.toSeconds(MP3_SongService.mediaPlayer.getDuration()));
                        } catch (Exception e) {

                        }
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
                        } catch (Exception e) {

                        }
                    }
                }

                updateControlVisibility();//updates the visibility of the playback controls based on the current state.
                try {
                    VisualizerFragment.updateButtons();
                } catch (Exception e) {
                }
                notificationHelper.showNotification();
            }

        });

        //FOR SEEKBAR

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Seeks only for user drags, so the progress that run writes from code does not feed
            // back into the player. Progress is in milliseconds, because max was set to the
            // duration in ms.
            public void onProgressChanged(SeekBar arg0, int progress, boolean fromUser) {
                try {
                    if (MP3_SongService.mediaPlayer == null) {
                        // nothing to seek without a player
                    } else if (fromUser) {
                        Log.e("progressdvvvddsdsdsdsv", String.valueOf(progress));
                        int musictime = MP3_SongService.mediaPlayer.getDuration();
                        int startTime = MP3_SongService.mediaPlayer.getCurrentPosition();
                        Log.e("musictimeghsufeghh", String.valueOf(musictime + "  " + startTime));

                        int seconds = (startTime / 1000) % 60;

                        Log.e("starttime", String.valueOf((startTime / 40.0F) + " " + musictime + " " + startTime));

                        // Example: dragging to 90,000 on a 240,000 max seeks to the 1:30 mark.
                        MP3_SongService.mediaPlayer.seekTo(progress);

                        // The label shows startTime, the position read before the seek, so it
                        // shows the old position until refreshElapsedTime's next 200 ms tick
                        // replaces it.
                        elapsedTimeText.setText(MusicUtils.formatDuration(startTime));
                        MediaHolder.circleProgress.setProgress((int) TimeUnit.MILLISECONDS.toSeconds(MP3_SongService.mediaPlayer.getCurrentPosition()));
                    }
                } catch (Exception e) {
                    Log.e("seek bar", "" + e);
                }
            }


            // Drag start and end need no handling, since each progress change already seeks.
            public void onStartTrackingTouch(SeekBar arg0) {
            }


            public void onStopTrackingTouch(SeekBar arg0) {
            }
        });


        //FOR PREVIOUS BUTTON

        previousButton.setOnClickListener(new View.OnClickListener() {
            // Goes to the previous track, with the same shuffle pick as next, then resets the bars
            // and restarts the progress thread.
            @Override
            public void onClick(View view) {
                // Only IndexOutOfBoundsException and NullPointerException are caught, e.g. an
                // empty song list or no player yet.
                try {
                    if (MP3_SongService.shuffleEnabled) {
                        Log.e("shuffleSong", String.valueOf(MP3_SongService.shuffleEnabled));
                        int currentIndex = PlaybackState.currentIndex;

                        // pick a different random song; a single song has no other to pick
                        while (currentIndex == PlaybackState.currentIndex && PlaybackState.songs.size() > 1) {
                            currentIndex = MP3_SongService.random.nextInt(PlaybackState.songs.size());
                        }
                        PlaybackState.currentIndex = currentIndex;
                        // The randomly chosen index is stored first, so playPrevious runs with it
                        // already set in PlaybackState.
                        PlayerController.playPrevious(getApplicationContext());
                    } else
                        PlayerController.playPrevious(getApplicationContext());

                    progressBar.setProgress(0);
                    seekBar.setProgress(0);
                    // The range is updated only when the duration is non-zero; a zero keeps the
                    // old max and total text instead of collapsing the bar to zero width.
                    if (MP3_SongService.mediaPlayer.getDuration() != 0) {
                        Log.e("#ddd", String.valueOf(MP3_SongService.mediaPlayer.getDuration()));
                        progressBar.setMax(MP3_SongService.mediaPlayer.getDuration());
                        totalDurationText.setText(MusicUtils.formatDuration(MP3_SongService.mediaPlayer.getDuration()));
                        seekBar.setMax(MP3_SongService.mediaPlayer.getDuration());

                    }


                    // Started before updateNowPlayingUi, so the thread reads the new track's
                    // position and duration.
                    new Thread(MP3_MainActivity.this).start();
                    updateNowPlayingUi();
                } catch (IndexOutOfBoundsException | NullPointerException e) {

                }
            }
        });

    }

    /**
     * Resolves a color resource to an ARGB int through ContextCompat.
     */
    public final int getThemeColor(int id) {
        return ContextCompat.getColor(this, id);
    }

    /**
     * Builds one screen tab from the icon and title at the same index: white when unselected,
     * primary color when selected. An index past either array's end throws.
     */
    public final BaseOptionItem createScreenTab(int index) {
        BottomOptionItem item = new BottomOptionItem(screenIcons[index], screenTitles[index]);
        item.setUnselectedIconColor(getThemeColor(R.color.whitecolor));
        item.setUnselectedTextColor(getThemeColor(R.color.whitecolor));
        item.setSelectedIconColor(getThemeColor(R.color.colorPrimary));
        item.setSelectedTextColor(getThemeColor(R.color.colorPrimary));
        return item;
    }


    //Dialogue when song get deleted from a phone.
    @SuppressLint("WrongConstant")
    public void showDeleteDialog(final Context context, final String path, final int position) {

        // The stored playlists are reloaded on every call. An empty stored string leaves playlists
        // empty.
        playlists.clear();
        // The stored string is parsed into a List<Playlist> through playlistListType. Parsing
        // happens only when the string is non-empty, which keeps playlists empty otherwise.
        if (!ConnectPrefs.getAllSongs(context).equalsIgnoreCase("")) {
            playlists = gson.fromJson(ConnectPrefs.getAllSongs(context), playlistListType);
        }

        // A TextView is used as the custom title so the dialog can have its own padding, color,
        // bold face and 20sp size.
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        TextView title = new TextView(context);
        title.setText(" Delete");
        title.setBackgroundColor(ContextCompat.getColor(context, R.color.whitecolor));
        title.setPadding(20, 20, 20, 20);
        title.setGravity(Gravity.START);
        title.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.seekbarcolor));
        title.setTypeface(null, Typeface.BOLD);
        title.setTextSize(20);
        alertDialogBuilder.setCustomTitle(title);
        // The body layout supplies its own yes and no buttons, which are wired below instead of
        // using builder buttons.
        View deleteSheet = LayoutInflater.from(context).inflate(R.layout.mp3_deletedialog_layout, null);
        alertDialogBuilder.setView(deleteSheet);
        final AlertDialog alert = alertDialogBuilder.create();

        ((Button) deleteSheet.findViewById(R.id.btn_yes)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    File file = new File(path);
                    // Only an existing regular file is acted on; a missing path or a directory
                    // skips all deletion, and the dialog still closes.
                    if (file.exists() && file.isFile()) {

                        // The media-store row is removed before the file itself, whether or not
                        // the file deletion then succeeds.
                        deleteFromMediaStore(context, path);
                        // The list, playlists and playback change only when File.delete returns
                        // true.
                        if (file.delete()) {
                            // The entry at the given position is removed, so later entries shift
                            // down by one.
                            PlaybackState.songs.remove(position);
                            if (playlists.size() > 0) {
                                for (int i = 0; i < playlists.size(); i++) {
                                    Song song = new Song();
                                    song.setPath(path);
                                    // A probe Song carrying only the path is matched with contains
                                    // and remove, which compare with Song.equals; whether playlist
                                    // entries match it depends on how that method treats the path.
                                    if (playlists.get(i).getSongs().contains(song)) {
                                        playlists.get(i).getSongs().remove(song);
                                    }

                                }
                                // Pruned playlists are written back as JSON, but only when at
                                // least one playlist was loaded.
                                ConnectPrefs.setAllSongs(context, gson.toJson(playlists));
                            }
                            Log.d("TAG", "onClick: " + PlaybackState.currentIndex);
                            // The index is lowered by one before playNext runs, because the list
                            // has just shrunk by one; e.g. deleting at index 3 with currentIndex 3
                            // leaves 2 before playNext.
                            PlaybackState.currentIndex--;
                            Log.d("TAG", "onClick: " + PlaybackState.currentIndex);
                            PlayerController.playNext(getApplicationContext());
                            updateNowPlayingUi();
                            updateControlVisibility();
                            // The Songs tab shows PlaybackState.songs once a row was tapped there.
                            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                                if (fragment instanceof AllSongFragment) {
                                    ((AllSongFragment) fragment).adapter.notifyDataSetChanged();
                                }
                            }


                        }

                    }

                    // Reached whether or not a file was deleted; an exception thrown earlier jumps
                    // past it, and the dialog stays open.
                    alert.dismiss();

                } catch (Exception e) {
                }
            }
        });

        ((Button) deleteSheet.findViewById(R.id.btn_no)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No only closes the dialog; nothing is deleted or reloaded.
                alert.dismiss();
            }
        });

        alert.show();

    }

    /**
     * Removes media-store audio rows whose DATA column equals the path; any failure is printed and
     * swallowed.
     */
    public void deleteFromMediaStore(final Context context, final String path) {

        try {
            // The path is bound through the ? placeholder, not concatenated, so quotes in a file
            // name do not alter the selection.
            context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Audio.Media.DATA + "=?", new String[]{path});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before setupClickListeners, since it assigns every view field the listeners attach
     * to. It also starts the 200 ms scheduler and builds the screen-tab list. The
     * savedInstanceState argument is not read inside it.
     */
    @SuppressLint("WrongConstant")
    public void initViews(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The static helpers rely on appActivity, so it is set before anything else here that
        // might call them.
        appActivity = this;

        Toolbar toolbarTop = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbarTop);
        getSupportActionBar().setTitle(getString(R.string.app_name));
        // Finds the toolbar's title TextView by matching its text to the activity title, gives it
        // the asset font at 20sp, and stops at the first match.
        for (int i = 0; i < toolbarTop.getChildCount(); i++) {
            View view = toolbarTop.getChildAt(i);
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                Typeface customFont = Typeface.createFromAsset(getAssets(), "MP3_fonts/regular.otf");
                if (tv.getText().equals(getTitle())) {
                    tv.setTypeface(customFont);
                    tv.setTextSize(20);
                    break;
                }
            }
        }
        playLayout = (LinearLayout) findViewById(R.id.play_layout);
        notificationHelper = new MusicNotification(getApplicationContext());

        visualizerImage = (ImageView) findViewById(R.id.img_visualizer);
        equalizerImage = (ImageView) findViewById(R.id.img_equalizer);
        allFragmentContainer = (FrameLayout) findViewById(R.id.allfragment);
        FrameLayout folderFragmentContainer = (FrameLayout) findViewById(R.id.folderfragment);
        supportFragmentContainer = (FrameLayout) findViewById(R.id.supportfragment);
        buttonLayout = (RelativeLayout) findViewById(R.id.btn_layout);
        belowArrowImage = (ImageView) findViewById(R.id.below_arrow);
        menuButton = (ImageView) findViewById(R.id.btnmenu);
        seekBar = (SeekBar) findViewById(R.id.seekbar);

        upperLayout = (RelativeLayout) findViewById(R.id.upperLayout);

        albumImage = (ImageView) findViewById(R.id.album_image);
        // The album image must be a RotatingCoverView in the layout; the cast fails otherwise.
        // Afterwards both names refer to the same view.
        MediaHolder.circleProgress = (RotatingCoverView) albumImage;
        elapsedTimeText = (TextView) findViewById(R.id.textBufferDuration);
        totalDurationText = (TextView) findViewById(R.id.textDuration);
        shuffleFillButton = (ImageButton) findViewById(R.id.btnShuffle_fill);
        shuffleButton = (ImageButton) findViewById(R.id.btnShuffle);
        previousButton = (ImageButton) findViewById(R.id.btnPre);
        pauseButton = (ImageButton) findViewById(R.id.btnPause);
        playButton = (ImageButton) findViewById(R.id.btnPlay);
        nextButton = (ImageButton) findViewById(R.id.btnNext);
        repeatFillButton = (ImageButton) findViewById(R.id.btnRepeat_fill);
        repeatButton = (ImageButton) findViewById(R.id.btnRepeat);

        RelativeLayout nowPlayingTitleLayout = (RelativeLayout) findViewById(R.id.songname_layout);

        nowPlayingText = (TextView) findViewById(R.id.textNowPlaying);
        artistText = (TextView) findViewById(R.id.textArtist);
        bottomPauseButton = (ImageButton) findViewById(R.id.btn_Pause);
        progressBar = (ProgressBar) findViewById(R.id.customProgress);
        belowArrowImage = (ImageView) findViewById(R.id.below_arrow);
        // After a 200 ms initial delay and then 200 ms after each run ends, an empty message is
        // sent; uiHandler turns each one into refreshElapsedTime on the main thread.
        scheduler = Executors.newScheduledThreadPool(1);
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // Send an empty UI message every 200 ms
                uiHandler.sendMessage(uiHandler.obtainMessage());
            }
        }, 200, 200, TimeUnit.MILLISECONDS);

        slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        slidingPanel.addPanelSlideListener(createPanelListener());
        bottomPlayButton = (ImageButton) findViewById(R.id.btn_Play);
        screenIcons = loadScreenIcons();
        screenTitles = loadScreenTitles();
        Log.e("#screenTitles", String.valueOf(screenTitles));
        // Four tabs are built from indexes 0 to 3, so both resource arrays need at least four
        // entries.
        BaseOptionAdapter screenAdapter = new BaseOptionAdapter(Arrays.<BaseOptionItem>asList(
                createScreenTab(0), createScreenTab(1), createScreenTab(2), createScreenTab(3)));
        screenAdapter.setOptionListener(this);
        RecyclerView screenRecyclerView = (RecyclerView) findViewById(R.id.list1);
        screenRecyclerView.setNestedScrollingEnabled(false);
        screenRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        screenRecyclerView.setAdapter(screenAdapter);
        // Tab 0 starts selected, which matches allFragmentContainer being the visible container.
        screenAdapter.setSelectedPosition(0);
        // The starting look matches a collapsed panel, the same state onPanelSlide sets for
        // offsets below 0.5.
        belowArrowImage.setVisibility(View.GONE);
        menuButton.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        upperLayout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.slideuppanellayout));
    }

    /**
     * Created along with the activity instance on the main thread, so the no-argument Handler
     * binds to the main looper and handleMessage may update views.
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            refreshElapsedTime();
        }
    };

    /**
     * Collects the five permissions that are not yet granted. When none are missing, it builds the
     * screen directly. When some missing ones allow no rationale, it explains them before
     * requesting. Otherwise it requests at once. Results come back to onRequestPermissionsResult
     * under code 124.
     */
    @TargetApi(23)
    public final void requestAppPermissions() {
        List<String> permissionsNeeded = new ArrayList<>();
        final List<String> permissionsList = new ArrayList<>();
        if (!addMissingPermission(permissionsList, Manifest.permission.READ_PHONE_STATE)) {
            permissionsNeeded.add("Read Phone State");
        }
        if (!addMissingPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionsNeeded.add("Write External Storage");
        }
        if (!addMissingPermission(permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            permissionsNeeded.add("Read External Storage");
        }
        if (!addMissingPermission(permissionsList, Manifest.permission.RECORD_AUDIO)) {
            permissionsNeeded.add("Record Audio");
        }

        if (!addMissingPermission(permissionsList, Manifest.permission.GET_ACCOUNTS)) {
            permissionsNeeded.add("Read contacts");
        }

        // An empty list means all five are already granted, so setup happens now and no request is
        // made.
        if (permissionsList.size() <= 0) {
            Log.e("#if", String.valueOf(permissionsList.size()));
            initViews(savedInstanceState);
            setupClickListeners();
        } else if (permissionsNeeded.size() > 0) {
            Log.e("#else", String.valueOf(permissionsList.size()));

            // Joins the readable names with commas, e.g. "You need to grant access to Read Phone
            // State, Record Audio" when those two lack a rationale.
            String message = "You need to grant access to " + permissionsNeeded.get(0);
            for (int i = 1; i < permissionsNeeded.size(); i++) {
                message = message + ", " + permissionsNeeded.get(i);
            }
            showConfirmDialog(message,
                    new DialogInterface.OnClickListener() {
                        @TargetApi(23)
                        public void onClick(DialogInterface dialog, int which) {
                            // The request covers every missing permission in permissionsList, not
                            // only the ones named in the message.
                            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                                    124);
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            // Cancel closes the activity, since the screen is never built without
                            // the permissions.
                            finish();
                        }
                    });
        } else {
            Log.e("#wweee", String.valueOf(permissionsList.size()));
            // Missing permissions that all allow a rationale are requested straight away, with no
            // explanation dialog.
            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                    124);
        }
    }

    /**
     * True when an active network exists and is connected or connecting; a null active network
     * gives false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Adds a 50dp-high banner to banner_container and starts loading it; load errors are only
     * logged.
     */
    public final void loadBannerAd() {
        bannerAd = new AdView(getApplicationContext(), getResources().getString(R.string.banner_fb), AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(bannerAd);
        bannerAd.loadAd(
                bannerAd.buildLoadAdConfig()
                        .withAdListener(new AdListener() {
                            @Override
                            public void onError(Ad ad, AdError adError) {
                                Log.e("Banner Error:: ", adError.getErrorMessage() + " " + adError.getErrorCode());
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {

                            }

                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }
                        })
                        .build());
        bannerAd.loadAd();
    }

    /**
     * Creates and loads the interstitial that the equalizer button checks.
     */
    public final void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(getApplicationContext(), getResources().getString(R.string.interstitial_fb));
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {

                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {

                                // Reloading on dismissal prepares another ad for the next
                                // equalizer tap.
                                getInterstitialAd(MP3_MainActivity.this).loadAd();
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                Log.e("Interstitial Error:: ", adError.getErrorMessage() + " " + adError.getErrorCode());
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {

                            }

                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }
                        })
                        .build());
        interstitialAd.loadAd();
    }

    /**
     * Resolves each resource id in the icon array to a drawable, keeping the array's order.
     */
    public final Drawable[] loadScreenIcons() {
        TypedArray typedArray = getResources().obtainTypedArray(R.array.ld_activityScreenIcons);
        Drawable[] icons = new Drawable[typedArray.length()];
        for (int i = 0; i < typedArray.length(); i++) {
            int id = typedArray.getResourceId(i, 0);
            // An entry with no resource id, which reads as 0, leaves a null slot in the returned
            // array.
            if (id != 0) {
                icons[i] = ContextCompat.getDrawable(this, id);
            }
        }
        // The TypedArray is recycled once all ids have been read, as the framework requires.
        typedArray.recycle();
        return icons;
    }

    /**
     * Titles come from a string array parallel to the icon array.
     */
    public final String[] loadScreenTitles() {
        return getResources().getStringArray(R.array.ld_activityScreenTitles);
    }

    /**
     * Called on every uiHandler message, about five times a second; it updates the elapsed label
     * only while the player exists and is playing, so a paused track keeps its last time.
     */
    public void refreshElapsedTime() {
        try {
            if (MP3_SongService.mediaPlayer != null && MP3_SongService.mediaPlayer.isPlaying()) {
                int currentPosition = MP3_SongService.mediaPlayer.getCurrentPosition(); // In milliseconds
                elapsedTimeText.setText(MusicUtils.formatDuration(currentPosition));
            }
        } catch (IllegalFormatConversionException e) {
        }
    }


    /**
     * Switches the panel between its expanded look (arrow, menu, colored header) and its collapsed
     * look (buttons and progress bar) as the drag passes the halfway point.
     */
    public final SlidingUpPanelLayout.PanelSlideListener createPanelListener() {
        return new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onPanelSlide(View panel, float slideOffset) {
                Log.e("TAG", "onPanelSlide: " + slideOffset);

                // Example: an offset of 0.7 shows the arrow and menu and hides the buttons and
                // progress bar; 0.3 does the reverse; exactly 0.5 changes nothing.
                double panelVal = 0.5;
                if (slideOffset > panelVal) {
                    belowArrowImage.setVisibility(View.VISIBLE);
                    menuButton.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    buttonLayout.setVisibility(View.GONE);
                    upperLayout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.slide));
                } else if (slideOffset < panelVal) {
                    belowArrowImage.setVisibility(View.GONE);
                    menuButton.setVisibility(View.GONE);
                    buttonLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    upperLayout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.slideuppanellayout));
                }
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
            }
        };
    }

    /**
     * On Android 6 and above, opens the system screen for this package when it cannot yet write
     * system settings, using request code 200; older versions need no prompt.
     */
    public void requestWriteSettings() {
        Log.e("#settingPermission", "settingPermission");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(getApplicationContext())) {
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                                Uri.parse("package:" + getPackageName())),
                        200);
            }
        }
    }

    /**
     * Shows a non-cancelable GIF dialog on a transparent window while the equalizer path waits for
     * the ad; it is stored in adDialog so the delayed runnable can dismiss it.
     */
    public void showAdDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.mp3_dialog_ad, null);
        builder.setView(view);
        builder.setCancelable(false);
        GifView gifImageView = (GifView) view.findViewById(R.id.gifView);
        gifImageView.setImageResource(R.mipmap.mp3_ad);
        // Each call replaces adDialog with a new dialog, so only the latest one can be dismissed
        // through the field.
        adDialog = builder.create();
        adDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        adDialog.setCancelable(false);
        adDialog.show();

    }

    /**
     * Set once the library tabs fragment has been placed, so later tab taps do not replace it.
     */
    public boolean isFragmentShown = false;

    /**
     * Positions 0 and 1 swap which fragment container is visible; 2 opens a share chooser and 3
     * opens the store listing. The first call of any kind also places the library tabs fragment.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onScreenSelected(int position) {
        if (position == 1) {
            supportFragmentContainer.setVisibility(View.VISIBLE);
            allFragmentContainer.setVisibility(View.GONE);
        } else if (position == 0) {
            supportFragmentContainer.setVisibility(View.GONE);
            allFragmentContainer.setVisibility(View.VISIBLE);
        } else if (position == 2) {
            // A plain-text share whose body ends with the store URL built from this package name.
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "I Would like to share this with you."
                    + "Download this Application From PlayStore" + "http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
            startActivity(Intent.createChooser(sendIntent, "Share with"));
        } else if (position == 3) {
            // Tries the market: scheme first; the flags keep the store out of history and open it
            // as a separate document task.
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException localActivityNotFoundException) {
                // If no app handles market: links, the same listing opens as a web URL.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        }

        // The fragment gets the title of the tab that was tapped first; it is always placed
        // through branch 0 of switchFragment, which also fills the support container.
        if (!isFragmentShown) {
            Fragment libraryTabsFragment = LibraryTabsFragment.newInstance(screenTitles[position]);
            switchFragment(libraryTabsFragment, 0);
            isFragmentShown = true;

        }

    }

    //On click option in a song
    public void showSongMenu(final Activity activity, int gravity, boolean cancelable, final Song song, final int position) {
        // Shows the song actions sheet and routes each tapped row by view id; delete passes the
        // song's path and list position on to showDeleteDialog.
        showBottomSheet(activity, new ViewHolder(R.layout.mp3_fragment_bottom),
                gravity, new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus sheet, View view) {
                        // Each branch compares the clicked view with the view found under that id
                        // inside it, which identifies the tapped row.
                        if (view == view.findViewById(R.id.add_to_playlist)) {
                            MusicUtils.showPlaylistMenu(activity, song, view);
                        } else if (view == view.findViewById(R.id.set_as_ringtone)) {
                            MusicUtils.setAsRingtone(activity, song);
                        } else if (view == view.findViewById(R.id.delete)) {
                            showDeleteDialog(activity, song.getPath(), position);
                        } else if (view == view.findViewById(R.id.song_detail)) {
                            MusicUtils.showSongDetails(activity, song);
                        } else if (view == view.findViewById(R.id.share_layout)) {
                            MusicUtils.shareAudioFile(activity, song.getPath());
                        } else if (view == view.findViewById(R.id.layout_cancle)) {
                            sheet.dismiss();
                        }

                    }
                }, new OnCancelListener() {
                    @Override
                    public void onCancel(DialogPlus sheet) {


                    }
                }, new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus sheet) {


                    }
                }, cancelable
        );
    }

    /**
     * Back first collapses an open panel. Otherwise it needs two presses within 3 seconds to
     * leave.
     */
    @Override
    public void onBackPressed() {
        // Expanded and anchored both count as open; collapsing refreshes the controls and song
        // info for the mini bar.
        if (slidingPanel != null && (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED ||
                slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            updateControlVisibility();
            updateNowPlayingUi();
        } else {
            // Every press posts its own 3-second reset. Example: press at 0 s gives count 1 and a
            // toast; press at 2 s gives count 2 and exits; a second press at 4 s finds the count
            // reset to 0 and toasts again.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPressCount = 0;
                }
            }, 3000);
            exitPressCount++;
            // The first press only warns; the second finishes with RESULT_OK.
            if (exitPressCount < 2) {
                Toast.makeText(this, "Press again to exit!", Toast.LENGTH_SHORT).show();
            } else {
                setResult(RESULT_OK);
                finish();
                super.onBackPressed();
            }
        }
    }

    /**
     * Sets the layout, shows or hides the banner depending on the network, loads the interstitial,
     * then builds the screen either now or after permissions. The order matters, since the
     * equalizer listener later reads the interstitial and the views must exist before listeners
     * attach.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored for the permission path, where initViews runs later from
        // onRequestPermissionsResult.
        this.savedInstanceState = savedInstanceState;
        setContentView(R.layout.mp3_activity_main);
        // Registers a test device with the ad SDK before any ad is requested.
        AdSettings.addTestDevice("TEST_DEVICE_ID_HASH");
        bottomBannerContainer = (LinearLayout) findViewById(R.id.baannnerbottom);
        // The banner is only created when a network is available, so bannerAd stays null offline;
        // onDestroy checks for that.
        if (isNetworkAvailable()) {
            loadBannerAd();
            bottomBannerContainer.setVisibility(View.VISIBLE);
        } else {
            bottomBannerContainer.setVisibility(View.GONE);
        }
        loadInterstitialAd();
        // Runtime permissions exist from Android 6; earlier versions grant them at install, so
        // setup runs directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestAppPermissions();

        } else {
            initViews(savedInstanceState);
            setupClickListeners();
        }

        Log.e("call_hystory_main", "main activity" + new Random().nextInt(2));
    }

    /**
     * Destroys the ads and stops the scheduler, so no more messages are posted to uiHandler after
     * the activity is gone.
     */
    @Override
    public void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // Null when the permissions were never granted, because initViews never ran.
        if (scheduler != null) {
            scheduler.shutdown();
        }

        super.onDestroy();
    }


    /**
     * Handles the reply to a permission request by code; code 124 is the request made in
     * requestAppPermissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // For code 1, a toast reports denial or grant based on the first two results.
            case 1:
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission Denied.", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Toast.makeText(this, "Permission Granted.", Toast.LENGTH_SHORT).show();
                    return;
                }

            // Starts from all five marked granted, then overwrites the entries that were actually
            // requested; permissions granted before the request were not asked again and still
            // count as granted.
            case 124:
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.GET_ACCOUNTS, PackageManager.PERMISSION_GRANTED);
                // permissions and grantResults are parallel arrays, so entry i of one belongs to
                // entry i of the other.
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                // All five granted leads to building the screen, then prompting for the
                // write-settings permission; any denial closes the activity after a toast.
                if (perms.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && perms.get(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED && perms.get(Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
                    initViews(savedInstanceState);
                    setupClickListeners();
                    requestWriteSettings();
                    return;
                } else {
                    Toast.makeText(this, "Some Permission is Denied. Please give all Permissions.", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }


    }

    /**
     * Places fragments by slot: 0 fills the main container and also adds a new SupportFragment to
     * the support container; 1 fills the folder container; 3 fills the support container; other
     * values do nothing.
     */
    public final void switchFragment(final Fragment fragment, final int position) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction;

        if (position == 0) {
            transaction = manager.beginTransaction();
            transaction.replace(R.id.allfragment, fragment);
            transaction.commit();

            FragmentTransaction supportFragmentTransaction = manager.beginTransaction();
            SupportFragment supportFragment = new SupportFragment();
            supportFragmentTransaction.replace(R.id.supportfragment, supportFragment);
            supportFragmentTransaction.commit();
        } else if (position == 1) {
            transaction = manager.beginTransaction();
            transaction.replace(R.id.folderfragment, fragment);
            transaction.commit();
        } else if (position == 3) {
            transaction = manager.beginTransaction();
            transaction.replace(R.id.supportfragment, fragment);
            transaction.commit();
        }
    }

    /**
     * Shows an OK/Cancel dialog with the given listeners. From Honeycomb on, it uses the custom
     * style and cannot be dismissed by back or an outside tap; on older versions it uses the
     * default builder settings.
     */
    public final void showConfirmDialog(String msg, DialogInterface.OnClickListener positiveClickListener, DialogInterface.OnClickListener negativeClickListener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new AlertDialog.Builder(this, R.style.MyAlertDialogStyle).setMessage(msg).setPositiveButton("OK", positiveClickListener).setNegativeButton("Cancel", negativeClickListener).setCancelable(false).create().show();
            return;
        }
        new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("OK", positiveClickListener).setNegativeButton("Cancel", negativeClickListener).create().show();

    }

    // Moves the progress views along once a second until the track ends.
    @Override
    public void run() {
        // Position and length are read once at the start; the loop stops when the position reaches
        // that starting length, so a later track change does not reset the stopping point.
        int mediaPosition;
        int mediaMax;
        if (MP3_SongService.mediaPlayer != null) {
            {
                mediaPosition = MP3_SongService.mediaPlayer.getCurrentPosition();
                mediaMax = MP3_SongService.mediaPlayer.getDuration();
                // Example: at 60,000 of 180,000 ms, the loop runs about 120 more one-second steps;
                // it also stops if the player becomes null.
                while (MP3_SongService.mediaPlayer != null && mediaPosition < mediaMax) {
                    try {
                        Thread.sleep(1000);
                        mediaPosition = MP3_SongService.mediaPlayer.getCurrentPosition();
                        // Both bars take raw milliseconds, matching the max the handlers set from
                        // getDuration. With fromUser false, the seek listener does not seek back.
                        progressBar.setProgress(mediaPosition);//change the progress bar by increamenting to change the UI accordingly.
                        seekBar.setProgress(mediaPosition);

                    } catch (Exception ignored) {
                        // Any exception, from the sleep or from the player, ends this thread for
                        // good.
                        return;
                    }
                    try {
                        // The cover uses seconds, e.g. 61,500 ms gives 61; a failure here is
                        // ignored and the loop goes on.
                        MediaHolder.circleProgress.setProgress((int) TimeUnit.MILLISECONDS.toSeconds(MP3_SongService.mediaPlayer.getCurrentPosition()));

                    } catch (Exception e) {
                    }
                }
            }

        }

    }


}
