/*
 * Handles a pick from the playlist popup. The Create Playlist item opens a create dialog holding
 * the row's songs. Any other item is taken as a playlist name, and the row's songs are appended to
 * the saved playlist with that name. Songs already in that playlist are skipped, and each added
 * song raises the playlist's stored size by one. After each addition the whole playlist list is
 * saved to preferences as JSON.
 */
package unnamed;

import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import java.util.ArrayList;

public class PlaylistMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    public final PlaylistMenuListener playlistMenuListener;
    public final ArrayList albumSongs;

    public PlaylistMenuItemListener(PlaylistMenuListener playlistMenuListener, ArrayList albumSongs) {

        this.playlistMenuListener = playlistMenuListener;
        this.albumSongs = albumSongs;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        // The item's text is compared with the labels PlaylistMenuListener added, because every
        // item there has the same id, 1.
        String playlistName = item.toString();
        if (playlistName.equals("Create Playlist")) {
            MusicUtils.showCreatePlaylistWithSongs(playlistMenuListener.adapter.activity, playlistMenuListener.adapter.albums.get(playlistMenuListener.position).getSongs());
        } else {
            Playlist currentPlaylist = new Playlist();
            // albumSongs is the list the menu listener passed in; the row's songs are appended to
            // it before the duplicate check.
            albumSongs.addAll(playlistMenuListener.adapter.albums.get(playlistMenuListener.position).getSongs());
            currentPlaylist.setName(playlistName);

            // A probe holding only the name; contains and indexOf find an entry only if Playlist
            // equality holds on the name.
            if (FolderAdapter.playlists.contains(currentPlaylist) && FolderAdapter.playlists.indexOf(currentPlaylist) != -1) {

                for (int i = 0; i < albumSongs.size(); i++) {

                    //checking if media item already exists in playlist
                    if (!FolderAdapter.playlists.get(FolderAdapter.playlists.indexOf(currentPlaylist)).getSongs().contains((Song) albumSongs.get(i))) {
                        Log.d("TAG", "onMenuItemClick: " + FolderAdapter.playlists.get(FolderAdapter.playlists.indexOf(currentPlaylist)).getSize() + "     " + albumSongs.size());
                        // The size is stored as a string, so it is parsed, raised by one and
                        // written back: "5" becomes "6". A non-numeric size makes parseInt throw.
                        int count = Integer.parseInt(FolderAdapter.playlists.get(FolderAdapter.playlists.indexOf(currentPlaylist)).getSize()) + 1;
                        Log.d("TAG", "onMenuItemClick: " + count);
                        FolderAdapter.playlists.get(FolderAdapter.playlists.indexOf(currentPlaylist)).setSize(String.valueOf(count));
                        FolderAdapter.playlists.get(FolderAdapter.playlists.indexOf(currentPlaylist)).getSongs().add((Song) albumSongs.get(i));
                        // Saving inside the loop writes the whole list once for every song added.
                        ConnectPrefs.setAllSongs(playlistMenuListener.adapter.activity, FolderAdapter.gson.toJson(FolderAdapter.playlists));
                    }
                }
            }
        }

        return true;

    }
}
