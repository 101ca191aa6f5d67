/*
 * Full-screen player screen that drives the static MP3_SongService.mediaPlayer. It hosts a paged
 * child frame (song list, visualizer pages, wave page) together with transport, shuffle, repeat,
 * volume and seek controls. onCreateView inflates the layout, then initViews binds the views into
 * static fields, creates the scheduler and shows page 0, and only after that does setupListeners
 * schedule the 200 ms text tick and wire the buttons. That order matters because the tick needs
 * the scheduler to exist. Two paths keep progress current: the scheduler posts to uiHandler for
 * the time text, while run() on its own thread moves both seek bars once a second. Play, repeat
 * and shuffle flags live in PlaybackState, and updateButtons makes button visibility follow them.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RemoteControlClient;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.MP3_activity.MP3_ExatraActivity;
import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.MP3_activity.MP3_VisualizerActivity;
import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.MP3_service.MP3_SongService;
import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.R;

import java.util.IllegalFormatConversionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class VisualizerFragment extends Fragment implements SeekBar.OnSeekBarChangeListener, Runnable {
    /**
     * The child fragment currently placed in R.id.frame; every page change replaces it with a new
     * instance rather than reusing one.
     */
    public static Fragment currentFragment;
    /**
     * progressBar is the visible bar on page 0 and progressBar2 on pages 1..9; both are always
     * given the same progress and max, so switching pages needs no resync.
     */
    public static SeekBar progressBar, progressBar2;
    /**
     * pageCounter stays in 0..9: 0 is the song list, 9 is WavePageFragment, 1..8 are
     * VisualizerPageFragment. visualizerMode is set only by the previous-page button: 1 above page
     * 0, 0 at page 0.
     */
    public static int pageCounter,visualizerMode;
    /**
     * The full-screen toggle; it slides in and out together with the two page buttons when the
     * root view is touched.
     */
    public static ImageButton fullScreenButton;
    /**
     * Flipped by each touch on the root view: true means the full-screen and page buttons are
     * shown, false means they were slid away.
     */
    public static boolean controlsVisible = true;
    /**
     * Set in initViews and read by the static updateButtons and by onResume, which have no
     * fragment context of their own.
     */
    public static Activity activity;
    public static TextView positionText, durationText;
    public static ImageButton backButton, pauseButton, nextButton, playButton, shuffleButton, repeatButton, shuffleFillButton, repeatFillButton;
    public static ImageButton nextPageButton, previousPageButton;
    /**
     * Hidden and made focusable in initViews; nothing else in this class shows it.
     */
    public static LinearLayout playLayout;
    public static boolean  touchFlag;
    public View rootView;
    /**
     * Refreshed after every play or pause click so the notification matches the new state.
     */
    public MusicNotification playbackController;
    /**
     * Service state captured once in initViews; the play button computes its own fresh value
     * instead of reading this.
     */
    public boolean serviceRunning;
    public SeekBar volumeBar;
    public AudioManager audioManager;
    /**
     * Single-thread pool created in initViews and shut down in onDestroyView, so every view gets a
     * new scheduler.
     */
    public ScheduledExecutorService scheduler;
    /**
     * This handler is called by the scheduler. The main thread receives a message
     * and updates the position and duration text.
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateProgressText();
        }
    };

    @SuppressLint("WrongConstant")
    public static void updateButtons() 
    {
        // The running service decides which mapping is used: in this branch a paused player shows
        // the play button, while the branch below, used when the service is not running, shows the
        // pause button for the same flag.
        if (MusicUtils.isServiceRunning(MP3_SongService.class.getName(), activity)) 
        {
            if (PlaybackState.paused) 
            {
                pauseButton.setVisibility(View.GONE);
                playButton.setVisibility(View.VISIBLE);
            } 
            else 
            {
                pauseButton.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.GONE);
            }
            // The filled repeat and shuffle icons mark the enabled state; they are handled
            // identically in both branches.
            if (PlaybackState.repeat) 
            {
                repeatButton.setVisibility(View.GONE);
                repeatFillButton.setVisibility(View.VISIBLE);
            } 
            else 
            {
                repeatButton.setVisibility(View.VISIBLE);
                repeatFillButton.setVisibility(View.GONE);
            }

            if (PlaybackState.shuffle) 
            {
                shuffleButton.setVisibility(View.GONE);
                shuffleFillButton.setVisibility(View.VISIBLE);
            } 
            else 
            {
                shuffleButton.setVisibility(View.VISIBLE);
                shuffleFillButton.setVisibility(View.GONE);
            }
        } 
        else 
        {
            if (PlaybackState.paused) 
            {
                pauseButton.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.GONE);
            } 
            else 
            {
                pauseButton.setVisibility(View.GONE);
                playButton.setVisibility(View.VISIBLE);
            }
            if (PlaybackState.repeat) 
            {
                repeatButton.setVisibility(View.GONE);
                repeatFillButton.setVisibility(View.VISIBLE);
            } 
            else 
            {
                repeatButton.setVisibility(View.VISIBLE);
                repeatFillButton.setVisibility(View.GONE);
            }

            if (PlaybackState.shuffle) 
            {
                shuffleButton.setVisibility(View.GONE);
                shuffleFillButton.setVisibility(View.VISIBLE);
            } 
            else 
            {
                shuffleButton.setVisibility(View.VISIBLE);
                shuffleFillButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inp, ViewGroup group, Bundle state) 
    {

        // The view is inflated without attaching it; initViews and setupListeners look up children
        // through rootView, so it must be set first.
        rootView = inp.inflate(R.layout.mp3_visualizerfragment, group, false);

        initViews();
        setupListeners();
        return rootView;
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean seeking) 
    {
        try 
        {
            // Both seek bars share this listener. Without a player the touched bar is pinned to 0,
            // and changes made by code (seeking false) are ignored.
            if (MP3_SongService.mediaPlayer != null) 
            {
                if (seeking == true) 
                {
                    Log.e("progressdvvvddsdsdsdsv",String.valueOf(progress));
                    int p_duration = MP3_SongService.mediaPlayer.getDuration();
                    int p_position = MP3_SongService.mediaPlayer.getCurrentPosition();
                    Log.e("musictimeghsufeghh",String.valueOf(p_duration + "  " +p_position));
                    float percentage = (p_position / 1000.0f);
                    int seconds = (int) (percentage) % 60;
                    float start_time = p_position / 40.0f;
                    Log.e("starttime", String.valueOf(start_time + " " + p_duration +" "+p_position));
                    // The bars are first set to the position before the seek, then the player
                    // jumps to the dragged value; the next run() poll moves the bars to the new
                    // position.
                    progressBar.setProgress(p_position);
                    progressBar2.setProgress(p_position);
                    MP3_SongService.mediaPlayer.seekTo(progress);
                    // The text shows the pre-seek position; the 200 ms tick replaces it with the
                    // new one while the player is playing.
                    positionText.setText(MusicUtils.formatDuration(p_position));
                    new Thread(VisualizerFragment.this).stop();
                }

            } 
            else if(MP3_SongService.mediaPlayer==null)
            {
                seekBar.setProgress(0);
            }

        } 
        catch (Exception e)
        {
            Log.e("seek bar", "" + e);
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) 
    {


    }

    @Override
    public void run()
    {
        // Without a player the thread exits at once.
        if (MP3_SongService.mediaPlayer != null)
        {
            // The duration is read only once, so the loop runs against the length of the song that
            // was current when the thread started.
            int position = MP3_SongService.mediaPlayer.getCurrentPosition();
            int total = MP3_SongService.mediaPlayer.getDuration();

            // Polls once a second until the position reaches that duration or the player goes
            // away. Example: with a 180000 ms song at 0 ms, the loop runs about 180 times. Every
            // start creates an independent poller.
            while (MP3_SongService.mediaPlayer != null && position < total)
            {
                try
                {
                    Thread.sleep(1000);
                    position = MP3_SongService.mediaPlayer.getCurrentPosition();
                    progressBar.setProgress(position);
                    progressBar2.setProgress(position);

                }
                catch (Exception e)
                {
                    // Any exception ends the poller, including an interrupt during sleep.
                    return;
                }
            }


        }
    }

    public void setupListeners()
    {
        // The first tick comes after 200 ms and each next one 200 ms after the previous finished;
        // it only sends an empty message so updateProgressText runs on the handler's thread.
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                uiHandler.sendMessage(uiHandler.obtainMessage());
            }
        }, 200, 200, TimeUnit.MILLISECONDS);
        

         fullScreenButton.setOnClickListener(new View.OnClickListener() 
         {
             @Override
             public void onClick(View v) 
             {

                 // In MP3_ExatraActivity's frame opens the full-screen visualizer; there it
                 // finishes it through its static instance. Either way with a fade instead of the
                 // default transition.
                 if (getActivity() == MP3_VisualizerActivity.instance) {
                     MP3_VisualizerActivity.instance.finish();
                 } else {
                     startActivity(new Intent(getActivity(), MP3_VisualizerActivity.class));
                 }
                 // Applies to both branches; it runs right after startActivity or finish so the
                 // fade replaces the default animation.
                 getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);


             }

         });

        nextPageButton.setOnClickListener(new View.OnClickListener() 
        {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) 
            {
                Log.e("count", String.valueOf(pageCounter));
                // Pages cycle forward 0..9; from 9 the counter reaches 10 and wraps to 0. Example:
                // 9 -> 10 -> 0 shows AllSongFragment with progressBar.
                pageCounter = pageCounter + 1;

                if(pageCounter==10)
                {
                    pageCounter = 0;
                }

                Log.d("TAG", "show_layout: "+pageCounter);
                
                if (pageCounter == 0) 
                {
                    currentFragment = new AllSongFragment();
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar2.setVisibility(View.GONE);
                } 
               else if(pageCounter>=1) 
               {
                   if (pageCounter<10)
                   {
                       Log.e("count?>>", String.valueOf(pageCounter));
                       if(pageCounter==9)
                       {
                           currentFragment = new WavePageFragment();
                       }
                       else
                       {
                           currentFragment = new VisualizerPageFragment();
                       }
                       progressBar.setVisibility(View.GONE);
                       progressBar2.setVisibility(View.VISIBLE);
                   }
                   else
                   {
                       currentFragment = new AllSongFragment();
                       progressBar.setVisibility(View.GONE);
                       progressBar2.setVisibility(View.VISIBLE);
                   }

               }

                 if (currentFragment != null) {
                // Page buttons replace the child frame without adding to the back stack, unlike
                // showCurrentFragment.
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.replace(R.id.frame, currentFragment);

                transaction.commit();
                Log.e("Fragment", "fragment");
            } else {
                Log.e("AllSong_Fragment", "Error in creating fragment");
            }
            }



        });


        previousPageButton.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View view)
            {
                // Going back stops at 0: from 0 the counter drops to -1, is clamped to 0, and a
                // new AllSongFragment replaces the current one.
                pageCounter= pageCounter -1;
                if (pageCounter<=0)
                {
                  pageCounter=0;
                }
                Log.d("TAG", "show_layout: "+pageCounter);

                // visualizerMode records which side of page 0 the counter landed on, 1 for a
                // visualizer page and 0 for the song list.
                if(pageCounter>0)
                {
                    visualizerMode=1;
                    Log.e("count........1",String.valueOf(pageCounter));
                    if(pageCounter==9)
                    {
                        currentFragment = new WavePageFragment();
                    }
                    else
                    {
                        currentFragment = new VisualizerPageFragment();
                    }
                    progressBar.setVisibility(View.GONE);
                    progressBar2.setVisibility(View.VISIBLE);
                }
                else  if (pageCounter== 0)
                {
                    visualizerMode=0;
                    Log.e("count........",String.valueOf(pageCounter));
                    currentFragment = new AllSongFragment();
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar2.setVisibility(View.GONE);
                }


                if (currentFragment != null) {
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.replace(R.id.frame, currentFragment);

                    transaction.commit();
                    Log.e("Fragment", "fragment");
                } else {
                    Log.e("AllSong_Fragment", "Error in creating fragment");
                }


            }
        });

        shuffleButton.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View view)
            {
                Log.e("repeat", "repeat");
                // The service flag is toggled, but PlaybackState.shuffle is set explicitly rather
                // than flipped, so this button always means turning shuffle on and the filled
                // button always means turning it off.
                MP3_SongService.toggleShuffle();
                PlaybackState.shuffle = true;
                shuffleFillButton.setVisibility(View.VISIBLE);
                shuffleButton.setVisibility(View.GONE);

            }
        });
        shuffleFillButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) 
            {

                MP3_SongService.toggleShuffle();
                PlaybackState.shuffle = false;
                shuffleFillButton.setVisibility(View.GONE);
                shuffleButton.setVisibility(View.VISIBLE);
            }
        });
        repeatButton.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View view)
            {
                Log.e("repeat", "repeat");
                // Same scheme as shuffle: repeatButton turns repeat on and repeatFillButton turns
                // it off, each swapping which of the two is visible.
                MP3_SongService.toggleRepeatSong();
                PlaybackState.repeat = true;
                repeatFillButton.setVisibility(View.VISIBLE);
                repeatButton.setVisibility(View.GONE);

            }
        });
        repeatFillButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                MP3_SongService.toggleRepeatSong();
                PlaybackState.repeat = false;
                repeatFillButton.setVisibility(View.GONE);
                repeatButton.setVisibility(View.VISIBLE);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // After switching songs the bars are reset to 0 and given the new song's duration
                // as max, and a new poller thread follows the new song.
                PlayerController.playPrevious(getActivity());

                progressBar.setProgress(0);
                progressBar2.setProgress(0);
                progressBar.setMax(MP3_SongService.mediaPlayer.getDuration());
                progressBar2.setMax(MP3_SongService.mediaPlayer.getDuration());
                new Thread(VisualizerFragment.this).start();

            }

        });

        pauseButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                try
                {
                    // The visualizer is paused first; any exception here, such as a missing
                    // visualizer, is ignored so the player state below is still updated.
                    if (MediaHolder.visualizer.playing)
                    {
                        MediaHolder.visualizer.pause();
                    }
                }
                catch (Exception e)
                {

                }


                String buttonText = getActivity().getResources().getString(R.string.pause);
                String pause = getActivity().getResources().getString(R.string.play);


                if (buttonText.equalsIgnoreCase(pause))
                {
                    PlaybackState.paused = false;
                    Log.e("try", "false");

                    if (MP3_SongService.remoteControlSupported)
                    {
                        MP3_SongService.remoteControlClient.setPlaybackState( RemoteControlClient.PLAYSTATE_PLAYING );
                    }

                    MP3_SongService.mediaPlayer.start();


                }
                else if (buttonText.equalsIgnoreCase(getActivity().getResources().getString(R.string.pause)))
                {
                    PlaybackState.paused = true;
                    Log.e("try", "true");

                    if (MP3_SongService.remoteControlSupported)
                    {
                        MP3_SongService.remoteControlClient.setPlaybackState( RemoteControlClient.PLAYSTATE_PAUSED );
                    }

                    if (MP3_SongService.mediaPlayer != null)
                    {
                        MP3_SongService.mediaPlayer.pause();
                    }

                }


                // Whatever branch ran, the notification, this fragment's buttons and the buttons
                // in MP3_ExatraActivity are all refreshed from the new PlaybackState.
                playbackController.showNotification();

                updateButtons();
                MP3_ExatraActivity.updateButtonIcons();


            }
        });


        playButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    // A NullPointerException from a missing visualizer is swallowed so playback
                    // can still start.
                    if (!MediaHolder.visualizer.playing)
                    {
                        MediaHolder.visualizer.start();
                    }

                }
                catch (NullPointerException e)
                {

                }

                // buttonText is the play string itself, so the comparison below matches and the
                // start path is taken.
                String buttonText = getActivity().getResources().getString(R.string.play);

                boolean serviceRunning = MusicUtils.isServiceRunning(MP3_SongService.class.getName(),getActivity());


                if (buttonText.equalsIgnoreCase(getActivity().getResources().getString(R.string.play)))
                {
                    PlaybackState.paused = false;

                    Log.e("try", "false");

                    // Starts the service when it is not running; isServiceRunning was checked just
                    // before, in this click.
                    if(!serviceRunning)
                    {
                        getActivity().startService(new Intent(getActivity(),MP3_SongService.class));
                    }


                    if (MP3_SongService.remoteControlSupported)
                    {
                        MP3_SongService.remoteControlClient.setPlaybackState( RemoteControlClient.PLAYSTATE_PLAYING );
                    }

                    // The Handler is bound to the clicking thread's looper, so the player is
                    // started on that thread one second after the click.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MP3_SongService.mediaPlayer.start();
                        }
                    }, 1000);

                    
                }
                else if (buttonText.equalsIgnoreCase(getActivity().getResources().getString(R.string.pause)))
                {
                    PlaybackState.paused = true;
                    Log.e("try", "true");

                    if(!serviceRunning)
                    {
                        getActivity().startService(new Intent(getActivity(),MP3_SongService.class));
                    }


                    if (MP3_SongService.remoteControlSupported) {
                        MP3_SongService.remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
                    }
                    MP3_SongService.mediaPlayer.pause();
                }


                playbackController.showNotification();

                updateButtons();
                MP3_ExatraActivity.updateButtonIcons();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    // With shuffle on, a random index is chosen before playNext. Example: 3 songs
                    // with current index 1; drawing 1 again loops, drawing 2 stores currentIndex =
                    // 2.
                    if(MP3_SongService.shuffleEnabled)
                    {
                        Log.e("shuffleSong", String.valueOf(MP3_SongService.shuffleEnabled));
                        // nextInt needs a non-empty list; an empty songs list throws
                        // IllegalArgumentException, which the catch below covers.
                        int nextIndex = MP3_SongService.random.nextInt(PlaybackState.songs.size());

                        // Draw again until another song than the current one is picked
                        while(nextIndex == PlaybackState.currentIndex && PlaybackState.songs.size() > 1)
                        {
                            nextIndex = MP3_SongService.random.nextInt(PlaybackState.songs.size());
                        }

                        PlaybackState.currentIndex = nextIndex;

                        PlayerController.playNext(getActivity());
                    }
                    else
                    {
                        PlayerController.playNext(getActivity());
                    }


                    // Both bars restart at 0 with the new duration as max, and a fresh poller
                    // tracks the new song; a null player ends the handler quietly through the
                    // catch below.
                    progressBar.setProgress(0);
                    progressBar.setMax(MP3_SongService.mediaPlayer.getDuration());

                    progressBar2.setProgress(0);
                    progressBar2.setMax(MP3_SongService.mediaPlayer.getDuration());
                    new Thread(VisualizerFragment.this).start();


                }
                catch (NullPointerException | IllegalArgumentException e)
                {

                }

            }
        });

        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if(controlsVisible)
                {
                    // Hiding slides the full-screen button 100 px up and the page buttons 100 px
                    // outward, left and right, over 1000 ms before they become GONE.
                    TranslateAnimation cAnimation = new TranslateAnimation(0f, 0f,0f, -(100f));
                    cAnimation.setDuration(1000);
                    fullScreenButton.setAnimation(cAnimation);
                    fullScreenButton.setVisibility(View.GONE);

                    TranslateAnimation aAnimation = new TranslateAnimation(0f, 100, 0f,0f);
                    aAnimation.setDuration(1000);
                    nextPageButton .setAnimation(aAnimation);
                    nextPageButton .setVisibility(View.GONE);
                    TranslateAnimation bAnimation = new TranslateAnimation(0f, -(100f), 0f,0f);
                    bAnimation.setDuration(1000);
                    previousPageButton .setAnimation(bAnimation);
                    previousPageButton .setVisibility(View.GONE);
                    controlsVisible=false;
                }
                else
                {
                    // Showing reverses those moves from the same 100 px offsets back to their
                    // places.
                    controlsVisible=true;
                    TranslateAnimation cAnimation = new TranslateAnimation(0f, 0f,-(100f), 0f);
                    cAnimation.setDuration(1000);
                    fullScreenButton.setAnimation(cAnimation);
                    fullScreenButton.setVisibility(View.VISIBLE);

                    TranslateAnimation aAnimation = new TranslateAnimation(100, 0f,0f,0f);
                    aAnimation.setDuration(1000);
                    nextPageButton .setAnimation(aAnimation);
                    nextPageButton .setVisibility(View.VISIBLE);
                    TranslateAnimation bAnimation = new TranslateAnimation(-(100f), 0f, 0f,0f);
                    bAnimation.setDuration(1000);
                    previousPageButton .setAnimation(bAnimation);
                    previousPageButton .setVisibility(View.VISIBLE);
                    if(touchFlag)
                    {

                    }
                    else
                    {

                    }

                }

                // Returning false leaves the touch unconsumed, so it can still reach other
                // listeners.
                return false;
            }
        });



    }


    // Syncs the controls and progress bars with the running service.
    @Override
    public void onResume() 
    {
        super.onResume();
        if (MusicUtils.isServiceRunning(MP3_SongService.class.getName(), activity)) {
            updateButtons();

            // Runs only while the service runs, and then reads mediaPlayer directly without a null
            // check.
            progressBar.setProgress(MP3_SongService.mediaPlayer.getCurrentPosition());
            progressBar.setMax(MP3_SongService.mediaPlayer.getDuration());

            progressBar2.setProgress(MP3_SongService.mediaPlayer.getCurrentPosition());
            progressBar2.setMax(MP3_SongService.mediaPlayer.getDuration());
        }
    }

    // The tick is made with each view, so it ends with it.
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // shutdown() lets a running tick finish but stops later ones, so no messages are queued
        // for a destroyed view.
        scheduler.shutdown();
    }

    @SuppressLint("WrongConstant")
    public void initViews()
    {
        // Checked before the bars are built, because the bars' max can only be taken from the
        // player while the service runs.
        serviceRunning = MusicUtils.isServiceRunning(MP3_SongService.class.getName(), getActivity());

        activity = getActivity();
        playbackController = new MusicNotification(getActivity());

        progressBar = (SeekBar) rootView.findViewById(R.id.progressBar);
        // This fragment is the listener of both bars, so user drags on either bar seek the same
        // player.
        progressBar.setOnSeekBarChangeListener(this);
        progressBar.setProgress(0);

        progressBar2 =  (SeekBar) rootView.findViewById(R.id.progressBar1);
        progressBar2.setOnSeekBarChangeListener(this);
        progressBar2.setProgress(0);

        // Without the service the bars keep their default max until a later play, back, next or
        // resume sets it.
        if (serviceRunning)
        {
            progressBar.setMax(MP3_SongService.mediaPlayer.getDuration());
            progressBar2.setMax(MP3_SongService.mediaPlayer.getDuration());
        }

        positionText = (TextView) rootView.findViewById(R.id.textBufferDuration);
        durationText = (TextView) rootView.findViewById(R.id.textDuration);

        playLayout = (LinearLayout) rootView.findViewById(R.id.play_layout);
        playLayout.setVisibility(View.GONE);
        playLayout.setFocusable(true);

        backButton = (ImageButton) rootView.findViewById(R.id.btnBack);
        pauseButton = (ImageButton) rootView.findViewById(R.id.btn_Pause);
        nextButton = (ImageButton) rootView.findViewById(R.id.btnNext);
        playButton = (ImageButton) rootView.findViewById(R.id.btnPlay);
        shuffleButton = (ImageButton) rootView.findViewById(R.id.btnShuffle);
        repeatButton = (ImageButton) rootView.findViewById(R.id.btnRepeat);
        shuffleFillButton = (ImageButton) rootView.findViewById(R.id.btnShuffle_fill);
        repeatFillButton = (ImageButton) rootView.findViewById(R.id.btnRepeat_fill);
        nextPageButton = (ImageButton) rootView.findViewById(R.id.btnnext1);
        previousPageButton = (ImageButton) rootView.findViewById(R.id.btnPrevious);
        FrameLayout layout=(FrameLayout)rootView.findViewById(R.id.frame);
        fullScreenButton=(ImageButton)rootView.findViewById(R.id.fullScreen);

        volumeBar  = (SeekBar) rootView.findViewById(R.id.volumebar);
        volumeBar.setProgress(0);

        // Every new view starts on the song list, whatever page was shown before.
        pageCounter = 0;


        Log.e("RandomNumber", String.valueOf(pageCounter));

        try 
        {
            // The volume bar maps directly onto STREAM_MUSIC: max is the stream's maximum step
            // count and progress is its current step.
            audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            volumeBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volumeBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
            {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean b) 
                {

                    // Flag 0 changes the volume without showing the system volume UI; the new
                    // level is then copied into the equalizer's volume bar, and an exception
                    // there, such as that bar not existing yet, is ignored.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                    try
                    {
                                EqualizerFragment.volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                    }catch (Exception e)
                    {

                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) 
                {}
            });


        } 
        catch(Exception ex) 
        {
            ex.printStackTrace();
        }


        // Shows page 0 (set just above) and must run after both progress bars are bound, because
        // it changes their visibility.
        showCurrentFragment();

        // Created here, before setupListeners schedules the text tick on it.
        scheduler = Executors
                .newScheduledThreadPool(1);


        // Entry animation: the full-screen button slides down from 100 px above and the page
        // buttons slide in from 100 px outside, over 1000 ms.
        TranslateAnimation aAnimation = new TranslateAnimation(0f, 0f,-(100f), 0f);
        aAnimation.setDuration(1000);
        fullScreenButton.setAnimation(aAnimation);
        fullScreenButton.setVisibility(View.VISIBLE);

        TranslateAnimation bAnimation = new TranslateAnimation(100, 0f,0f,0f);
        bAnimation.setDuration(1000);
        nextPageButton .setAnimation(bAnimation);
        nextPageButton .setVisibility(View.VISIBLE);
        TranslateAnimation cAnimation = new TranslateAnimation(-(100f), 0f, 0f,0f);
        cAnimation.setDuration(1000);
        previousPageButton .setAnimation(cAnimation);
        previousPageButton .setVisibility(View.VISIBLE);

        // Starts the first poller for whatever the player is playing; if no player exists yet,
        // run() returns at once.
        new Thread(VisualizerFragment.this).start();



    }

    public void updateProgressText()
    {
        try 
        {
            // Updates only while playing, so paused playback keeps the last text shown.
            if (MP3_SongService.mediaPlayer != null && MP3_SongService.mediaPlayer.isPlaying())
            {

                int p_duration = MP3_SongService.mediaPlayer.getDuration();
                int p_position = MP3_SongService.mediaPlayer.getCurrentPosition();
                Log.e("musictime",String.valueOf(p_duration + "  " +p_position));

                float start_time = p_position / 40.0f;

                Log.e("starttime", String.valueOf(start_time + " " + p_duration +" "+p_position));

                // Minutes and seconds are truncated and taken mod 60. Example: 125000 ms gives
                // 2.08 -> 2 minutes and 125 % 60 = 5 seconds, shown as "02 : 05 "; past 60 minutes
                // the minute count wraps back to 0.
                float minutes = (int) ((p_position / 60000.0f) % 60);
                float seconds = (int) (p_position / 1000.0f) % 60;


                // The outer String.format receives the finished text with no arguments; a
                // conversion mismatch is caught below and leaves the text unchanged.
                positionText.setText(String.format(String.format("%02d : %02d ", (int) minutes, (int) seconds)));
                durationText.setText(MusicUtils.formatDuration(MP3_SongService.mediaPlayer.getDuration()));
            }
        }
        catch (IllegalFormatConversionException e)
        {

        }

    }


    /**
     * Same page-to-fragment mapping as the page buttons: 0 is AllSongFragment with progressBar, 9
     * is WavePageFragment, others are VisualizerPageFragment with progressBar2.
     */
    public void showCurrentFragment()
    {

        Log.d("TAG", "show_layout: "+pageCounter);
        if (pageCounter == 0)
        {
            currentFragment = new AllSongFragment();
            progressBar.setVisibility(View.VISIBLE);
            progressBar2.setVisibility(View.GONE);
        }
        else
        {
           if(pageCounter==9)
           {
               currentFragment = new WavePageFragment();
           }
           else
           {
               currentFragment = new VisualizerPageFragment();
           }
            progressBar.setVisibility(View.GONE);
            progressBar2.setVisibility(View.VISIBLE);
        }
        if (currentFragment != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.frame, currentFragment);
            // Unlike the page buttons, this replacement is added to the child back stack under the
            // name "abc".
            transaction.addToBackStack("abc");

            transaction.commit();
            Log.e("Fragment", "fragment");
        } else {
            Log.e("AllSong_Fragment", "Error in creating fragment");
        }
    }




}
