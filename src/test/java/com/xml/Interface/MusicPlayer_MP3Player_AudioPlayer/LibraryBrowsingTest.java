/*
 * Robolectric tests that write a small library of WAV files, register them with the media store
 * through TestMediaStore, save playlists as the JSON that ConnectPrefs keeps, and then start
 * MP3_MainActivity to read its five pager tabs. The helpers form a chain: tab pages the ViewPager
 * and finds the visible list, column lays that list out and reads one TextView from each row, and
 * open taps a row and builds the list screen from the intent the tap started. setUp must run
 * before any of this, because it fixes how background loads run and clears static playback state
 * that every test shares.
 */
package com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.MP3_activity.MP3_CollapsingToolbarActivity;
import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.MP3_activity.MP3_MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.Album;
import unnamed.AlbumFragment;
import unnamed.AllSongFragment;
import unnamed.ConnectPrefs;
import unnamed.MusicUtils;
import unnamed.PlaybackState;
import unnamed.Playlist;
import unnamed.Song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The library's five tabs and the list screen that a tap opens, over two artists on three albums in
 * two folders (Anna/First holds the songs of albums First and Second, Ben/Third those of Third) and
 * two saved playlists.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryBrowsingTest {
    /**
     * Each test gets a fresh root for its WAV files, so the folder names Anna/First and Ben/Third
     * never carry over from one test to the next.
     */
    @Rule
    public TemporaryFolder music = new TemporaryFolder();
    private Application app;
    private Activity main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Background loads run at once; their results wait for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        TestMediaStore.resetPlayer();
        // PlaybackState.playlists is static, so without this reset one test's playlists would
        // still be there in the next test.
        PlaybackState.playlists = new ArrayList<>();
    }

    /** Writes the library, saves the playlist as the app saves it, and opens the main screen. */
    private void startWithLibrary() throws Exception {
        File root = music.getRoot();
        TestMediaStore.writeWav(root, "Anna", "First", "Morning", 61000);
        TestMediaStore.writeWav(root, "Anna", "First", "Noon", 1000);
        TestMediaStore.writeWav(root, "Ben", "Third", "Night", 1000);
        // Evening is written after register and entered by add instead, so its media store row
        // carries album Second while its file sits in folder Anna/First.
        TestMediaStore.register(root);
        // A song of album Second kept in the folder of album First.
        add(TestMediaStore.writeWav(root, "Anna", "First", "Evening", 1000), MediaStore.Audio.Media.ALBUM, "Second");

        // The songs load in the order Evening, Morning, Night, Noon, which the songs-tab test also
        // expects. So get(2) and get(1) give Favourites the order Night, Morning, and get(3) puts
        // Noon in Road.
        List<Song> songs = AllSongFragment.loadSongs(app);
        ConnectPrefs.setAllSongs(app, MusicUtils.gson.toJson(Arrays.asList(
                playlist("Favourites", songs.get(2), songs.get(1)), playlist("Road", songs.get(3)))));
        startMain();
    }

    private static Playlist playlist(String name, Song... songs) {
        Playlist playlist = new Playlist();
        playlist.setName(name);
        playlist.setSongs(new ArrayList<>(Arrays.asList(songs)));
        // The size is kept as text that matches the song count, for example "2" for Favourites and
        // "0" for a playlist made with no songs.
        playlist.setSize(String.valueOf(songs.length));
        return playlist;
    }

    /** Adds the file to the media store as the media scanner would, with a tag other than its place tells. */
    private void add(File file, String tag, String value) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DATA, file.getPath());
        values.put(tag, value);
        app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    private void startMain() throws Exception {
        TestMediaStore.grantPermissions(app);
        // setup() runs the activity through create, start and resume, and idling the main looper
        // then delivers the results of the inline background loads.
        main = Robolectric.buildActivity(MP3_MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shows the tab and returns the list that it shows. */
    private RecyclerView tab(int position) {
        ViewPager pager = main.findViewById(R.id.viewpager);
        // Passing false jumps straight to the page without smooth scrolling, so the pager's scroll
        // offset is final by the time isShown compares against it.
        pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = null;
        // Every page uses the id albumgrid, and the pager keeps neighbouring pages attached. The
        // whole tree is therefore searched and only the list whose page sits at the pager's scroll
        // offset is kept. If no list matches, assertNotNull fails.
        for (View view : views(pager.getChildAt(0).getRootView())) {
            if (view.getId() == R.id.albumgrid && isShown(view, pager)) {
                list = (RecyclerView) view;
            }
        }
        assertNotNull(list);
        return list;
    }

    private static boolean isShown(View view, ViewPager pager) {
        View page = view;
        // The view must lie inside the pager. The loop climbs until it reaches the pager's direct
        // child, which is the page whose left edge is compared.
        while (page.getParent() != pager) {
            page = (View) page.getParent();
        }
        return page.getLeft() == pager.getScrollX();
    }

    /**
     * Builds a depth-first, parent-before-children list of the view and all of its descendants.
     */
    private static List<View> views(View view) {
        List<View> views = new ArrayList<>();
        views.add(view);
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            views.addAll(views(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return views;
    }

    /** The text of the view with the given id in each row. */
    private static List<String> column(RecyclerView list, int id) {
        // A RecyclerView creates row views only after measure and layout. A fixed 1080 by 4000
        // area lets these short lists lay out every row before the children are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            // A missing or hidden view reads as an empty string, which is how a hidden unknown
            // artist shows up as "" in the expected lists.
            texts.add(text != null && text.getVisibility() == View.VISIBLE ? text.getText().toString() : "");
        }
        return texts;
    }

    /** Taps the row with the given name and opens the screen that the tap starts. */
    private Activity open(RecyclerView list, String name) {
        // The row is found by its albumname text. If the name is absent, indexOf gives -1 and
        // getChildAt returns null, so the click fails.
        list.getChildAt(column(list, R.id.albumname).indexOf(name)).findViewById(R.id.gridlayout).performClick();
        // Robolectric records the started intent without running the activity, so the screen is
        // built here by hand from that same intent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MP3_CollapsingToolbarActivity.class.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(MP3_CollapsingToolbarActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static List<String> songs(Activity screen) {
        return column(screen.findViewById(R.id.recyclerView), R.id.textAlbumSongName);
    }

    @Test
    public void songsTabListsEverySongWithArtistAndDuration() throws Exception {
        startWithLibrary();
        RecyclerView list = tab(0);
        assertEquals(Arrays.asList("Evening", "Morning", "Night", "Noon"), column(list, R.id.txtsongname));
        assertEquals(Arrays.asList("Anna", "Anna", "Ben", "Anna"), column(list, R.id.txtsongartist));
        // Durations print as minutes and seconds, so 61000 ms becomes 01:01 and 1000 ms becomes
        // 00:01.
        assertEquals(Arrays.asList("00:01", "01:01", "00:01", "00:01"), column(list, R.id.txtsongduration));
    }

    @Test
    public void artistsTabOpensTheArtistsSongs() throws Exception {
        startWithLibrary();
        RecyclerView list = tab(1);
        assertEquals(Arrays.asList("Anna", "Ben"), column(list, R.id.albumname));
        Activity screen = open(list, "Anna");
        assertEquals("artist", screen.getIntent().getStringExtra("album"));
        // Anna's songs come grouped as Morning and Noon from album First, then Evening from album
        // Second, as the album column shows.
        assertEquals(Arrays.asList("Morning", "Noon", "Evening"), songs(screen));
        assertEquals(Arrays.asList("First", "First", "Second"), column(screen.findViewById(R.id.recyclerView), R.id.textAlbum_Name));
    }

    @Test
    public void albumsTabOpensTheAlbumsSongs() throws Exception {
        startWithLibrary();
        RecyclerView list = tab(2);
        assertEquals(Arrays.asList("First", "Second", "Third"), column(list, R.id.albumname));
        // First and Second share one folder, yet each must get a distinct album id, which gives
        // three ids in total.
        assertEquals("each album has its own id", 3, AlbumFragment.albums.stream().map(Album::getAlbumId).distinct().count());
        PlaybackState.songs = AllSongFragment.loadSongs(app);
        // Index 2 of the loaded songs is Night by Ben, so the screen's now-playing header is
        // expected to show that song and not the album that was opened.
        PlaybackState.currentIndex = 2;
        Activity screen = open(list, "First");
        assertEquals("album", screen.getIntent().getStringExtra("album"));
        assertEquals(Arrays.asList("Morning", "Noon"), songs(screen));
        assertEquals("Night", ((TextView) screen.findViewById(R.id.textNowPlaying1)).getText().toString());
        assertEquals("Ben", ((TextView) screen.findViewById(R.id.textArtist1)).getText().toString());
        assertDefaultArt(screen.findViewById(R.id.imageViewAlbumArt1));
        assertDefaultArt(screen.findViewById(R.id.albumimage));
    }

    @Test
    public void folderTabOpensTheFoldersSongs() throws Exception {
        startWithLibrary();
        RecyclerView list = tab(3);
        assertEquals(Arrays.asList("First", "Third"), column(list, R.id.albumname));
        Activity screen = open(list, "First");
        // Folder First holds all three of its files, including Evening, whose album tag is Second.
        assertEquals(Arrays.asList("Evening", "Morning", "Noon"), songs(screen));
        assertDefaultArt(screen.findViewById(R.id.albumimage));
    }

    @Test
    public void playlistTabOpensTheSavedPlaylist() throws Exception {
        startWithLibrary();
        RecyclerView list = tab(4);
        assertEquals(Arrays.asList("Favourites", "Road"), column(list, R.id.albumname));
        assertEquals(Arrays.asList("Night", "Morning"), songs(open(list, "Favourites")));
    }

    @Test
    public void playlistTabShowsAPlaylistOfAnotherTypeAsAnEmptyRow() throws Exception {
        TestMediaStore.register(music.getRoot());
        Playlist other = playlist("Other");
        // Only this playlist gets setType(0), and the expected row for it has an empty name.
        other.setType(0);
        ConnectPrefs.setAllSongs(app, MusicUtils.gson.toJson(Arrays.asList(playlist("Road"), other)));
        startMain();
        assertEquals(Arrays.asList("Road", ""), column(tab(4), R.id.albumname));
    }

    private static void assertDefaultArt(ImageView view) {
        assertEquals(R.drawable.mp3_default_albumart, shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void rowsHideOnlyTheUnknownArtistOrAlbumOfTheirOwnSong() throws Exception {
        TestMediaStore.register(music.getRoot());
        add(TestMediaStore.writeWav(music.getRoot(), "Anna", "First", "Dawn", 1000), MediaStore.Audio.Media.ARTIST, MediaStore.UNKNOWN_STRING);
        // These songs load as Dawn then Morning, so Mixed holds Morning then Dawn. On the list
        // screen, Morning's unknown album is hidden and Dawn shows First.
        add(TestMediaStore.writeWav(music.getRoot(), "Anna", "First", "Morning", 1000), MediaStore.Audio.Media.ALBUM, MediaStore.UNKNOWN_STRING);
        List<Song> songs = AllSongFragment.loadSongs(app);
        ConnectPrefs.setAllSongs(app, MusicUtils.gson.toJson(Arrays.asList(playlist("Mixed", songs.get(1), songs.get(0)))));
        startMain();
        RecyclerView list = tab(0);
        // Dawn's unknown artist is hidden and Morning shows Anna. The checks after the search and
        // after the delete make sure a reused row shows its new song's text again.
        assertEquals(Arrays.asList("", "Anna"), column(list, R.id.txtsongartist));
        // The search puts Morning on the row that showed Dawn.
        ((SearchView) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_search).getActionView()).setQuery("morn", false);
        awaitRows(list, 1);
        assertEquals(Arrays.asList("Anna"), column(list, R.id.txtsongartist));

        // On the list screen a delete puts Dawn on the row that showed Morning.
        Activity screen = open(tab(4), "Mixed");
        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("", "First"), column(rows, R.id.textAlbum_Name));
        // Opens the first row's menu (Morning), picks delete and confirms, which leaves Dawn alone
        // in row 0.
        rows.getChildAt(0).findViewById(R.id.menu1).performClick();
        screen.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertEquals(Arrays.asList("First"), column(rows, R.id.textAlbum_Name));
    }

    @Test
    public void anEmptyLibraryShowsTheNoAlbumText() throws Exception {
        TestMediaStore.register(music.getRoot());
        startMain();
        RecyclerView grid = tab(2);
        // With no songs, the album grid is hidden and its sibling noalbum text is shown.
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.VISIBLE, ((View) grid.getParent()).findViewById(R.id.noalbum).getVisibility());
    }

    @Test
    public void searchLeavesTheMatchingRowsOfEachTab() throws Exception {
        startWithLibrary();
        int[] names = {R.id.txtsongname, R.id.albumname, R.id.albumname, R.id.albumname, R.id.albumname};
        // Matching ignores case and works on parts of names. For example, "nN" keeps Anna but not
        // Ben, and "eco" keeps only Second.
        String[] queries = {"MORN", "nN", "eco", "thi", "FAV"};
        String[] matches = {"Morning", "Anna", "Second", "Third", "Favourites"};
        for (int tab = 0; tab < names.length; tab++) {
            RecyclerView list = tab(tab);
            // The full count is taken before filtering, so clearing the query can be checked to
            // bring back every row.
            int all = list.getAdapter().getItemCount();
            SearchView search = (SearchView) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu()
                    .findItem(R.id.menu_search).getActionView();
            search.setQuery(queries[tab], false);
            awaitRows(list, 1);
            assertEquals(Arrays.asList(matches[tab]), column(list, names[tab]));
            search.setQuery("", false);
            awaitRows(list, all);
        }
    }

    @Test
    public void searchBeforeTheArtistsAndAlbumsHaveLoadedLeavesThemToShow() throws Exception {
        List<Runnable> loads = new ArrayList<>();
        // Background tasks are collected here instead of run, so both searches happen before the
        // artists and albums exist.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        startWithLibrary();
        for (int tab = 1; tab <= 2; tab++) {
            tab(tab);
            ((SearchView) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_search).getActionView()).setQuery("eco", false);
        }
        // The size is read again on each pass, so loads that queue more loads are run as well. A
        // for-each loop would throw on that change.
        for (int i = 0; i < loads.size(); i++) {
            loads.get(i).run();
        }
        // Even after the "eco" query, the albums tab shows all three albums once its data arrives.
        assertEquals(Arrays.asList("First", "Second", "Third"), column(tab(2), R.id.albumname));
    }

    /** A Filter works on its own thread and hands its result to the main looper. */
    private static void awaitRows(RecyclerView list, int count) throws InterruptedException {
        // Waits up to 1000 passes of 10 ms, about ten seconds, and idles the main looper on each
        // pass so the filter's result is posted. The final assert reports the count if the wait
        // runs out.
        for (int i = 0; i < 1000 && list.getAdapter().getItemCount() != count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, list.getAdapter().getItemCount());
    }
}
