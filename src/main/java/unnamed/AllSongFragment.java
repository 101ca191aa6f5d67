/*
 * Lists every audio row of the media store in one column and lets the shared search view filter
 * it. The fragment owns one songs list that the adapter holds by reference; SongLoadTask fills it
 * off the main thread through the static loadSongs and then swaps its contents in place, so the
 * adapter is never replaced.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.R;

import java.util.ArrayList;

/**
 * The Songs tab, and page 0 of the visualizer: every song of the media store.
 */
public class AllSongFragment extends Fragment {
    /**
     * The search view of the Songs tab shown last.
     */
    public static SearchView searchView;
    /**
     * The adapter keeps this same list object, so it must be cleared and refilled, not reassigned,
     * for the list on screen to change.
     */
    public ArrayList<Song> songs = new ArrayList<>();
    public SongListAdapter adapter;

    public AllSongFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.mp3_albumfragment, container, false);
        setHasOptionsMenu(true);
        adapter = new SongListAdapter(getActivity(), songs);
        RecyclerView recyclerView = rootView.findViewById(R.id.albumgrid);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // The query runs off the main thread, and the list shows empty until onPostExecute fills
        // it; a new task starts each time the view is created.
        new SongLoadTask(getActivity().getApplicationContext()).execute();
        return rootView;
    }

    /**
     * Another screen may have deleted a song from the list, e.g. the equalizer screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // This is called only because setHasOptionsMenu(true) was set in onCreateView;
        // FolderFragment.addSearchView wires the search box to this adapter.
        searchView = FolderFragment.addSearchView(menu, inflater, adapter);
    }

    public class SongLoadTask extends AsyncTask<Void, Void, ArrayList<Song>> {
        public final Context context;

        public SongLoadTask(Context context) {
            this.context = context;
        }

        @Override
        public ArrayList<Song> doInBackground(Void... params) {
            return loadSongs(context);
        }

        @Override
        public void onPostExecute(ArrayList<Song> result) {
            // The songs list outlives the view, so clearing first keeps a second load after the
            // view is recreated from doubling the rows.
            songs.clear();
            songs.addAll(result);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Every audio row of the media store, by title.
     */
    public static ArrayList<Song> loadSongs(Context context) {
        ArrayList<Song> songs = new ArrayList<>();
        // A null projection returns every column; rows come in ascending title order.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.TITLE + " ASC");
        // ContentResolver.query returns null when the provider cannot be reached, which here gives
        // an empty list instead of an error.
        if (cursor == null) {
            return songs;
        }
        while (cursor.moveToNext()) {
            Song song = new Song();
            // Each column index is looked up again for every row; ids and sizes are kept as
            // strings, while duration and album id are read as longs.
            song.setId(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)));
            song.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)));
            song.setArtist(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)));
            song.setAlbum(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM)));
            song.setPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));
            song.setSize(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE)));
            song.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)));
            song.setAlbumId(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID)));
            songs.add(song);
        }
        // The cursor is closed only after the last row has been read.
        cursor.close();
        return songs;
    }
}
