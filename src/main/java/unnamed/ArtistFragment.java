/*
 * Shows the device's music artists in a two-column grid that can be filtered from a search box in
 * the options menu. onCreateView inflates the layout and calls initViews, which stores the
 * activity and a new empty list in static fields and starts ArtistLoadTask. The task fills that
 * shared list with loadArtists on a background thread, then onPostExecute, on the UI thread, picks
 * the empty view or the grid and builds the adapter. The search listener passes each query to that
 * adapter's filter, and ignores queries that arrive before the adapter exists.
 */
package unnamed;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.R;

import java.util.ArrayList;

public class ArtistFragment
        extends Fragment {
    /**
     * Static so loadArtists can reach it from the background thread; each initViews call replaces
     * it with the current fragment's activity.
     */
    public static Activity activity;
    public static ArrayList<Artist> artists;
    public static SearchView searchView;
    public ArtistAdapter adapter;

    public AdLoader adLoader;
    public TextView emptyView;
    public RecyclerView recyclerView;
    public View rootView;

    /**
     * Runs on the AsyncTask thread and appends to the static artists list, so initViews must set
     * activity and a fresh list first. Reads the artists table and adds one type-1 entry per
     * artist.
     */
    public static void loadArtists() {
        Cursor cursor = null;
        // Any exception in the query or the row loop lands in the empty catch below, so a failed
        // read just leaves the list short or empty and the empty view is shown.
        try {
            // A null projection asks for every column, and rows come back sorted by artist name,
            // so the grid order follows the query order.
            cursor = activity.getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, null, null, null, "artist ASC");
            cursor.moveToFirst();
            if ((cursor != null) && (cursor.getCount() > 0)) {
                do {
                    int idColumn = cursor.getColumnIndexOrThrow(BaseColumns._ID);
                    cursor.getColumnIndexOrThrow("number_of_tracks");
                    int nameColumn = cursor.getColumnIndexOrThrow("artist");
                    Artist artist = new Artist();
                    // The numeric row id is stored as its decimal string, for example 42 becomes
                    // "42".
                    artist.setId(String.valueOf(cursor.getLong(idColumn)));
                    artist.setName(cursor.getString(nameColumn));
                    artist.setType(1);
                    artists.add(artist);
                    Log.d("TAG", "getArtist: " + artist.id + "   " + artist.name);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
        } finally {
            // Runs after success and after a swallowed exception alike, so the cursor is closed on
            // every path.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuinflater) {
        super.onCreateOptionsMenu(menu, menuinflater);
        // Removes items already placed in the menu before the search menu is inflated, so its
        // items are not added twice.
        menu.clear();
        menuinflater.inflate(R.menu.mp3_serch_menu, menu);
        SearchManager searchmanager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        // Both branches fetch the same menu item's action view and cast it to the appcompat
        // SearchView; only the accessor differs by API level.
        if (Build.VERSION.SDK_INT < 11) {
            searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.menu_search));
        } else {
            searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        }
        // Connects the box to the activity's searchable configuration; iconified by default means
        // only the icon shows until it is tapped.
        searchView.setSearchableInfo(searchmanager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setIconifiedByDefault(true);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String serstr) {
                // adapter is assigned only in onPostExecute, once loading has finished; text typed
                // before then filters nothing.
                if (adapter == null) {
                    return true;
                }
                // Each change re-runs the adapter's Filter with the full current text, so deleting
                // characters widens the result again.
                adapter.getFilter().filter(serstr);
                System.out.println("on text chnge text: " + serstr);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String serstr) {
                if (adapter == null) {
                    return true;
                }
                adapter.getFilter().filter(serstr);
                return true;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.mp3_albumfragment, container, false);
        // Without this call the fragment's onCreateOptionsMenu is not invoked and no search box
        // appears.
        setHasOptionsMenu(true);

        PlaybackState.currentScreen = 3;

        initViews();

        onViewsInitialized();

        // Drops every pending callback and message on the shared PlaybackState handler whenever
        // this view is created.
        PlaybackState.handler.removeCallbacksAndMessages(null);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void initViews() {
        ConnectPrefs.getPref(getActivity(), "FBINTER_ADD");
        adLoader = new AdLoader(getActivity());
        // A new AdLoader is created and asked to load an interstitial each time the view is
        // created.
        adLoader.loadInterstitial();

        activity = getActivity();
        // A new list on each call, so recreating the view does not add the artists twice.
        artists = new ArrayList<Artist>();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.albumgrid);
        emptyView = (TextView) rootView.findViewById(R.id.noalbum);
        emptyView.setVisibility(View.GONE);
        // Must come after the two static assignments above, because the task's background step
        // reads activity and appends to artists.
        new ArtistLoadTask().execute();
    }

    public void onViewsInitialized() {
    }

    /**
     * Non-static inner class, so onPostExecute can touch this fragment's views and adapter field
     * on the UI thread.
     */
    public class ArtistLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... voids) {
            loadArtists();
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            // Exactly one of the empty view and the grid is left visible, depending on whether any
            // artist row was read.
            if (artists.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
            // Assigning the field here is what ends the null check in the search listener;
            // filtering works on this same static list.
            adapter = new ArtistAdapter(getActivity(), artists);
            recyclerView.setAdapter(adapter);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }
}
