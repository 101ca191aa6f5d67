/*
 * Lists the device's audio albums in a two-column grid and filters them from a search box in the
 * options menu. onCreateView runs setUpAlbumGrid, which stores the activity and a fresh list in
 * static fields and starts AlbumLoadTask. The task's background step calls the static loadAlbums,
 * which reads albums through that stored activity and appends them to the shared list. Back on the
 * main thread, the task chooses between the grid and the empty message and builds the adapter that
 * the search listener filters, so searches typed before then change nothing.
 */
package unnamed;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class AlbumFragment extends Fragment {

	public RecyclerView recyclerView;
	public TextView noAlbumText;
	/**
	 * Shared with the static loadAlbums, which fills it; setUpAlbumGrid replaces it with an empty
	 * list before each load, so entries are not added twice when the view is recreated.
	 */
	public static ArrayList<Album> albums;
	public static SearchView searchView;
	public View rootView;
	/**
	 * Stays null until AlbumLoadTask finishes, which is why both search callbacks check it first.
	 */
	public AlbumAdapter adapter;
	/**
	 * Set in setUpAlbumGrid before the load task starts, because loadAlbums is static and queries
	 * the media store through it.
	 */
	public static Activity activity;
	public AdLoader interstitialAd;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.R.layout.mp3_albumfragment, container, false);
		setHasOptionsMenu(true);
		PlaybackState.currentScreen = 2;
		setUpAlbumGrid();
		onSetupComplete();
		// Passing null as the token drops every pending callback and message on the shared
		// handler.
		PlaybackState.handler.removeCallbacksAndMessages(null);
		return rootView;
	}


	public void onSetupComplete() {
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Clearing first leaves only the search menu's items, whatever the menu held before.
		menu.clear();
		inflater.inflate(com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.R.menu.mp3_serch_menu, menu);
		SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
		// Associate searchable configuration with the SearchView
		if (Build.VERSION.SDK_INT < 11) {
			MenuItem searchMenuItem = menu.findItem(com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.R.id.menu_search);
			searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
		} else {
			searchView = (SearchView) menu.findItem(com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.R.id.menu_search).getActionView();
		}

		searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
		searchView.setIconifiedByDefault(true);
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextChange(String newText) {
				// Text typed before the albums have loaded filters nothing.
				if (adapter == null) {
					return true;
				}
				adapter.getFilter().filter(newText);
				System.out.println("on text chnge text: " + newText);
				return true;
			}

			@Override
			public boolean onQueryTextSubmit(String query) {
				if (adapter == null) {
					return true;
				}
				adapter.getFilter().filter(query);
				System.out.println("on query submit: " + query);
				adapter.refresh();
				return true;
			}
		});
	}

	public void setUpAlbumGrid() {
		ConnectPrefs.getPref(getActivity(), "FBINTER_ADD");
		interstitialAd = new AdLoader(getActivity());
		interstitialAd.loadInterstitial();
		activity = getActivity();
		albums = new ArrayList<Album>();
		recyclerView = (RecyclerView) rootView.findViewById(com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.R.id.albumgrid);
		noAlbumText = (TextView) rootView.findViewById(com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.R.id.noalbum);
		noAlbumText.setVisibility(View.GONE);
		new AlbumLoadTask().execute();
	}
	
	public class AlbumLoadTask extends AsyncTask<Void, Void, Void> {
		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		public Void doInBackground(Void... params) {
			loadAlbums();
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
			recyclerView.setHasFixedSize(true);
			recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
			// With no rows the empty-message text replaces the grid; the adapter is still
			// attached, over the empty list.
			if (albums.size() == 0) {
				noAlbumText.setVisibility(View.VISIBLE);
				recyclerView.setVisibility(View.GONE);
			} else {
				noAlbumText.setVisibility(View.GONE);
				recyclerView.setVisibility(View.VISIBLE);
			}
			adapter = new AlbumAdapter(getActivity(), albums);
			recyclerView.setAdapter(adapter);
		}
	}

	/**
	 * Queries the external albums table sorted by album name ascending and turns each row into an
	 * Album holding its id, name, art path and song count. Any exception ends the loop quietly and
	 * keeps the albums already added, and the finally block closes the cursor in every case.
	 */
	public static void loadAlbums() {
		Cursor musicCursor = null;
		try {
			ArrayList<String> temp = new ArrayList<String>();
			ArrayList<String> album_ids = new ArrayList<String>();
			musicCursor = activity.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, null, null,
					null, MediaStore.Audio.Albums.ALBUM + " ASC");
			ArrayList<String> names = new ArrayList<String>();
			musicCursor.moveToFirst();
			if (musicCursor != null && musicCursor.getCount() > 0) {
				do {
					final int albumColumn = musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM);
					Log.e("AlbumInfo", "" + " , " + musicCursor.getString(albumColumn));
					final int albumNameColumn = musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM);
					musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ARTIST);
					final int albumArtColumn = musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM_ART);
					musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.NUMBER_OF_SONGS);

					String aidS = musicCursor.getString(musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Albums._ID));
					final String name = musicCursor.getString(albumNameColumn);
					final String art = musicCursor.getString(albumArtColumn);

					int numsongs = musicCursor.getInt(musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.NUMBER_OF_SONGS));
					// Each row yields one Album, so two rows with the same album name stay two
					// separate entries.
					Album fileObject = new Album();
					fileObject.setId(aidS);
					fileObject.setName(name);
					fileObject.setAlbumArt(art);
					fileObject.setNumOfSongs(numsongs);

					albums.add(fileObject);
				} while (musicCursor.moveToNext());
			}
		} catch (Exception e) {
		} finally {
			if (musicCursor != null) {
				musicCursor.close();
			}
		}
	}

}
