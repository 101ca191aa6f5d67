/*
 * Robolectric tests that play music through the main screen, the song service, its notification
 * and broadcasts. setUp writes three 3-second WAV files into a temporary folder, registers them
 * with the test media store, grants permissions and opens the main screen. Each action is passed
 * to startedService, which builds the song service from the first started intent and forwards
 * later intents to that same instance. Assertions read the static queue and player in
 * PlaybackState and MP3_SongService, the notification with id 1111 and the play and pause buttons.
 * An action must be followed by a main-looper idle before checking, because the service and
 * screens react to posted work.
 */
package com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.MP3_activity.MP3_CollapsingToolbarActivity;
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
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Collections;

import unnamed.PlaybackState;
import unnamed.RotatingCoverView;
import unnamed.SongListAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    /**
     * A fresh folder for each test holds the WAV files, so no test sees another test's songs.
     */
    @Rule
    public TemporaryFolder music = new TemporaryFolder();
    private Application app;
    private MP3_MainActivity main;
    private View screen;
    /**
     * Null until the first started service intent is handled; the notification test sets it back
     * to null so the next start builds a new service.
     */
    private MP3_SongService service;
    /**
     * Indexed by queue position: the tests expect the queue to hold Alpha, Beta, Gamma in the
     * order setUp writes them.
     */
    private static final String[] TITLES = {"Alpha", "Beta", "Gamma"};
    private static final String[] ALBUMS = {"First", "Second", "Third"};

    @Before
    public void setUp() throws Exception {
        // Player state lives in static fields that outlive a test, so the handlers and the remote
        // control client are cleared before the screen is built.
        TestMediaStore.resetPlayer();
        PlaybackState.playHandler = PlaybackState.controlHandler = null;
        MP3_SongService.remoteControlClient = null;
        // Runs AsyncTask work inline on the calling thread, so song loading has finished by the
        // time the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
        // Each song is 3000 ms long, which the tests expect to see as "00:03", as a seek bar
        // maximum of 3000 and as an end after 3100 ms of looper time.
        TestMediaStore.writeWav(music.getRoot(), "Anna", "First", "Alpha", 3000);
        TestMediaStore.writeWav(music.getRoot(), "Ben", "Second", "Beta", 3000);
        TestMediaStore.writeWav(music.getRoot(), "Cara", "Third", "Gamma", 3000);
        TestMediaStore.register(music.getRoot());
        TestMediaStore.grantPermissions(app);
        // setup() drives the activity through create, start and resume.
        main = Robolectric.buildActivity(MP3_MainActivity.class).setup().get();
        screen = main.getWindow().getDecorView();
        idle();
    }

    /**
     * Runs every main-looper task that is due now, without moving the clock on.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the Songs tab's row and creates the service it starts, as the host would. */
    private void tapSong(int position) {
        RecyclerView list = TestMediaStore.songList(screen);
        // The list is measured and laid out at a fixed 1000 by 2000 so that view holders exist;
        // findViewHolderForAdapterPosition returns null for a position that has not been laid out.
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.allsonglayout).performClick();
        startedService();
    }

    private void startedService() {
        // If nothing started a service since the last call, there is nothing to hand on.
        Intent intent = shadowOf(app).getNextStartedService();
        if (intent == null) {
            return;
        }
        if (service == null) {
            // The service is listed as running in the shadow activity manager before it is built,
            // so a running-services query made by the app finds it.
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, MP3_SongService.class);
            activityManager().setServices(Collections.singletonList(info));
            // The first start uses startId 1; every later intent reaches the same instance with
            // startId 2.
            service = Robolectric.buildService(MP3_SongService.class, intent).create().startCommand(0, 1).get();
        } else {
            service.onStartCommand(intent, 0, 2);
        }
        idle();
    }

    private ShadowActivityManager activityManager() {
        return shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        startedService();
    }

    /** The song notification, as the status bar would show it. */
    private View notification() {
        // Returns null once the notification is cancelled. Otherwise the RemoteViews are inflated
        // into real views, so their texts can be read and their buttons clicked.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1111);
        return n == null ? null : n.contentView.apply(app, new FrameLayout(app));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The player plays or holds the song at index, and the notification shows it and the state. */
    private void assertSong(int index, boolean playing) {
        // The expected data source is derived from the path of the song at the current index, so a
        // wrong index fails the data source check too.
        String path = PlaybackState.songs.get(PlaybackState.currentIndex).getPath();
        assertEquals(index, PlaybackState.currentIndex);
        assertEquals(DataSource.toDataSource(path), shadowOf(MP3_SongService.mediaPlayer).getDataSource());
        assertEquals(playing, MP3_SongService.mediaPlayer.isPlaying());
        assertEquals(!playing, PlaybackState.paused);
        View n = notification();
        assertEquals(TITLES[index], text(n, R.id.textSongName));
        assertEquals(ALBUMS[index], text(n, R.id.textAlbumName));
        // While playing, play is hidden and pause is shown; while paused, the reverse.
        assertEquals(playing ? View.GONE : View.VISIBLE, n.findViewById(R.id.btnPlay).getVisibility());
        assertEquals(playing ? View.VISIBLE : View.GONE, n.findViewById(R.id.btnPause).getVisibility());
    }

    /** As assertSong, and the main screen's play and pause buttons agree. */
    private void assertPlayer(int index, boolean playing) {
        assertSong(index, playing);
        // The main screen carries two play and pause pairs, and both must agree with the player.
        assertButtons(screen, R.id.btnPlay, R.id.btnPause, playing);
        assertButtons(screen, R.id.btn_Play, R.id.btn_Pause, playing);
    }

    private static void assertButtons(View screen, int play, int pause, boolean playing) {
        assertEquals(playing ? View.GONE : View.VISIBLE, screen.findViewById(play).getVisibility());
        assertEquals(playing ? View.VISIBLE : View.GONE, screen.findViewById(pause).getVisibility());
    }

    @Test
    public void aTapPlaysTheTappedSongAndTheMiniPlayerFollowsIt() throws Exception {
        tapSong(1);
        assertEquals(3, PlaybackState.songs.size());
        assertPlayer(1, true);
        assertEquals("Beta", text(screen, R.id.textNowPlaying));
        assertEquals("Ben", text(screen, R.id.textArtist));
        // A 3000 ms song is shown as "00:03".
        assertEquals("00:03", text(screen, R.id.textDuration));

        // The screen's and the service's polling threads tick in real time, reading the player's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        ProgressBar progress = main.findViewById(R.id.customProgress);
        SeekBar seekBar = main.findViewById(R.id.seekbar);
        // Polls up to 100 times at 100 ms, about ten seconds, until both bars reach 1000 and the
        // elapsed text has left "00:00". The sleep lets the background threads run; the idle
        // delivers the updates they post.
        for (int i = 0; i < 100 && (progress.getProgress() < 1000 || seekBar.getProgress() < 1000
                || text(screen, R.id.textBufferDuration).equals("00:00")); i++) {
            Thread.sleep(100);
            idle();
        }
        // After about 1100 ms of looper time the position is past one second, so it reads "00:01".
        assertEquals("00:01", text(screen, R.id.textBufferDuration));
        assertTrue(progress.getProgress() >= 1000);
        assertTrue(seekBar.getProgress() >= 1000);
    }

    @Test
    public void nextAndPreviousStepThroughTheQueueAndWrapAtBothEnds() {
        // Starting at 1, next goes to 2, then wraps to 0; previous wraps back to 2, then goes to
        // 1.
        tapSong(1);
        click(R.id.btnNext);
        assertPlayer(2, true);
        click(R.id.btnNext);
        assertPlayer(0, true);
        click(R.id.btnPre);
        assertPlayer(2, true);
        click(R.id.btnPre);
        assertPlayer(1, true);
        assertEquals("Beta", text(screen, R.id.textNowPlaying));
    }

    @Test
    public void theFourPlayAndPauseButtonsToggleThePlayer() {
        // All four buttons drive the same player: the btnPause and btnPlay pair and the btn_Pause
        // and btn_Play pair.
        tapSong(0);
        click(R.id.btnPause);
        assertPlayer(0, false);
        click(R.id.btnPlay);
        assertPlayer(0, true);
        click(R.id.btn_Pause);
        assertPlayer(0, false);
        click(R.id.btn_Play);
        assertPlayer(0, true);
    }

    @Test
    public void withShuffleOnNextAndPreviousPickAnotherSong() {
        tapSong(0);
        click(R.id.btnShuffle);
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnShuffle_fill).getVisibility());
        // Alternates next and previous four times; with shuffle on, each step must land on an
        // index other than the one before.
        for (int i = 0; i < 4; i++) {
            int before = PlaybackState.currentIndex;
            click(i % 2 == 0 ? R.id.btnNext : R.id.btnPre);
            assertNotEquals(before, PlaybackState.currentIndex);
            assertPlayer(PlaybackState.currentIndex, true);
        }
        click(R.id.btnShuffle_fill);
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnShuffle).getVisibility());
        int before = PlaybackState.currentIndex;
        click(R.id.btnNext);
        // With shuffle off again, next is plain order: for example, before = 2 gives (2 + 1) % 3 =
        // 0.
        assertPlayer((before + 1) % 3, true);
    }

    @Test
    public void aSongThatEndsIsFollowedByTheNextOrRepeatedWithRepeatOn() {
        // Gamma is index 2, so its end must wrap to index 0.
        tapSong(2);
        // The equalizer screen was never opened; the list screen's mini player follows too.
        MP3_ExatraActivity.progressBar = null;
        // The album list screen is open so that its mini player's now-playing text can be checked
        // when the song changes.
        Activity album = Robolectric.buildActivity(MP3_CollapsingToolbarActivity.class,
                new Intent(app, MP3_CollapsingToolbarActivity.class).putExtra("album", "album").putExtra("albumid", "First")).setup().get();
        endSong();
        assertPlayer(0, true);
        assertEquals("Alpha", text(album.getWindow().getDecorView(), R.id.textNowPlaying1));

        // Repeat and shuffle are both on here, and the ended song 0 must start again, so repeat is
        // chosen before shuffle.
        click(R.id.btnRepeat);
        click(R.id.btnShuffle);
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnRepeat_fill).getVisibility());
        endSong();
        assertPlayer(0, true);

        // Repeat off with shuffle still on: the next song must be one other than 0.
        click(R.id.btnRepeat_fill);
        endSong();
        assertNotEquals(0, PlaybackState.currentIndex);
        assertPlayer(PlaybackState.currentIndex, true);
    }

    /** Lets the playing song reach its end; the next one has just begun. */
    private static void endSong() {
        // 3100 ms passes the 3000 ms length. A position under 1000 ms then shows that a song has
        // just restarted, rather than the old one still running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertTrue(MP3_SongService.mediaPlayer.getCurrentPosition() < 1000);
    }

    @Test
    public void theSeekBarSpansEachSongFromItsStartAndSeeksThePlayer() {
        // The seek bar is checked at the start of the first song and again after next and after
        // previous.
        tapSong(0);
        SeekBar seekBar = main.findViewById(R.id.seekbar);
        assertSeekBarAtStart(seekBar);
        click(R.id.btnNext);
        assertSeekBarAtStart(seekBar);
        click(R.id.btnPre);
        assertSeekBarAtStart(seekBar);

        // A touch at half of the bar seeks to half of the song.
        float x = seekBar.getPaddingLeft() + (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight()) / 2f;
        // MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState.
        seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5, 0));
        idle();
        int position = MP3_SongService.mediaPlayer.getCurrentPosition();
        assertTrue(position >= 1400 && position < 2000);
        assertPlayer(0, true);
    }

    private static void assertSeekBarAtStart(SeekBar seekBar) {
        // The maximum equals the song length in milliseconds.
        assertEquals(3000, seekBar.getMax());
        // Polling threads left by other tests may already have written the first milliseconds.
        assertTrue(seekBar.getProgress() < 1000);
    }

    @Test
    public void theCoverTurnsWhileTheSongPlaysAndItsArcFollowsTheSong() throws Exception {
        // The turning cover's frames would move the clock on at each idle.
        ShadowChoreographer.setPaused(true);
        tapSong(0);
        // The cover is looked up within the parent of play_layout, so the album_image of that
        // panel is the one found.
        RotatingCoverView cover = ((View) main.findViewById(R.id.play_layout).getParent()).findViewById(R.id.album_image);
        assertEquals(R.drawable.mp3_default_albumart, shadowOf(cover.getDrawable()).getCreatedFromResId());
        click(R.id.btnPause);
        click(R.id.btnPlay);
        assertTrue(cover.rotation.isStarted() && !cover.rotation.isPaused());
        // For a 3000 ms song the cover's max is 3.
        assertEquals(3, cover.max);
        // Next starts the screen's polling thread, which ticks in real time, reading the player's clock.
        click(R.id.btnNext);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Waits up to about ten seconds of real time for the screen thread to push the arc to at
        // least 1.
        for (int i = 0; i < 100 && cover.progress < 1; i++) {
            Thread.sleep(100);
        }
        assertTrue(cover.progress >= 1);
        click(R.id.btnPause);
        assertTrue(cover.rotation.isPaused());
    }

    @Test
    public void closedScreensStopTheirTimersAndLetGoOfTheirViewsAndTheEndedServiceReleasesThePlayer() {
        tapSong(0);
        // A second main screen is built and destroyed, so the main screen used by the other tests
        // stays open.
        ActivityController<MP3_MainActivity> other = Robolectric.buildActivity(MP3_MainActivity.class).setup();
        ActivityController<MP3_CollapsingToolbarActivity> album = Robolectric.buildActivity(MP3_CollapsingToolbarActivity.class,
                new Intent(app, MP3_CollapsingToolbarActivity.class).putExtra("album", "album").putExtra("albumid", "First")).setup();
        other.pause().stop().destroy();
        album.pause().stop().destroy();
        // Destroying a main screen must shut down its scheduler, and closing the album screen must
        // clear its static view fields.
        assertTrue(other.get().scheduler.isShutdown());
        assertNull(MP3_CollapsingToolbarActivity.playButton);
        assertNull(MP3_CollapsingToolbarActivity.nowPlayingText);

        // The player is captured first, so the check applies to this instance whatever onDestroy
        // does to the static field; State.END is the shadow's state after release().
        MediaPlayer player = MP3_SongService.mediaPlayer;
        service.onDestroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void theNotificationButtonsAndTheHeadsetControlThePlayer() {
        // Previous from 0 wraps to 2; the headset hook then pauses 2, and media next from 2 wraps
        // to 0.
        tapSong(0);
        notificationButton(R.id.btnPause);
        assertPlayer(0, false);
        notificationButton(R.id.btnPlay);
        assertPlayer(0, true);
        notificationButton(R.id.btnNext);
        assertPlayer(1, true);
        notificationButton(R.id.btnPrevious);
        assertPlayer(0, true);
        notificationButton(R.id.btnPrevious);
        assertPlayer(2, true);

        headset(KeyEvent.KEYCODE_HEADSETHOOK);
        assertPlayer(2, false);
        headset(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertPlayer(0, true);

        // A device takes the stopped service off the running list as stopService returns.
        activityManager().setServices(Collections.emptyList());
        notificationButton(R.id.btnDelete);
        assertEquals(MP3_SongService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(notification());
        assertButtons(screen, R.id.btnPlay, R.id.btnPause, false);
        assertButtons(screen, R.id.btn_Play, R.id.btn_Pause, false);

        // The host destroys the stopped service; the main screen's play button then starts it again.
        service.onDestroy();
        service = null;
        // With service null, startedService builds a fresh service from this start.
        click(R.id.btnPlay);
        assertPlayer(0, true);
    }

    /**
     * Clicks the view inflated from the notification layout, then idles so the posted work runs.
     */
    private void notificationButton(int id) {
        notification().findViewById(id).performClick();
        idle();
    }

    private void headset(int keyCode) {
        // Only the ACTION_DOWN key event is sent; no key-up follows.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)));
        idle();
    }

    @Test
    public void aRingingPhonePausesAndTheEndOfTheCallResumesUnlessTheUserPaused() {
        tapSong(0);
        // Ringing pauses the player, and the idle state after a call plays it again.
        call(TelephonyManager.EXTRA_STATE_RINGING);
        assertFalse(MP3_SongService.mediaPlayer.isPlaying());
        call(TelephonyManager.EXTRA_STATE_IDLE);
        assertPlayer(0, true);

        // A pause by the user during the call must survive the end of the call.
        call(TelephonyManager.EXTRA_STATE_RINGING);
        click(R.id.btnPause);
        call(TelephonyManager.EXTRA_STATE_IDLE);
        assertPlayer(0, false);
    }

    private void call(String state) {
        // The broadcast carries the new call state in EXTRA_STATE.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
        idle();
    }

    @Test
    public void thePlayButtonsOfTheOtherScreensToggleThePlayer() {
        tapSong(0);
        MP3_CollapsingToolbarActivity album = Robolectric.buildActivity(MP3_CollapsingToolbarActivity.class,
                new Intent(app, MP3_CollapsingToolbarActivity.class).putExtra("album", "album").putExtra("albumid", "First")).setup().get();
        idle();
        ImageView albumPlay = album.findViewById(R.id.btn_Play);
        albumPlay.performClick();
        assertSong(0, false);
        // A paused player shows the mp3_play drawable on these screens; a playing one shows
        // mp3_stop.
        assertEquals(R.drawable.mp3_play, shadowOf(albumPlay.getDrawable()).getCreatedFromResId());
        albumPlay.performClick();
        assertSong(0, true);
        assertEquals(R.drawable.mp3_stop, shadowOf(albumPlay.getDrawable()).getCreatedFromResId());

        // This tap starts the equalizer screen. bindService is then answered with the binder of a
        // real equalizer service registered for that component.
        album.findViewById(R.id.collpsinglayout).performClick();
        ComponentName equalizer = new ComponentName(app, MP3_EqualizerService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(equalizer,
                Robolectric.buildService(MP3_EqualizerService.class).create().get().onBind(new Intent()));
        // The screen is built from the intent that the tap started.
        MP3_ExatraActivity extra = Robolectric.buildActivity(MP3_ExatraActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        idle();
        ImageView extraPlay = extra.findViewById(R.id.btnPlay);
        extraPlay.performClick();
        assertSong(0, false);
        assertEquals(R.drawable.mp3_play, shadowOf(extraPlay.getDrawable()).getCreatedFromResId());
        extraPlay.performClick();
        assertSong(0, true);
        assertEquals(R.drawable.mp3_stop, shadowOf(extraPlay.getDrawable()).getCreatedFromResId());

        main.findViewById(R.id.img_visualizer).performClick();
        Activity visualizer = Robolectric.buildActivity(MP3_VisualizerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        idle();
        View visualizerScreen = visualizer.getWindow().getDecorView();
        visualizer.findViewById(R.id.btn_Pause).performClick();
        assertSong(0, false);
        // The visualizer pairs btnPlay with btn_Pause.
        assertButtons(visualizerScreen, R.id.btnPlay, R.id.btn_Pause, false);
        visualizer.findViewById(R.id.btnPlay).performClick();
        // Runs main-looper tasks due within the next second before checking that the player plays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertSong(0, true);
        assertButtons(visualizerScreen, R.id.btnPlay, R.id.btn_Pause, true);
    }
}
