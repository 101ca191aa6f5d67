/*
 * Robolectric tests that drive the visualizer screen as a user would. Most tests open the main
 * screen, tap its visualizer icon, build MP3_VisualizerActivity from the intent that the tap
 * recorded, and then tap rows, buttons and seek bars. They check the song service's static player,
 * PlaybackState and the fragment shown in the page frame. setUp writes two short WAV files and
 * serves them through TestMediaStore, and it clears the statics that would otherwise carry over
 * from one test to the next. Two shadows supply device behaviour: Visualizer capture sizes, and a
 * SurfaceView backed by a bitmap. The helpers idle the main looper after each action, so that
 * posted work has run before anything is asserted.
 */
package com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.MP3_activity.MP3_ExatraActivity;
import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.MP3_activity.MP3_MainActivity;
import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.MP3_activity.MP3_VisualizerActivity;
import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.MP3_equalizer.MP3_EqualizerService;
import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.MP3_service.MP3_SongService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowVisualizer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import unnamed.AllSongFragment;
import unnamed.MediaHolder;
import unnamed.PlaybackState;
import unnamed.SpectrumView;
import unnamed.VisualizerFragment;
import unnamed.WavePageFragment;
import unnamed.VisualizerPageFragment;
import unnamed.VisualizerView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VisualizerTest {
    /**
     * Gives each test a fresh music folder, so songs written by one test never appear in another.
     */
    @Rule
    public TemporaryFolder music = new TemporaryFolder();

    private Application app;
    /**
     * Set by openVisualizer; kept so that a test can drive the same screen through pause, stop and
     * destroy.
     */
    private ActivityController<MP3_VisualizerActivity> opened;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Row 0 is Morning (4000 ms) and row 1 is Night (3000 ms); the tests below rely on this
        // order and on these durations.
        TestMediaStore.writeWav(music.getRoot(), "Anna", "First", "Morning", 4000);
        TestMediaStore.writeWav(music.getRoot(), "Ben", "Second", "Night", 3000);
        // Runs after the files are written, so the media query finds both files and
        // ShadowMediaPlayer learns their durations.
        TestMediaStore.register(music.getRoot());
        TestMediaStore.grantPermissions(app);
        // Makes work handed to AsyncTask run at once on the calling thread, so lists are filled
        // before the next idle returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The player, queue, wave visualizer and controls flag are statics that outlive a test in
        // the same JVM; resetting them makes each test start as a fresh app would.
        TestMediaStore.resetPlayer();
        MediaHolder.visualizer = null;
        VisualizerFragment.controlsVisible = true;
    }

    @Test
    public void visualizerIconOpensTheSongPageWhoseRowsPlay() throws Exception {
        FragmentActivity screen = openVisualizer();
        assertTrue(frame(screen) instanceof AllSongFragment);
        // Row 1 is Night, so the current song in the shared queue must be Night.
        playRow(screen, 1);
        assertTrue(MP3_SongService.mediaPlayer.isPlaying());
        assertEquals("Night", PlaybackState.songs.get(PlaybackState.currentIndex).getTitle());
    }

    @Test
    public void pageButtonsStepThroughTheTenPages() {
        FragmentActivity screen = openVisualizer();
        View next = screen.findViewById(R.id.btnnext1), previous = screen.findViewById(R.id.btnPrevious);
        // Pages 1 to 8 each show a SpectrumView whose effect is the page number minus one, so page
        // 3 shows effect 2.
        for (int page = 1; page <= 8; page++) {
            next.performClick();
            idle();
            assertEquals(page - 1, ((SpectrumView) frame(screen).getView()).effect);
        }
        next.performClick();
        idle();
        assertTrue(frame(screen) instanceof WavePageFragment);
        // Next on the last page, page 9, wraps round to page 0.
        next.performClick();
        idle();
        assertTrue(frame(screen) instanceof AllSongFragment);
        // Previous on page 0 does not wrap; the screen stays on the song list.
        previous.performClick();
        idle();
        assertTrue("page 0 is the first page", frame(screen) instanceof AllSongFragment);
        // Goes from page 0 to 1, then to 2, then back to 1; only the final page is checked, so the
        // clicks share one idle.
        next.performClick();
        next.performClick();
        previous.performClick();
        idle();
        assertEquals(0, ((SpectrumView) frame(screen).getView()).effect);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = CanvasSurfaceView.class)
    public void microphonePageDrawsTheCapturedSpectrum() throws Exception {
        // A full-scale sine at FFT bin 64 of the 1024 samples that AudioCapture takes at a time.
        int[] sample = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = offset; i < offset + size; i++) {
                    // Gives 64 full cycles over every 1024 samples, which puts the energy in bin
                    // 64; sample[0] is an array so that the anonymous class can keep counting
                    // across reads.
                    data[i] = (short) (32767 * Math.sin(2 * Math.PI * 64 * sample[0]++ / 1024));
                }
                return size;
            }
        });
        FragmentActivity screen = openVisualizer();
        // One Next reaches page 1, the microphone spectrum with effect 0.
        screen.findViewById(R.id.btnnext1).performClick();
        idle();
        SpectrumView view = (SpectrumView) frame(screen).getView();
        SurfaceHolder holder = view.getHolder();
        // Robolectric never creates a surface, so each callback registered on the shadow's holder
        // is told the surface exists, as a device would do; this starts the drawing.
        for (SurfaceHolder.Callback callback : ((CanvasSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Frames are posted from another thread that the looper does not drive, so the test waits
        // in real time, up to 10 s and checking every 10 ms, for three of them.
        long end = System.currentTimeMillis() + 10000;
        while (CanvasSurfaceView.frames < 3 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // Ends the surface as a device would before the checks read the bitmap.
        view.surfaceDestroyed(holder);
        assertTrue(CanvasSurfaceView.frames >= 3);
        // The captured level of bin 64 must be 128, give or take 1.
        assertEquals(128, view.frequencies[64], 1);
        // Effect 0 draws bin i as a bar on row 511 - i of the 512 rows, as wide as its level.
        assertEquals(Color.argb(255, 32, 255, 223), CanvasSurfaceView.bitmap.getPixel(256, 511 - 64));
        assertNotEquals(Color.argb(255, 100, 255, 155), CanvasSurfaceView.bitmap.getPixel(256, 511 - 200));
    }

    @Test
    @Config(shadows = DeviceVisualizer.class)
    public void wavePageReceivesThePlayersWaveform() {
        FragmentActivity screen = openVisualizer();
        // A song must be playing so that the wave page has a player to capture.
        playRow(screen, 0);
        // Nine clicks go from page 0 to page 9, the wave page.
        for (int page = 1; page <= 9; page++) {
            screen.findViewById(R.id.btnnext1).performClick();
        }
        idle();
        // Lets the work that the page posts with a delay run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The wave page keeps its Visualizer in a static, which the test reaches to feed data.
        ShadowVisualizer capture = Shadow.extract(WavePageFragment.visualizer);
        capture.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getWaveForm(byte[] waveform) {
                // The first half of the samples swings 64 around the centre 128, the rest is silent.
                for (int i = 0; i < waveform.length; i++) {
                    waveform[i] = (byte) (i < waveform.length / 2 ? 128 + (i % 2 == 0 ? 64 : -64) : 128);
                }
                return 0;
            }
        });
        // Hands the waveform above to the listener that the page registered.
        capture.triggerDataCapture();
        VisualizerView wave = frame(screen).getView().findViewWithTag("vv_sea");
        // Four levels are expected: 0.5 for each of the two in the swinging half and 0 for the two
        // in the silent half.
        assertArrayEquals(new float[]{0.5f, 0.5f, 0, 0}, wave.levels, 0.001f);
    }

    @Test
    @Config(shadows = DeviceVisualizer.class)
    public void pauseAndPlayActOnThePlayerAndTheWaveView() {
        FragmentActivity screen = openVisualizer();
        // The play controls are shown even before any song has played.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.play_layout).getVisibility());
        playRow(screen, 0);
        for (int page = 1; page <= 9; page++) {
            screen.findViewById(R.id.btnnext1).performClick();
        }
        idle();
        // A row tapped on this screen leaves Play shown until a button is pressed.
        click(screen, R.id.btnPlay);
        // Pause must stop both the player and the wave view's playing flag.
        click(screen, R.id.btn_Pause);
        assertFalse(MP3_SongService.mediaPlayer.isPlaying());
        assertFalse(MediaHolder.visualizer.playing);
        click(screen, R.id.btnPlay);
        // Gives delayed work a second of looper time to resume playback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(MP3_SongService.mediaPlayer.isPlaying());
        assertTrue(MediaHolder.visualizer.playing);
    }

    @Test
    public void nextAndPreviousStepThroughTheSongs() {
        FragmentActivity screen = openVisualizer();
        playRow(screen, 0);
        SeekBar progress = screen.findViewById(R.id.progressBar);
        // Next goes from Morning to Night, and the bar's maximum becomes Night's 3000 ms.
        click(screen, R.id.btnNext);
        assertEquals("Night", PlaybackState.songs.get(PlaybackState.currentIndex).getTitle());
        assertEquals(3000, progress.getMax());
        // The first Back returns to Morning, and the second one wraps to the last song.
        click(screen, R.id.btnBack);
        click(screen, R.id.btnBack);
        assertEquals("previous wraps to the last song", "Night", PlaybackState.songs.get(PlaybackState.currentIndex).getTitle());
        assertTrue(MP3_SongService.mediaPlayer.isPlaying());
    }

    @Test
    public void nextStartsTheProgressBarsOnTheNewSong() throws Exception {
        assertBarsFollowTheSongAfter(R.id.btnNext);
    }

    @Test
    public void previousStartsTheProgressBarsOnTheNewSong() throws Exception {
        assertBarsFollowTheSongAfter(R.id.btnBack);
    }

    /** Plays a row of a screen opened with no player, presses the button and waits for the bars' thread. */
    private void assertBarsFollowTheSongAfter(int button) throws InterruptedException {
        FragmentActivity screen = openVisualizer();
        playRow(screen, 0);
        click(screen, button);
        // Runs a second of main-looper work, so that the new song is prepared before the bars are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SeekBar progress = screen.findViewById(R.id.progressBar);
        // The bar is written from a background thread, so this waits in real time, up to 10 s, for
        // a non-zero progress.
        for (long end = System.currentTimeMillis() + 10000; progress.getProgress() == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        // A polling thread left by an earlier test may write its own song's position first.
        assertTrue(progress.getProgress() > 0);
    }

    @Test
    public void shuffledNextOnAnEmptiedQueueKeepsPlaying() {
        FragmentActivity screen = openVisualizer();
        playRow(screen, 0);
        // Empties the queue while a song plays; with shuffle on, Next must still leave the player
        // running.
        PlaybackState.songs = new ArrayList<>();
        click(screen, R.id.btnShuffle);
        click(screen, R.id.btnNext);
        assertTrue(MP3_SongService.mediaPlayer.isPlaying());
    }

    @Test
    public void closingTheScreenStopsItsTick() {
        FragmentActivity screen = openVisualizer();
        // The visualizer fragment is the activity's first fragment, as frame() also expects.
        VisualizerFragment visualizer = (VisualizerFragment) screen.getSupportFragmentManager().getFragments().get(0);
        // Takes the screen to destroy, after which the fragment's scheduler must have been shut
        // down.
        opened.pause().stop().destroy();
        assertTrue(visualizer.scheduler.isShutdown());
    }

    @Test
    public void shuffleAndRepeatButtonsToggleTheService() {
        FragmentActivity screen = openVisualizer();
        // Each toggle hides its button and shows the _fill version, which click() needs visible
        // below.
        click(screen, R.id.btnShuffle);
        click(screen, R.id.btnRepeat);
        assertTrue(MP3_SongService.shuffleEnabled && MP3_SongService.repeatSong);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnShuffle_fill).getVisibility());
        // The filled buttons turn the modes off again and bring back the plain buttons.
        click(screen, R.id.btnShuffle_fill);
        click(screen, R.id.btnRepeat_fill);
        assertFalse(MP3_SongService.shuffleEnabled || MP3_SongService.repeatSong);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnRepeat).getVisibility());
    }

    @Test
    public void progressBarSeeksAndVolumeBarSetsTheMusicVolume() {
        FragmentActivity screen = openVisualizer();
        playRow(screen, 0);
        // Switches to Night, so half of the 3000 ms track seeks to about 1500 ms.
        click(screen, R.id.btnNext);
        touch(screen.findViewById(R.id.progressBar), 0.5f);
        assertEquals(1500, MP3_SongService.mediaPlayer.getCurrentPosition(), 100);
        // Page 1 shows its own bar, progressBar1; a quarter of Night's 3000 ms is about 750 ms.
        click(screen, R.id.btnnext1);
        touch(screen.findViewById(R.id.progressBar1), 0.25f);
        assertEquals(750, MP3_SongService.mediaPlayer.getCurrentPosition(), 100);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // A touch at the far right end of the volume bar must set the music stream to its maximum.
        touch(screen.findViewById(R.id.volumebar), 1);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void touchTogglesThePageButtonsAndFullScreenClosesTheScreen() {
        FragmentActivity screen = openVisualizer();
        // The first touch hides the page buttons and the full-screen button, and the second shows
        // them again; visibility is checked right after the down event with no idle.
        touchText(screen);
        assertEquals(View.GONE, screen.findViewById(R.id.btnnext1).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.fullScreen).getVisibility());
        touchText(screen);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnPrevious).getVisibility());
        // On this screen full screen closes the activity.
        click(screen, R.id.fullScreen);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void extrasScreenShowsTheVisualizerInItsLowerFrameWhoseFullScreenButtonOpensTheVisualizerScreen() {
        // Clears the static instance of the visualizer screen, so that one left by an earlier test
        // plays no part in this one.
        MP3_VisualizerActivity.instance = null;
        MP3_MainActivity main = Robolectric.buildActivity(MP3_MainActivity.class).setup().get();
        idle();
        TestMediaStore.songList(main.getWindow().getDecorView()).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.allsonglayout).performClick();
        startSongService();
        // Answers the extras screen's bind to the equalizer service with a binder from a real
        // service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MP3_EqualizerService.class),
                Robolectric.buildService(MP3_EqualizerService.class).create().get().onBind(null));
        main.findViewById(R.id.img_equalizer).performClick();
        // The equalizer icon started the extras screen; it is built from that intent.
        FragmentActivity extras = Robolectric.buildActivity(MP3_ExatraActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        idle();
        // The visualizer icon puts a VisualizerFragment into the lower frame.
        click(extras, R.id.visualizer_icon);
        Fragment visualizer = extras.getSupportFragmentManager().findFragmentById(R.id.other_frame);
        assertTrue(visualizer instanceof VisualizerFragment);
        // Next moves this embedded visualizer to page 1, a VisualizerPageFragment.
        click(extras, R.id.btnnext1);
        assertTrue(visualizer.getChildFragmentManager().findFragmentById(R.id.frame) instanceof VisualizerPageFragment);
        // Here full screen must open the visualizer screen and leave the extras screen open.
        click(extras, R.id.fullScreen);
        assertEquals(MP3_VisualizerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(extras.isFinishing());
    }

    /** ShadowVisualizer with the capture sizes that a device's audio effect offers. */
    @Implements(android.media.audiofx.Visualizer.class)
    public static class DeviceVisualizer extends ShadowVisualizer {
        @Implementation
        protected static int[] getCaptureSizeRange() {
            // Minimum and maximum capture sizes, in samples, that the wave page can choose from.
            return new int[]{128, 1024};
        }
    }

    /** A surface that the render thread can draw on: a 512 x 512 bitmap, counting the frames posted. */
    @Implements(SurfaceView.class)
    public static class CanvasSurfaceView extends ShadowSurfaceView {
        /**
         * Static so that the test can read the pixels after the frames are drawn; every instance
         * draws into this one bitmap.
         */
        static final Bitmap bitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        /**
         * Volatile because the drawing thread increments it while the test thread polls it.
         */
        static volatile int frames;
        private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas() {
                // Each lock returns a new Canvas on the same bitmap, so every frame draws over the
                // one before.
                return new Canvas(bitmap);
            }

            @Override
            public void unlockCanvasAndPost(Canvas canvas) {
                // Counts the frames posted; the test waits on this count.
                frames++;
            }
        };

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            // The view and the test get the same holder, so callbacks added through getHolder are
            // the ones that the test invokes.
            return holder;
        }

        @Override
        public FakeSurfaceHolder getFakeSurfaceHolder() {
            return holder;
        }
    }

    /** Taps the view as a user would: it must be shown. */
    private static void click(FragmentActivity screen, int id) {
        View view = screen.findViewById(id);
        // isShown is false if the view or any of its ancestors is not visible, so hidden buttons
        // fail here instead of being clicked.
        assertTrue(view.isShown());
        view.performClick();
        idle();
    }

    /** Presses and releases the seek bar at the fraction of its track. */
    private static void touch(SeekBar bar, float fraction) {
        assertTrue(bar.isShown());
        // Maps the fraction onto the track between the paddings: a 300 px bar with 16 px on each
        // side, at 0.5, gives 16 + 0.5 × 268 = 150.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        // A down and an up event at the same x make a tap, and y = 5 is a point near the top of
        // the bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5, 0));
        idle();
    }

    /** Touches the screen on the position text, which leaves the touch to the screen's root. */
    private static void touchText(FragmentActivity screen) {
        int[] at = new int[2];
        // The top-left corner of the text in window coordinates; the touch goes 1 px inside it.
        screen.findViewById(R.id.textBufferDuration).getLocationInWindow(at);
        screen.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 1, at[1] + 1, 0));
    }

    /** Taps the row of page 0's song list and creates the service that the tap started. */
    private void playRow(FragmentActivity screen, int row) {
        // The page-0 list is found by id; its row holders exist only for rows that have been laid
        // out.
        RecyclerView list = (RecyclerView) frame(screen).getView().findViewById(R.id.albumgrid);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.allsonglayout).performClick();
        startSongService();
    }

    private FragmentActivity openVisualizer() {
        // setup() takes the main screen through create, start and resume, and makes it visible.
        MP3_MainActivity main = Robolectric.buildActivity(MP3_MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.img_visualizer).performClick();
        // Takes the intent that the icon tap recorded; it must name the visualizer screen.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MP3_VisualizerActivity.class.getName(), intent.getComponent().getClassName());
        opened = Robolectric.buildActivity(MP3_VisualizerActivity.class, intent).setup();
        idle();
        return opened.get();
    }

    /** Creates the service that the tap started, as the device would, and makes it look running. */
    private void startSongService() {
        // Takes the next recorded service start, which must be for the song service.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(MP3_SongService.class.getName(), intent.getComponent().getClassName());
        // Creates the service and delivers the intent with flags 0 and start id 1, as the system
        // would.
        Robolectric.buildService(MP3_SongService.class, intent).create().startCommand(0, 1);
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = intent.getComponent();
        // Lists the service as running, for code that asks ActivityManager whether the service
        // runs.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
        idle();
    }

    /** The fragment shown in VisualizerFragment's page frame. */
    private static Fragment frame(FragmentActivity screen) {
        // The screen's first fragment is the VisualizerFragment; its child manager holds the page
        // frame.
        Fragment visualizer = screen.getSupportFragmentManager().getFragments().get(0);
        return visualizer.getChildFragmentManager().findFragmentById(R.id.frame);
    }

    private static void idle() {
        // Runs the tasks that are already due on the main looper without advancing its clock;
        // delayed tasks need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
