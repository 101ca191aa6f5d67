/*
 * Opens, for one folder row, a popup that lists every saved playlist name plus a Create Playlist
 * entry, and passes picks to PlaylistMenuItemListener. Before building the menu it reloads
 * FolderAdapter.playlists from the JSON kept in preferences and points MusicUtils.playlists at
 * that same list.
 */
package unnamed;

import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.R;

import java.util.ArrayList;
import java.util.List;

public class PlaylistMenuListener implements View.OnClickListener {
    public final FolderAdapter adapter;
    public final int position;

    public PlaylistMenuListener(FolderAdapter adapter,int position)
    {
        this.adapter = adapter;
        this.position = position;

    }

    @Override
    public void onClick(View v) {

        //Clearing previously stored Playlist data
        FolderAdapter.playlists.clear();

        // With no saved JSON, meaning an empty string, the list stays cleared and empty, so the
        // menu shows only Create Playlist.
        if(!ConnectPrefs.getAllSongs(adapter.activity).equalsIgnoreCase(""))
        {
            FolderAdapter.playlists = (ArrayList<Playlist>) FolderAdapter.gson.fromJson(ConnectPrefs.getAllSongs(adapter.activity), FolderAdapter.playlistListType);
        }
        // The create dialog checks and saves MusicUtils.playlists.
        MusicUtils.playlists = FolderAdapter.playlists;

        ArrayList<Song> albumSongs = new ArrayList<>();


        //create a popup menu with all the playlist names in it
        PopupMenu popupMenu = new PopupMenu(new ContextThemeWrapper(adapter.activity, R.style.AppTheme_PopupOverlay), v);
        List<String> playlistNameItems = new ArrayList<String>();

        if (FolderAdapter.playlists.size() > 0) {
            for (int i = 0; i < FolderAdapter.playlists.size(); i++) {
                playlistNameItems.add(FolderAdapter.playlists.get(i).getName());
                // Every item gets id 1, so the item listener tells them apart by their text.
                popupMenu.getMenu().add(Menu.NONE, 1, Menu.NONE, playlistNameItems.get(i));
            }
        }

        playlistNameItems.add("Create Playlist");
        Log.e("loistitems", String.valueOf(playlistNameItems));
        popupMenu.getMenu().add(Menu.NONE, 1, Menu.NONE, "Create Playlist");


        popupMenu.show();
//handle popup menu clicks

        if (playlistNameItems.size() > 0)
            popupMenu.setOnMenuItemClickListener(new PlaylistMenuItemListener(this, albumSongs));
    }
}
