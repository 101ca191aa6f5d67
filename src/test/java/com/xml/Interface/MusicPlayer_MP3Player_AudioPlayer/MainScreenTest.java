/*
 * Robolectric tests of MP3_MainActivity apart from its library lists: the permission dialog, the
 * four-entry option list, the support mail, the sliding panel, Back handling and the offline
 * banner. Before each test a one-song library is registered, and open then grants a chosen part of
 * PERMISSIONS and builds the activity. Tests reach the options through tapOption by position: 0 is
 * the library, 1 is support, 2 is share and 3 is rate.
 */
package com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.MP3_activity.MP3_ExatraActivity;
import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.MP3_activity.MP3_MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MP3_MainActivity around the library: permissions, the option list, support mail, the panel, Back and the ads. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Tests grant prefixes of this array to leave the rest missing. For example,
     * copyOf(PERMISSIONS, 3) leaves RECORD_AUDIO and GET_ACCOUNTS ungranted.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.GET_ACCOUNTS};

    @Rule
    public TemporaryFolder music = new TemporaryFolder();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestMediaStore.writeWav(music.getRoot(), "Anna", "First", "Morning", 200);
        TestMediaStore.register(music.getRoot());
    }

    /** Opens the main screen with the given permissions granted. */
    private MP3_MainActivity open(String... granted) {
        // Only the listed permissions are granted, so open() with no arguments leaves all five
        // missing.
        shadowOf(app).grantPermissions(granted);
        MP3_MainActivity activity = Robolectric.buildActivity(MP3_MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void tapOption(Activity activity, int position) {
        RecyclerView options = activity.findViewById(R.id.list1);
        // The option is found by child position, which matches the adapter position only while
        // every option row is laid out.
        options.getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void allPermissionsGrantedBuildTheScreenAtOnce() {
        MP3_MainActivity activity = open(PERMISSIONS);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.list1)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.allfragment).getVisibility());
    }

    @Test
    public void missingPermissionsAreNamedAndRequestedThenTheScreenBuildsAndAsksToWriteSettings() {
        // Marking the write-settings app-op as errored is what leads the activity to send the user
        // to the system settings once the other permissions are in place.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        MP3_MainActivity activity = open(Arrays.copyOf(PERMISSIONS, 3));
        // No adapter is set on the option list while permissions are still missing.
        assertNull(((RecyclerView) activity.findViewById(R.id.list1)).getAdapter());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message names the missing permissions in the order of the array, using the app's own
        // wording for each.
        assertEquals("You need to grant access to Record Audio, Read contacts", shadowOf(dialog).getMessage().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO, Manifest.permission.GET_ACCOUNTS), Arrays.asList(asked));

        shadowOf(app).grantPermissions(asked);
        // The result is delivered by calling the callback directly with request code 124, after
        // which the option list fills and the write-settings request follows.
        activity.onRequestPermissionsResult(124, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.list1)).getAdapter().getItemCount());
        Intent writeSettings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, writeSettings.getAction());
        assertEquals("package:" + app.getPackageName(), writeSettings.getDataString());
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aDeniedPermissionOrCancelClosesTheScreen() {
        MP3_MainActivity denied = open(Arrays.copyOf(PERMISSIONS, 4));
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        // Denying the one remaining permission shows the toast and finishes the activity.
        denied.onRequestPermissionsResult(124, new String[]{Manifest.permission.GET_ACCOUNTS}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Some Permission is Denied. Please give all Permissions.", ShadowToast.getTextOfLatestToast());
        assertTrue(denied.isFinishing());

        // With nothing granted, the dialog's negative button closes the screen.
        MP3_MainActivity cancelled = open();
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void theOptionsSwitchBetweenLibraryAndSupport() {
        MP3_MainActivity activity = open(PERMISSIONS);
        tapOption(activity, 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.supportfragment).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.allfragment).getVisibility());
        tapOption(activity, 0);
        assertEquals(View.GONE, activity.findViewById(R.id.supportfragment).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.allfragment).getVisibility());
    }

    @Test
    public void shareOpensAChooserWithTheAppsLink() {
        MP3_MainActivity activity = open(PERMISSIONS);
        tapOption(activity, 2);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + app.getPackageName()));
    }

    @Test
    public void rateOpensTheStorePageOrElseTheWebPage() {
        String web = "http://play.google.com/store/apps/details?id=" + app.getPackageName();
        // With checkActivities on, starting an intent that no activity resolves fails. At first
        // only the web URL resolves, so the store intent falls back to it. Once the market URL
        // also resolves, it is the one started.
        shadowOf(app).checkActivities(true);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), viewer());
        MP3_MainActivity activity = open(PERMISSIONS);
        tapOption(activity, 3);
        assertEquals(web, shadowOf(app).getNextStartedActivity().getDataString());

        String store = "market://details?id=" + app.getPackageName();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(store)), viewer());
        tapOption(activity, 3);
        assertEquals(store, shadowOf(app).getNextStartedActivity().getDataString());
    }

    /**
     * A bare ResolveInfo whose package and class names exist only so the package manager has
     * something to resolve the intent to.
     */
    private static ResolveInfo viewer() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "viewer";
        info.activityInfo.name = "viewer.View";
        return info;
    }

    @Test
    public void supportMailCarriesTheChosenSubjectTheMessageAndTheDetails() {
        MP3_MainActivity activity = open(PERMISSIONS);
        tapOption(activity, 1);
        View support = activity.findViewById(R.id.supportfragment);
        Spinner subject = support.findViewById(R.id.spinnerReport);
        // Item 1 of the Support array is selected, and that same item is expected as the mail
        // subject.
        subject.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) support.findViewById(R.id.edxt_report)).setText("It stops after one song");
        support.findViewById(R.id.btn_send).performClick();

        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(app.getResources().getStringArray(R.array.Support)[1], mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body starts with the typed message and a newline, and the package name and device
        // model come after it.
        assertTrue(body.startsWith("It stops after one song\n"));
        assertTrue(body.contains("package name:" + app.getPackageName()));
        assertTrue(body.contains("device model:" + Build.MODEL));
    }

    @Test
    public void supportMailKeepsTheMessageWithoutThePhoneStatePermission() {
        MP3_MainActivity activity = open(PERMISSIONS);
        // READ_PHONE_STATE is withdrawn after the screen opens, and the message must still lead
        // the body.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        tapOption(activity, 1);
        View support = activity.findViewById(R.id.supportfragment);
        ((EditText) support.findViewById(R.id.edxt_report)).setText("No sound");
        support.findViewById(R.id.btn_send).performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).startsWith("No sound\n"));
    }

    /** Drags the panel by dy pixels from its bar, as a finger would, and lets it settle. */
    private static void drag(SlidingUpPanelLayout panel, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = panel.getWidth() / 2f;
        // The touch starts 20 px below the top of the layout's second child, the sliding part, so
        // the finger lands on its bar.
        float y = panel.getChildAt(1).getTop() + 20;
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 50 ms apart each cover a tenth of dy, and the up event follows at 600 ms. For
        // example, dy = -300 moves the finger up 30 px per step.
        for (int i = 1; i <= 10; i++) {
            panel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    private static void settle(SlidingUpPanelLayout panel) {
        // Advances the clock by 50 steps of 20 ms, one second in all, and calls computeScroll at
        // each step so the panel's settle animation runs to its end.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            panel.computeScroll();
        }
    }

    @Test
    public void thePanelShowsTheExpandedControlsAboveHalfAndTheBarBelow() {
        MP3_MainActivity activity = open(PERMISSIONS);
        SlidingUpPanelLayout panel = activity.findViewById(R.id.sliding_layout);
        // An upward drag of three quarters of the height goes past half, where the expanded
        // controls must replace the button bar.
        drag(panel, -panel.getHeight() * 3 / 4);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.below_arrow).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnmenu).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_layout).getVisibility());
        // A downward drag of half the height brings the panel back below half, where the bar
        // returns.
        drag(panel, panel.getHeight() / 2);
        assertEquals(View.GONE, activity.findViewById(R.id.below_arrow).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btnmenu).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_layout).getVisibility());
    }

    @Test
    public void backCollapsesAnOpenPanelThenNeedsTwoPressesWithinThreeSeconds() {
        MP3_MainActivity activity = open(PERMISSIONS);
        SlidingUpPanelLayout panel = activity.findViewById(R.id.sliding_layout);
        drag(panel, -panel.getHeight());
        settle(panel);
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, panel.getPanelState());
        activity.onBackPressed();
        settle(panel);
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel.getPanelState());
        // A Back press that only collapses the panel shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast());

        activity.onBackPressed();
        assertEquals("Press again to exit!", ShadowToast.getTextOfLatestToast());
        // Waiting 3.1 s lets the three-second window lapse. The next press therefore shows the
        // toast again, which makes two toasts, and the press after that, inside the new window,
        // finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        activity.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutNetworkTheBannerIsHiddenAndTheEqualizerOpensAtOnce() {
        // A null active network stands for no connection, which hides the bottom banner.
        shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MP3_MainActivity activity = open(PERMISSIONS);
        assertEquals(View.GONE, activity.findViewById(R.id.baannnerbottom).getVisibility());
        activity.findViewById(R.id.img_equalizer).performClick();
        // Without a network, the equalizer button starts MP3_ExatraActivity directly.
        assertEquals(MP3_ExatraActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
