/*
 * Robolectric tests drive the option sheets and cell menus, then check what the app stored. setUp
 * writes three 10-second WAV files: Morning and Evening by Anna on album First, and Night by Ben
 * on Second. It registers them, clears the playlist cache and saves one playlist, Old, that holds
 * Morning. Helpers build screens and poll until their lists load, find views by walking the decor
 * view, open a sheet from a menu button and pick from popups and dialogs. The tests then read
 * playlists back from the JSON in ConnectPrefs, media store rows by path, files on disk and the
 * PlaybackState queue.
 */
package com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.MP3_activity.MP3_CollapsingToolbarActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import unnamed.AlbumAdapter;
import unnamed.ArtistAdapter;
import unnamed.FolderAdapter;
import unnamed.ConnectPrefs;
import unnamed.MusicUtils;
import unnamed.PlaybackState;
import unnamed.Playlist;
import unnamed.Song;
import unnamed.SongAdapter;
import unnamed.SongListAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The song options sheet on each screen, and the album, folder and artist cell menus. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class SongOptionsTest {
    /**
     * A fresh folder per test, so a file deleted by one test is written again for the next.
     */
    @Rule
    public TemporaryFolder music = new TemporaryFolder();
    private Application app;
    /**
     * Kept so tests can check whether the files still exist and whether the media store still has
     * rows for their paths.
     */
    private File morning;
    private File evening;
    private File night;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // 10000 ms is shown as "Time : 00:10" in the song detail.
        morning = TestMediaStore.writeWav(music.getRoot(), "Anna", "First", "Morning", 10000);
        evening = TestMediaStore.writeWav(music.getRoot(), "Anna", "First", "Evening", 10000);
        night = TestMediaStore.writeWav(music.getRoot(), "Ben", "Second", "Night", 10000);
        TestMediaStore.register(music.getRoot());
        TestMediaStore.grantPermissions(app);
        TestMediaStore.resetPlayer();
        // The static playlist cache is reset so that playlists created by an earlier test do not
        // leak in.
        MusicUtils.playlists = new ArrayList<>();
        // A saved playlist that holds Morning.
        ConnectPrefs.setAllSongs(app, "[{\"name\":\"Old\",\"size\":\"1\",\"type\":1,\"songs\":[{\"path\":\""
                + morning.getPath() + "\",\"title\":\"Morning\"}]}]");
    }

    // ---- the jobs

    @Test
    public void addToPlaylistCreatesOneAndAddsToSavedOnesWithoutDuplicates() throws Exception {
        // The popup lists the saved playlists in saved order, followed by Create Playlist.
        // Creating Mix stores Evening alone, with its size saved as the string "1".
        MP3_MainActivity activity = main();
        sheet(activity, row(songRows(activity), "Evening").findViewById(R.id.allsongmenu), R.id.add_to_playlist);
        assertEquals(List.of("Old", "Create Playlist"), popupItems());
        pick("Create Playlist");
        save("Mix");
        assertEquals(List.of("Evening"), titles(playlist("Mix")));
        assertEquals("1", playlist("Mix").getSize());

        sheet(activity, row(songRows(activity), "Evening").findViewById(R.id.allsongmenu), R.id.add_to_playlist);
        assertEquals(List.of("Old", "Mix", "Create Playlist"), popupItems());
        // Old gains Evening after Morning, so its size becomes "2"; picking Old again with Evening
        // leaves it at "2".
        pick("Old");
        assertEquals(List.of("Morning", "Evening"), titles(playlist("Old")));
        assertEquals("2", playlist("Old").getSize());
        sheet(activity, row(songRows(activity), "Evening").findViewById(R.id.allsongmenu), R.id.add_to_playlist);
        pick("Old");
        assertEquals("a song already there is not added again", "2", playlist("Old").getSize());

        // The Playlist tab, loaded when the screen opened, shows them when turned to.
        tap(((SmartTabLayout) activity.findViewById(R.id.viewpagertab)).getTabAt(4));
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
        // pages, so this finds the Playlist page at position 4.
        RecyclerView playlists = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":4").getView().findViewById(R.id.albumgrid);
        // Two playlists are saved by now: Old and Mix.
        waitFor(() -> playlists.getAdapter().getItemCount() == 2);
        row(playlists, "Mix");
    }

    @Test
    public void createPlaylistRefusesAnEmptyOrUsedName() throws Exception {
        MP3_MainActivity activity = main();
        // The stored JSON is captured before the attempts, and it must be the same string after
        // both refusals.
        String saved = ConnectPrefs.getAllSongs(app);
        sheet(activity, row(songRows(activity), "Evening").findViewById(R.id.allsongmenu), R.id.add_to_playlist);
        pick("Create Playlist");
        save("");
        assertEquals("Enter Playlylist name", ShadowToast.getTextOfLatestToast());
        sheet(activity, row(songRows(activity), "Evening").findViewById(R.id.allsongmenu), R.id.add_to_playlist);
        pick("Create Playlist");
        // Old already exists, so this name is refused like the empty one.
        save("Old");
        assertEquals("Playlylist already created", ShadowToast.getTextOfLatestToast());
        assertEquals(saved, ConnectPrefs.getAllSongs(app));
    }

    @Test
    public void albumCellMenuAddsTheAlbumsSongs() throws Exception {
        // Album First holds Morning and Evening. Old already holds Morning, so only Evening is
        // appended.
        MP3_MainActivity activity = tab(main(), 2);
        View cell = row(rows(activity, AlbumAdapter.class), "First");
        tap(cell.findViewById(R.id.album_menu));
        pick("Old");
        assertEquals(List.of("Morning", "Evening"), titles(playlist("Old")));
        assertEquals("2", playlist("Old").getSize());
        tap(cell.findViewById(R.id.album_menu));
        pick("Create Playlist");
        save("Album");
        assertEquals("the saved playlists stay", "2", playlist("Old").getSize());
        // The order of an album's songs in the new playlist is not fixed, so the titles are sorted
        // before comparing.
        assertEquals(List.of("Evening", "Morning"), sorted(titles(playlist("Album"))));
    }

    @Test
    public void folderCellMenuAddsTheFoldersSongs() throws Exception {
        MP3_MainActivity activity = tab(main(), 3);
        View cell = row(rows(activity, FolderAdapter.class), "Second");
        tap(cell.findViewById(R.id.album_menu));
        pick("Old");
        // The cell named Second brings Night, which is appended after Old's Morning.
        assertEquals(List.of("Morning", "Night"), titles(playlist("Old")));
        assertEquals("2", playlist("Old").getSize());
        tap(cell.findViewById(R.id.album_menu));
        pick("Create Playlist");
        save("Folder");
        assertEquals("the saved playlists stay", "2", playlist("Old").getSize());
        assertEquals(List.of("Night"), titles(playlist("Folder")));
    }

    @Test
    public void artistRowMenuAddsTheArtistsSongs() throws Exception {
        // Anna's songs are Morning and Evening. Old ends with both, and sorting makes the check
        // independent of order.
        MP3_MainActivity activity = tab(main(), 1);
        View cell = row(rows(activity, ArtistAdapter.class), "Anna");
        tap(cell.findViewById(R.id.album_menu));
        pick("Old");
        assertEquals(List.of("Evening", "Morning"), sorted(titles(playlist("Old"))));
        assertEquals("2", playlist("Old").getSize());
        tap(cell.findViewById(R.id.album_menu));
        pick("Create Playlist");
        save("Artist");
        assertEquals("the saved playlists stay", "2", playlist("Old").getSize());
        assertEquals(List.of("Evening", "Morning"), sorted(titles(playlist("Artist"))));
    }

    @Test
    public void setAsRingtoneMarksTheRowAndMakesItTheDefault() throws Exception {
        MP3_MainActivity activity = main();
        sheet(activity, row(songRows(activity), "Morning").findViewById(R.id.allsongmenu), R.id.set_as_ringtone);
        assertEquals("Ringtone set", ShadowToast.getTextOfLatestToast());
        try (Cursor row = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id", "is_ringtone"}, "_data = ?", new String[]{morning.getPath()}, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(1, row.getInt(1));
            assertEquals(Uri.parse("content://media/external/audio/media/" + row.getString(0)),
                    RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
        }
        // A song that the media store no longer holds gets its row back, marked.
        app.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_data = ?", new String[]{evening.getPath()});
        // Evening's row was deleted just above, so setting it as ringtone must insert a new row;
        // the default URI's last segment must be that new id.
        sheet(activity, row(songRows(activity), "Evening").findViewById(R.id.allsongmenu), R.id.set_as_ringtone);
        try (Cursor row = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id", "is_ringtone"}, "_data = ?", new String[]{evening.getPath()}, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(1, row.getInt(1));
            // inserted into the table of the path's volume
            assertEquals(row.getString(0), RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE).getLastPathSegment());
        }
    }

    @Test
    public void deleteOnTheSongsTabRemovesFileRowListEntryAndPlaylistEntry() throws Exception {
        MP3_MainActivity activity = main();
        RecyclerView rows = songRows(activity);
        sheet(activity, row(rows, "Morning").findViewById(R.id.allsongmenu), R.id.delete);
        // Answering no leaves the file, its store row, all three list rows and the playlist entry.
        tap(latestDialog().findViewById(R.id.btn_no));
        assertTrue(morning.exists());
        assertEquals(1, storeRows(morning));
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals(List.of("Morning"), titles(playlist("Old")));

        sheet(activity, row(rows, "Morning").findViewById(R.id.allsongmenu), R.id.delete);
        // Answering yes closes the dialog and removes the file, its store row and a list row, so 3
        // becomes 2; Old loses Morning.
        tap(latestDialog().findViewById(R.id.btn_yes));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(morning.exists());
        assertEquals(0, storeRows(morning));
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals(List.of(), titles(playlist("Old")));
    }

    @Test
    public void deleteOnTheSongsTabKeepsTheQueueOnTheSongThatPlaysOrMovesOnFromIt() throws Exception {
        MP3_MainActivity activity = main();
        // The assertions imply the queue lists Evening, Morning, Night; Night plays at index 2 and
        // must still be current after Morning goes.
        play(activity, "Night");
        sheet(activity, row(songRows(activity), "Morning").findViewById(R.id.allsongmenu), R.id.delete);
        tap(latestDialog().findViewById(R.id.btn_yes));
        assertEquals("Night", PlaybackState.songs.get(PlaybackState.currentIndex).getTitle());

        // The playing song is the last row: the queue moves on to the first.
        sheet(activity, row(songRows(activity), "Night").findViewById(R.id.allsongmenu), R.id.delete);
        Dialog dialog = latestDialog();
        tap(dialog.findViewById(R.id.btn_yes));
        assertFalse(dialog.isShowing());
        assertFalse(night.exists());
        assertEquals(List.of("Evening"), titles(PlaybackState.songs));
        assertEquals(0, PlaybackState.currentIndex);
        row(songRows(activity), "Evening");
        // Exactly one row remains, and it shows Evening.
        assertEquals(1, songRows(activity).getChildCount());
    }

    @Test
    public void deleteOnTheListScreenRemovesTheRowAndPlaylistEntry() throws Exception {
        Activity list = albumScreen();
        RecyclerView rows = rows(list, SongAdapter.class);
        // On the list screen of album First, the row's menu button is menu1 rather than
        // allsongmenu.
        sheet(list, row(rows, "Morning").findViewById(R.id.menu1), R.id.delete);
        tap(latestDialog().findViewById(R.id.btn_yes));
        assertFalse(morning.exists());
        assertEquals(0, storeRows(morning));
        // Album First had two rows, so one is left.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals(List.of(), titles(playlist("Old")));
    }

    @Test
    public void deleteOnTheListScreenKeepsTheQueueOnTheSongThatPlays() throws Exception {
        Activity list = albumScreen();
        RecyclerView rows = rows(list, SongAdapter.class);
        // Tapping a row on the list screen plays from that album's songs, so the queue is Morning
        // and Evening; once Evening is deleted, Morning stays at index 0.
        tap(row(rows, "Morning"));
        sheet(list, row(rows, "Evening").findViewById(R.id.menu1), R.id.delete);
        tap(latestDialog().findViewById(R.id.btn_yes));
        assertEquals(List.of("Morning"), titles(PlaybackState.songs));
        assertEquals(0, PlaybackState.currentIndex);
    }

    @Test
    public void deleteInThePlayerPanelMovesPlaybackToTheNextSong() throws Exception {
        MP3_MainActivity activity = main();
        play(activity, "Morning");
        // btnmenu is the menu button of the player panel, which acts on the song that plays.
        sheet(activity, activity.findViewById(R.id.btnmenu), R.id.delete);
        tap(latestDialog().findViewById(R.id.btn_yes));
        assertEquals(0, storeRows(morning));
        assertPlayingMorningDeleted(activity);
    }

    /**
     * Morning, which played, is gone from its file, the queue and the playlist; Night plays, and the
     * Songs tab shows the queue that lost Morning, its rows playing what they show.
     */
    private void assertPlayingMorningDeleted(MP3_MainActivity activity) {
        assertFalse(morning.exists());
        // From the queue Evening, Morning, Night with Morning playing, deleting Morning leaves
        // Evening and Night, and playback moves on to Night.
        assertEquals(List.of("Evening", "Night"), titles(PlaybackState.songs));
        assertEquals("Night", PlaybackState.songs.get(PlaybackState.currentIndex).getTitle());
        assertEquals(List.of(), titles(playlist("Old")));
        // Tapping the Night row must still play Night, so the rows line up with the shortened
        // queue; exactly two rows remain.
        tap(row(songRows(activity), "Night"));
        assertEquals(2, songRows(activity).getChildCount());
        assertEquals("Night", PlaybackState.songs.get(PlaybackState.currentIndex).getTitle());
    }

    @Test
    public void deleteOnTheEqualizerScreenMovesPlaybackToTheNextSong() throws Exception {
        MP3_MainActivity main = main();
        play(main, "Morning");
        // The main screen is paused while the equalizer screen is in front and resumed after it
        // finishes, as on a device.
        mainScreen.pause();
        // bindService from the equalizer screen is answered with this service's binder.
        MP3_EqualizerService equalizer = Robolectric.buildService(MP3_EqualizerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MP3_EqualizerService.class),
                equalizer.onBind(new Intent(app, MP3_EqualizerService.class)));
        tap(main.findViewById(R.id.img_equalizer));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MP3_ExatraActivity.class.getName(), open.getComponent().getClassName());
        Activity extra = Robolectric.buildActivity(MP3_ExatraActivity.class, open).setup().get();
        sheet(extra, extra.findViewById(R.id.imgmenu), R.id.delete);
        tap(latestDialog().findViewById(R.id.btn_yes));
        extra.finish();
        mainScreen.resume();
        assertPlayingMorningDeleted(main);
    }

    @Test
    public void songDetailShowsTheSongAndItsSizeInKbOrMb() throws Exception {
        try (RandomAccessFile file = new RandomAccessFile(night, "rw")) {
            // Night is stretched to 3 × 1024 × 1024 + 512 × 1024 = 3,670,016 bytes, which is 3.5 ×
            // 1024², shown as "3.5 MB"; Morning, under a megabyte, is shown in KB.
            file.setLength(3 * 1024 * 1024 + 512 * 1024);
        }
        MP3_MainActivity activity = main();
        sheet(activity, row(songRows(activity), "Morning").findViewById(R.id.allsongmenu), R.id.song_detail);
        Dialog dialog = latestDialog();
        // The dialog's ids are reused: path shows the album, width the artist, height the time,
        // mimetype the size and date the path.
        assertEquals("Song : Morning", text(dialog, R.id.text));
        assertEquals("Album : First", text(dialog, R.id.path));
        assertEquals("Artist : Anna", text(dialog, R.id.width));
        assertEquals("Time : 00:10", text(dialog, R.id.height));
        assertEquals("Size : 78.17 KB", text(dialog, R.id.mimetype));
        assertEquals("Path : " + morning.getPath(), text(dialog, R.id.date));
        sheet(activity, row(songRows(activity), "Night").findViewById(R.id.allsongmenu), R.id.song_detail);
        assertEquals("Song : Night", text(latestDialog(), R.id.text));
        assertEquals("Size : 3.5 MB", text(latestDialog(), R.id.mimetype));
    }

    @Test
    public void shareOffersTheFileThroughTheAppsFileProvider() throws Exception {
        MP3_MainActivity activity = main();
        sheet(activity, row(songRows(activity), "Morning").findViewById(R.id.allsongmenu), R.id.share_layout);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        // The stream URI must be the one FileProvider gives for the authority formed from the
        // package name plus ".provider".
        assertEquals(FileProvider.getUriForFile(app, app.getPackageName() + ".provider", morning),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    // ---- driving the screens

    private ActivityController<MP3_MainActivity> mainScreen;

    /**
     * The controller is kept in mainScreen so the equalizer test can pause and resume this screen.
     * The call returns only once the Songs tab shows all three songs.
     */
    private MP3_MainActivity main() throws Exception {
        mainScreen = Robolectric.buildActivity(MP3_MainActivity.class).setup();
        MP3_MainActivity activity = mainScreen.get();
        waitFor(() -> songRows(activity) != null && songRows(activity).getAdapter().getItemCount() == 3);
        return activity;
    }

    /** Taps the song's row and creates the player service that it starts. */
    private void play(MP3_MainActivity activity, String title) {
        tap(row(songRows(activity), title));
        // The tap must have started the song service; it is built with startId 1, and the looper
        // is idled so its work runs.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(MP3_SongService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(MP3_SongService.class, start).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the list screen of album First from the Albums tab. */
    private Activity albumScreen() throws Exception {
        // The screen opened from the album cell is built from the started intent, and the call
        // waits until it lists First's two songs.
        MP3_MainActivity main = tab(main(), 2);
        tap(row(rows(main, AlbumAdapter.class), "First"));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MP3_CollapsingToolbarActivity.class.getName(), open.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(MP3_CollapsingToolbarActivity.class, open).setup().get();
        waitFor(() -> rows(list, SongAdapter.class) != null && rows(list, SongAdapter.class).getAdapter().getItemCount() == 2);
        return list;
    }

    /** Taps the tab and waits for its cells. */
    private static MP3_MainActivity tab(MP3_MainActivity activity, int index) throws Exception {
        SmartTabLayout tabs = activity.findViewById(R.id.viewpagertab);
        tap(tabs.getTabAt(index));
        // Index 1 is matched with the artist adapter, 2 with the album adapter and any other index
        // with the folder adapter. Each of these tabs must show two cells.
        waitFor(() -> ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem() == index
                && rows(activity, index == 1 ? ArtistAdapter.class : index == 2 ? AlbumAdapter.class : FolderAdapter.class) != null
                && rows(activity, index == 1 ? ArtistAdapter.class : index == 2 ? AlbumAdapter.class : FolderAdapter.class).getAdapter().getItemCount() == 2);
        return activity;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of idle plus a 20 ms sleep, about ten seconds, because loading runs on
        // other threads; if the condition still fails, the test fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("the screen did not load", condition.getAsBoolean());
    }

    private static RecyclerView songRows(Activity activity) {
        return rows(activity, SongListAdapter.class);
    }

    private static RecyclerView rows(Activity activity, Class<?> adapter) {
        return find(activity.getWindow().getDecorView(), RecyclerView.class, adapter);
    }

    /** The first shown view of the type; a RecyclerView also with an adapter of the given class. */
    private static <T extends View> T find(View view, Class<T> type, Class<?> adapter) {
        // The search is depth-first, parent before children. A hidden view is skipped, and a
        // RecyclerView must also have an adapter that is an instance of the class; for other types
        // the adapter argument is not checked.
        if (type.isInstance(view) && view.isShown() && (!(view instanceof RecyclerView)
                || adapter.isInstance(((RecyclerView) view).getAdapter()))) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, adapter);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The row of the list that shows the text. */
    private static View row(RecyclerView rows, String text) {
        // The list is measured and laid out again at its current size, so its children reflect
        // adapter changes. Only laid-out children are searched, so a row outside the list's bounds
        // is not found.
        rows.measure(View.MeasureSpec.makeMeasureSpec(rows.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rows.getHeight(), View.MeasureSpec.EXACTLY));
        rows.layout(rows.getLeft(), rows.getTop(), rows.getRight(), rows.getBottom());
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (shows(rows.getChildAt(i), text)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static boolean shows(View view, String text) {
        // A TextView matches only when its full text equals the given text.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static void tap(View view) {
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Closes a sheet left open, opens the song's option sheet with its menu button and taps the option. */
    private static void sheet(Activity activity, View menu, int option) {
        // layout_cancle is present while an earlier sheet is open. It is tapped, and the clock is
        // moved on one second so work from closing that sheet runs before the new sheet opens.
        if (activity.findViewById(R.id.layout_cancle) != null) {
            tap(activity.findViewById(R.id.layout_cancle));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        tap(menu);
        tap(activity.findViewById(option));
    }

    /** The list of the popup menu shown last. */
    @SuppressWarnings("unchecked")
    private static ListView popup() throws Exception {
        // The views of every window are read from WindowManagerGlobal's private mViews field, and
        // the last window added is taken as the popup.
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        java.lang.reflect.Field field = global.getClass().getDeclaredField("mViews");
        field.setAccessible(true);
        List<View> windows = (List<View>) field.get(global);
        return find(windows.get(windows.size() - 1), ListView.class, Object.class);
    }

    private static List<String> popupItems() throws Exception {
        ListView list = popup();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            items.add(list.getAdapter().getItem(i).toString());
        }
        return items;
    }

    private static void pick(String item) throws Exception {
        ListView list = popup();
        // The position in the list's items is used both as the child index and as the item id for
        // the click.
        int position = popupItems().indexOf(item);
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the name into the create playlist dialog and taps Save. */
    private static void save(String name) {
        // The create dialog must be the latest dialog and showing.
        Dialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.edt_playlist_name)).setText(name);
        tap(dialog.findViewById(R.id.btn_save));
    }

    private static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    // ---- what the app stored

    private Playlist playlist(String name) {
        // The JSON saved in ConnectPrefs is parsed on each call, so the result is what the app
        // stored, not its in-memory lists. A missing name fails the test.
        List<Playlist> saved = new Gson().fromJson(ConnectPrefs.getAllSongs(app), new TypeToken<List<Playlist>>() {
        }.getType());
        for (Playlist playlist : saved) {
            if (playlist.getName().equals(name)) {
                return playlist;
            }
        }
        throw new AssertionError("no saved playlist " + name);
    }

    private static List<String> titles(List<Song> songs) {
        List<String> titles = new ArrayList<>();
        for (Song song : songs) {
            titles.add(song.getTitle());
        }
        return titles;
    }

    private static List<String> titles(Playlist playlist) {
        return titles(playlist.getSongs());
    }

    private static List<String> sorted(List<String> list) {
        // Sorts in place by natural order and returns the same list.
        list.sort(null);
        return list;
    }

    private int storeRows(File file) {
        // Counts the media store rows whose _data column equals the file's path; it is 0 once a
        // delete has removed the row.
        try (Cursor rows = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null, "_data = ?", new String[]{file.getPath()}, null)) {
            return rows.getCount();
        }
    }
}
