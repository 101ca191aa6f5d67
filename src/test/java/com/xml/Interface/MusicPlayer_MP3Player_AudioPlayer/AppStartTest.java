/*
 * Drives the app's start-up under Robolectric. One test writes a short WAV into a temporary
 * folder, registers it in the test media store and grants permissions, then walks from the splash
 * to the sliders screen to the main screen by reading each started intent and building the next
 * activity from it, and ends by checking the main pager's five titled tabs. The other test checks
 * that pressing back on the splash keeps any later screen from starting.
 */
package com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.MP3_activity.MP3_MainActivity;
import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.MP3_activity.MP3_SlidersActivity;
import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.MP3_activity.MP3_SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Rule
    public TemporaryFolder music = new TemporaryFolder();

    @Test
    public void splashLeadsToTheMainScreenWithFiveLibraryTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestMediaStore.writeWav(music.getRoot(), "Anna", "First", "Morning", 200);
        TestMediaStore.register(music.getRoot());
        TestMediaStore.grantPermissions(app);

        Robolectric.buildActivity(MP3_SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two seconds of main-looper time is not yet the splash's three, so nothing may have
        // started; the next second brings the sliders intent.
        assertNull("the splash waits its 3 s", shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent sliders = shadowOf(app).getNextStartedActivity();
        assertEquals(MP3_SlidersActivity.class.getName(), sliders.getComponent().getClassName());
        // The sliders screen asks for the main screen on setup alone, with no swipe or tap in
        // between.
        Robolectric.buildActivity(MP3_SlidersActivity.class, sliders).setup();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MP3_MainActivity.class.getName(), main.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(MP3_MainActivity.class, main).setup().get();
        // Lets work posted during setup run before the pager and its adapter are read.
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(5, pager.getAdapter().getCount());
        String[] titles = {"Songs", "Artists", "Albums", "Folder", "Playlist"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i).toString());
        }
    }

    @Test
    public void backDuringTheSplashLeavesTheAppWithoutOpeningTheNextScreen() {
        Robolectric.buildActivity(MP3_SplashActivity.class).setup().get().onBackPressed();
        // Four seconds is past the splash's three-second wait, so a missing start shows that back
        // cancelled it rather than that the delay had not run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
