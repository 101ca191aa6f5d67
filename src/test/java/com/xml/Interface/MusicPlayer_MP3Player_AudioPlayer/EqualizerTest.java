/*
 * Runs the equalizer screen against a real MP3_EqualizerService, whose binder is registered so
 * that binding to that component reaches this one instance, and against a shadow equalizer that
 * adds two device presets. setUp writes three WAV songs, resets the player and bass-boost statics
 * and builds the service; most tests then go through openWithSongPlaying, which plays the first
 * listed song and taps the equalizer icon. A band bar's progress is its level plus 1500, so
 * progress 2000 means level 500 and 900 means -600. The helpers read levels straight from the
 * service's Equalizer, so each check compares what a bar shows with what the effect holds.
 */
package com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.MP3_activity.MP3_ExatraActivity;
import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.MP3_activity.MP3_MainActivity;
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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEqualizer;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.Collections;
import java.util.Optional;

import unnamed.BassBoostFragment;
import unnamed.EqualizerFragment;
import unnamed.PlaybackState;
import unnamed.SongListAdapter;
import unnamed.VisualizerFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The equalizer screen, opened from the main screen's equalizer icon while a song plays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EqualizerTest.PresetEqualizer.class)
public class EqualizerTest {
    @Rule
    public TemporaryFolder music = new TemporaryFolder();

    /**
     * The five band bars in band order, so BARS[i] is the bar for band i.
     */
    private static final int[] BARS = {R.id.vsb_1, R.id.vsb_2, R.id.vsb_3, R.id.vsb_4, R.id.vsb_5};

    private Application app;
    private MP3_EqualizerService equalizerService;
    private MP3_MainActivity main;
    private ActivityController<MP3_ExatraActivity> screen;

    /**
     * A device's equalizer with two presets, "Rock" and "Jazz", each of which sets the five bands
     * to its own levels; Robolectric's own has none.
     */
    @Implements(Equalizer.class)
    public static class PresetEqualizer extends ShadowEqualizer {
        /**
         * Preset i is named NAMES[i] and sets band b to LEVELS[i][b], in the millibels that
         * Equalizer band levels use.
         */
        static final String[] NAMES = {"Rock", "Jazz"};
        static final short[][] LEVELS = {{500, 300, -200, 100, 600}, {-300, 0, 400, 200, -100}};

        /**
         * Equalizer packs its parameters in native byte order, so every buffer here must use it
         * too.
         */
        private static ByteBuffer buffer(int capacity) {
            return ByteBuffer.allocate(capacity).order(ByteOrder.nativeOrder());
        }

        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            // Works on a duplicate, so the order set here leaves the caller's buffer as it was.
            parameter = parameter.duplicate().order(ByteOrder.nativeOrder());
            // The first int is the parameter code; the preset count goes back as a two-byte short,
            // 2 here.
            if (parameter.getInt(0) == Equalizer.PARAM_GET_NUM_OF_PRESETS) {
                return Optional.of((ByteBuffer) buffer(2).putShort((short) NAMES.length).rewind());
            }
            if (parameter.getInt(0) == Equalizer.PARAM_GET_PRESET_NAME) {
                // For a name, the second int is the preset index and the name goes back in a
                // 32-byte buffer; an index past 1 throws.
                return Optional.of((ByteBuffer) buffer(32).put(NAMES[parameter.getInt(4)].getBytes()).rewind());
            }
            // Any other parameter gets ShadowEqualizer's own answer.
            return super.getDefaultParameter(parameter);
        }

        @Implementation
        @Override
        protected int native_setParameter(int psize, byte[] param, int vsize, byte[] value) {
            // Choosing a preset is caught here, and its five band levels are written before the
            // call goes on; preset 1, for example, puts band 2 at 400.
            if (ByteBuffer.wrap(param).order(ByteOrder.nativeOrder()).getInt(0) == Equalizer.PARAM_CURRENT_PRESET) {
                short preset = ByteBuffer.wrap(value).order(ByteOrder.nativeOrder()).getShort(0);
                if (preset < 0 || preset >= NAMES.length) {
                    // An index outside 0 to 1 is refused before any band is touched.
                    return AudioEffect.ERROR_BAD_VALUE;
                }
                for (int band = 0; band < 5; band++) {
                    // Each band write is an 8-byte param (the band-level code, then the band) and
                    // a 2-byte short value.
                    super.native_setParameter(8, buffer(8).putInt(Equalizer.PARAM_BAND_LEVEL).putInt(band).array(),
                            2, buffer(2).putShort(LEVELS[preset][band]).array());
                }
            }
            // Every call, a preset choice included, still reaches the base shadow, so it records
            // the current preset as well.
            return super.native_setParameter(psize, param, vsize, value);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Player and bass-boost state is static and would carry over from the previous test.
        TestMediaStore.resetPlayer();
        BassBoostFragment.bassBoost = null;
        BassBoostFragment.strength = 0;
        app = RuntimeEnvironment.getApplication();
        TestMediaStore.writeWav(music.getRoot(), "Anna", "First", "Morning", 3000);
        TestMediaStore.writeWav(music.getRoot(), "Anna", "First", "Noon", 4000);
        TestMediaStore.writeWav(music.getRoot(), "Ben", "Second", "Night", 5000);
        TestMediaStore.register(music.getRoot());
        TestMediaStore.grantPermissions(app);
        // Creating the service here and handing its binder to Robolectric makes the screen and
        // level() use the same Equalizer.
        equalizerService = Robolectric.buildService(MP3_EqualizerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MP3_EqualizerService.class), equalizerService.onBind(null));
    }

    /** Opens the main screen, plays its first song and taps the equalizer icon. */
    private MP3_ExatraActivity openWithSongPlaying() {
        main = Robolectric.buildActivity(MP3_MainActivity.class).setup().get();
        // Half a second lets the main screen fill its song list before row 0 is tapped.
        idle(500);
        RecyclerView songs = TestMediaStore.songList(main.getWindow().getDecorView());
        ((SongListAdapter.SongViewHolder) songs.findViewHolderForAdapterPosition(0)).rootLayout.performClick();
        // Tapping the row only records the service intent, so the test creates and starts
        // MP3_SongService from it by hand.
        Intent start = shadowOf(app).getNextStartedService();
        Robolectric.buildService(MP3_SongService.class, start).create().startCommand(0, 1);
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, MP3_SongService.class);
        // Makes the shadow ActivityManager report the song service as its only running service.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        main.findViewById(R.id.img_equalizer).performClick();
        return reopen();
    }

    /** Opens the equalizer screen that the last startActivity asked for. */
    private MP3_ExatraActivity reopen() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Fails at once if the last activity started was anything but the equalizer screen.
        assertEquals(MP3_ExatraActivity.class.getName(), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(MP3_ExatraActivity.class, intent).setup();
        // setup runs the screen to resumed; the idle lets its fragments and service binding
        // settle.
        idle(500);
        return screen.get();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static SeekBar band(MP3_ExatraActivity activity, int id) {
        // Looks the bar up inside equalizer_frame, the container the equalizer fragment sits in.
        return activity.findViewById(R.id.equalizer_frame).findViewById(id);
    }

    private short level(int band) {
        // Reads the effect's level, not the bar's progress.
        return equalizerService.getEqualizer().getBandLevel((short) band);
    }

    private MP3_ExatraActivity closeAndReopen(MP3_ExatraActivity activity) {
        activity.findViewById(R.id.btn_back).performClick();
        // Tears the screen down fully and checks that its scheduler was shut down, so the reopened
        // screen is a new instance.
        screen.pause().stop().destroy();
        assertTrue(activity.scheduler.isShutdown());
        main.findViewById(R.id.img_equalizer).performClick();
        return reopen();
    }

    private static void pick(MP3_ExatraActivity activity, int position) {
        RecyclerView chips = activity.findViewById(R.id.preset_recyclerview);
        // Measures and lays the list out 5000 pixels wide so that the chip at the given position
        // has a bound view holder to click.
        chips.measure(0, 0);
        chips.layout(0, 0, 5000, 100);
        chips.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.spinner_text).performClick();
    }

    private static void assertBars(MP3_ExatraActivity activity, short[] levels) {
        for (int i = 0; i < 5; i++) {
            // Expected progress is level plus 1500: Rock's band 0 at 500 shows as 2000.
            assertEquals("bar " + i, levels[i] + 1500, band(activity, BARS[i]).getProgress());
        }
    }

    private void assertLevels(short[] levels) {
        for (int i = 0; i < 5; i++) {
            assertEquals("band " + i, levels[i], level(i));
        }
    }

    @Test
    public void aBandBarSetsItsBand() {
        MP3_ExatraActivity activity = openWithSongPlaying();
        // Bar vsb_3 is band 2, and progress 2000 minus 1500 gives 500.
        band(activity, R.id.vsb_3).setProgress(2000);
        assertEquals(500, level(2));
        band(activity, R.id.vsb_1).setProgress(900);
        assertEquals(-600, level(0));
    }

    @Test
    public void aBandBarTouchedBeforeTheServiceConnectsIsAppliedWhenItDoes() {
        ComponentName name = new ComponentName(app, MP3_EqualizerService.class);
        // Binding to the service now fails, so the screen has no service when the bar is touched.
        shadowOf(app).declareComponentUnbindable(name);
        MP3_ExatraActivity activity = openWithSongPlaying();
        SeekBar bar = band(activity, R.id.vsb_2);
        long t = SystemClock.uptimeMillis();
        // A real touch at three quarters of the bar's width, made before any service is connected.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() * 0.75f, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, bar.getWidth() * 0.75f, 5, 0));
        EqualizerFragment equalizer = (EqualizerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.equalizer_frame);
        // Delivers the connection by hand; the level chosen earlier must be applied at this point.
        equalizer.serviceConnection.onServiceConnected(name, equalizerService.onBind(null));
        assertTrue(level(1) > 0);
        // The level applied is the bar's progress minus 1500.
        assertEquals(bar.getProgress() - 1500, level(1));
    }

    @Test
    public void theChipsAndTheSpinnerApplyDevicePresetsAndMoveTheBars() {
        MP3_ExatraActivity activity = openWithSongPlaying();
        // Chip 2 applies device preset 1 (Jazz), so chips sit one place after the device presets;
        // the spinner's item 1 likewise gives preset 0 (Rock).
        pick(activity, 2);
        assertLevels(PresetEqualizer.LEVELS[1]);
        assertBars(activity, PresetEqualizer.LEVELS[1]);
        EqualizerFragment.presetSpinner.setSelection(1);
        // The spinner's selection reaches its listener only once the looper runs.
        idle(100);
        assertLevels(PresetEqualizer.LEVELS[0]);
        assertBars(activity, PresetEqualizer.LEVELS[0]);
    }

    @Test
    public void aSavedPresetSurvivesANewScreenAndAppliesWhenPicked() {
        MP3_ExatraActivity activity = openWithSongPlaying();
        // Every level stays within the bars' range of -1500 to 1500.
        short[] mine = {100, 300, 0, -400, 200};
        for (int i = 0; i < 5; i++) {
            band(activity, BARS[i]).setProgress(mine[i] + 1500);
        }
        activity.findViewById(R.id.save).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("My mix");
        // Confirming the name dialog stores the current five levels under "My mix".
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);

        activity = closeAndReopen(activity);
        // On the new screen the saved preset is item 11, after the entries before it.
        assertEquals("My mix", EqualizerFragment.presetSpinner.getAdapter().getItem(11));
        // Chip 1 moves the levels off the saved ones first, so the later pick is seen to restore
        // them.
        pick(activity, 1);
        EqualizerFragment.presetSpinner.setSelection(11);
        idle(100);
        assertLevels(mine);
        assertBars(activity, mine);
        // The same round trip again, this time choosing the saved preset through its chip.
        pick(activity, 1);
        pick(activity, 11);
        assertLevels(mine);
    }

    @Test
    public void theLastLevelsComeBackWhenTheScreenIsReopened() {
        MP3_ExatraActivity activity = openWithSongPlaying();
        band(activity, R.id.vsb_2).setProgress(1700);
        band(activity, R.id.vsb_5).setProgress(1000);
        // A fresh service replaces the old one, so the levels seen after reopening cannot come
        // from the old Equalizer.
        equalizerService = Robolectric.buildService(MP3_EqualizerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MP3_EqualizerService.class), equalizerService.onBind(null));
        activity = closeAndReopen(activity);
        // 1700 minus 1500 gives 200 on band 1, and 1000 minus 1500 gives -500 on band 4.
        short[] last = {0, 200, 0, 0, -500};
        assertBars(activity, last);
        assertLevels(last);
    }

    @Test
    public void theVolumeBarSetsTheMusicVolumeAndAVolumeKeyMovesTheBar() {
        MP3_ExatraActivity activity = openWithSongPlaying();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        SeekBar volume = activity.findViewById(R.id.vol_1);
        volume.setProgress(3);
        // The bar's progress is the music stream's volume index itself.
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        // The bar is expected at 7, the volume set just before the key was pressed.
        assertEquals(7, volume.getProgress());
    }

    @Test
    public void theBassBoostControlSetsTheStrengthOnThePlayersSession() {
        MP3_ExatraActivity activity = openWithSongPlaying();
        activity.findViewById(R.id.bassboost_icon).performClick();
        idle(100);
        ((SeekBar) ((ViewGroup) activity.findViewById(R.id.other_frame)).getChildAt(0)).setProgress(700);
        assertEquals(700, BassBoostFragment.bassBoost.getRoundedStrength());
        // The effect is expected on the playing song's audio session.
        assertEquals(MP3_SongService.mediaPlayer.getAudioSessionId(), BassBoostFragment.audioSession);
    }

    @Test
    public void beforeAnySongPlaysPreviousAndThePanelMenuLeaveBothScreensAsTheyAre() {
        main = Robolectric.buildActivity(MP3_MainActivity.class).setup().get();
        idle(500);
        // With nothing played yet, the panel menu and previous on both screens must do nothing
        // visible.
        main.findViewById(R.id.btnmenu).performClick();
        main.findViewById(R.id.btnPre).performClick();
        main.findViewById(R.id.img_equalizer).performClick();
        MP3_ExatraActivity activity = reopen();
        activity.findViewById(R.id.btnpre).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        // The index stays 0, and neither screen finishes.
        assertEquals(0, PlaybackState.currentIndex);
        assertFalse(main.isFinishing() || activity.isFinishing());
    }

    @Test
    public void theScreenShowsTheSongAndItsControlsActOnThePlayer() {
        MP3_ExatraActivity activity = openWithSongPlaying();
        assertEquals("Morning", text(activity, R.id.textNowPlaying));
        assertEquals("Anna", text(activity, R.id.textAlbumArtist));
        // Morning was written as 3000 ms, shown as "00:03".
        assertEquals("00:03", text(activity, R.id.textDuration));
        activity.findViewById(R.id.btnNext).performClick();
        assertEquals(1, PlaybackState.currentIndex);
        // Index 1 is Night (5000 ms), so the player's list is not in write order.
        assertEquals("Night", text(activity, R.id.textNowPlaying));
        assertEquals("00:05", text(activity, R.id.textDuration));
        assertEquals(5000, MP3_SongService.mediaPlayer.getDuration());
        activity.findViewById(R.id.btnpre).performClick();
        activity.findViewById(R.id.btnpre).performClick();
        // Two steps back from Night reach Noon through Morning, so previous on the first song
        // wraps to the last.
        assertEquals("Noon", text(activity, R.id.textNowPlaying));
        activity.findViewById(R.id.btnPlay).performClick();
        // The play button pauses a playing song.
        assertFalse(MP3_SongService.mediaPlayer.isPlaying());
        SeekBar progress = activity.findViewById(R.id.progressBar);
        // A right key moves the bar by one key increment, which seeks the player.
        progress.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        idle(0);
        // The paused song stood at its start; the screen's progress threads may write the bar again.
        assertTrue(MP3_SongService.mediaPlayer.getCurrentPosition() >= progress.getKeyProgressIncrement());
        activity.findViewById(R.id.btnPlay).performClick();
        assertTrue(MP3_SongService.mediaPlayer.isPlaying());
        activity.findViewById(R.id.btnShuffle).performClick();
        activity.findViewById(R.id.btnRepeat).performClick();
        // Both buttons only switch flags on, and each is checked on the service.
        assertTrue(MP3_SongService.shuffleEnabled && MP3_SongService.repeatSong);
    }

    @Test
    public void theIconsSwapTheFramesAndBackReturnsOk() {
        MP3_ExatraActivity activity = openWithSongPlaying();
        View equalizerFrame = activity.findViewById(R.id.equalizer_frame);
        View otherFrame = activity.findViewById(R.id.other_frame);
        Object equalizer = activity.getSupportFragmentManager().findFragmentById(R.id.equalizer_frame);
        // The visualizer icon hides the equalizer frame and shows the visualizer in the other
        // frame.
        activity.findViewById(R.id.visualizer_icon).performClick();
        idle(100);
        assertEquals(View.GONE, equalizerFrame.getVisibility());
        assertEquals(View.VISIBLE, otherFrame.getVisibility());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.other_frame) instanceof VisualizerFragment);
        activity.findViewById(R.id.bassboost_icon).performClick();
        idle(100);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.other_frame) instanceof BassBoostFragment);
        activity.findViewById(R.id.equalizer_icon).performClick();
        idle(100);
        assertEquals(View.VISIBLE, equalizerFrame.getVisibility());
        assertEquals(View.GONE, otherFrame.getVisibility());
        // Returning to the equalizer shows the same fragment instance as before, not a new one.
        assertEquals(equalizer, activity.getSupportFragmentManager().findFragmentById(R.id.equalizer_frame));
        activity.findViewById(R.id.circle_icon).performClick();
        idle(100);
        assertEquals(View.VISIBLE, otherFrame.getVisibility());
        // The circle icon also puts the bass-boost fragment in the other frame.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.other_frame) instanceof BassBoostFragment);
    }

    @Test
    public void deletingTheSongFromItsMenuPlaysTheNextAndBackReportsIt() {
        MP3_ExatraActivity activity = openWithSongPlaying();
        // Holds the first song's file so its deletion can be checked afterwards.
        File morning = new File(PlaybackState.songs.get(0).getPath());
        activity.findViewById(R.id.imgmenu).performClick();
        idle(100);
        activity.getWindow().getDecorView().findViewById(R.id.delete).performClick();
        idle(100);
        // Confirms the deletion in the dialog the menu's delete item opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        idle(100);
        assertFalse(morning.exists());
        assertEquals(2, PlaybackState.songs.size());
        // The playing song is gone, so the screen moves to the next, Night.
        assertEquals("Night", text(activity, R.id.textNowPlaying));

        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Back finishes with RESULT_OK and an isDelete extra of true.
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("isDelete", false));
    }

    /**
     * Reads a TextView's text as a plain String.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
