package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The Folder tab: the songs grouped by folder, one cell per folder. Made by newInstance(true), the
 * Playlist tab: the saved playlists. A cell opens the list screen with its songs.
 */
public class FolderFragment extends Fragment {
    /**
     * The search view of the Folder or Playlist tab shown last.
     */
    public static SearchView searchView;
    public ArrayList<Playlist> rows = new ArrayList<>();
    public FolderAdapter adapter;

    public FolderFragment() {
    }

    public static FolderFragment newInstance(boolean savedPlaylists) {
        FolderFragment fragment = new FolderFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("playlists", savedPlaylists);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Puts the search menu in place; its text filters the adapter's rows.
     */
    public static SearchView addSearchView(Menu menu, MenuInflater inflater, final Filterable adapter) {
        menu.clear();
        inflater.inflate(R.menu.mp3_serch_menu, menu);
        SearchView view = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                adapter.getFilter().filter(newText);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return onQueryTextChange(query);
            }
        });
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.mp3_albumfragment, container, false);
        setHasOptionsMenu(true);
        adapter = new FolderAdapter(getActivity(), rows);
        RecyclerView recyclerView = rootView.findViewById(R.id.albumgrid);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loaded again on each return, as another screen may have changed the songs or playlists.
        new RowLoadTask(getActivity().getApplicationContext()).execute();
    }

    /**
     * The pages stay resumed, so turning to the tab loads its rows as saved now.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && adapter != null) {
            new RowLoadTask(getActivity().getApplicationContext()).execute();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        searchView = addSearchView(menu, inflater, adapter);
    }

    public class RowLoadTask extends AsyncTask<Void, Void, ArrayList<Playlist>> {
        public final Context context;
        public final boolean savedPlaylists;

        public RowLoadTask(Context context) {
            this.context = context;
            savedPlaylists = getArguments() != null && getArguments().getBoolean("playlists");
        }

        @Override
        public ArrayList<Playlist> doInBackground(Void... params) {
            return savedPlaylists ? loadPlaylists(context) : loadFolders(context);
        }

        @Override
        public void onPostExecute(ArrayList<Playlist> result) {
            rows.clear();
            rows.addAll(result);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * One row per folder: its path as name, its own name as title, the album id of its first song
     * for the art, its songs and their count.
     */
    public static ArrayList<Playlist> loadFolders(Context context) {
        ArrayList<Playlist> folders = new ArrayList<>();
        for (Song song : AllSongFragment.loadSongs(context)) {
            File folder = new File(song.getPath()).getParentFile();
            Playlist row = new Playlist(folder.getPath(), 1, song.getAlbumId(), new ArrayList<Song>(), null, null, folder.getName());
            if (folders.contains(row)) {
                row = folders.get(folders.indexOf(row));
            } else {
                folders.add(row);
            }
            row.getSongs().add(song);
            row.setSize(String.valueOf(row.getSongs().size()));
        }
        return folders;
    }

    /**
     * The saved playlists, titled by their names, with the art of their first song.
     */
    public static ArrayList<Playlist> loadPlaylists(Context context) {
        ArrayList<Playlist> playlists = new ArrayList<>();
        if (!ConnectPrefs.getAllSongs(context).equalsIgnoreCase("")) {
            playlists = MusicUtils.gson.fromJson(ConnectPrefs.getAllSongs(context), MusicUtils.playlistListType);
        }
        for (Playlist playlist : playlists) {
            playlist.setTitle(playlist.getName());
            if (!playlist.getSongs().isEmpty()) {
                playlist.setDateAdded(playlist.getSongs().get(0).getAlbumId());
            }
        }
        return playlists;
    }
}
