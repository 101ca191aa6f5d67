/*
 * Handles the choice from an album's playlist popup. "Create Playlist" opens the create dialog for
 * the album's name. Any other title is treated as a playlist name: the album's songs are
 * collected, the stored playlist with that name is found in the shared AlbumAdapter.playlists, and
 * each song it lacks is appended. The stored size string is raised by one for each added song, and
 * the whole list is saved to preferences as JSON after each addition.
 */
package unnamed;

import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import java.util.ArrayList;

public class PlaylistMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    public final AlbumMenuClickListener albumListener;
    public final ArrayList songs;


    public PlaylistMenuClickListener(AlbumMenuClickListener albumListener, ArrayList songs) {
        this.albumListener = albumListener;
        this.songs = songs;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // All items share one id, so the title string decides the action.
        String menutitle = item.toString();
        if (menutitle.equals("Create Playlist")) {
            MusicUtils.showCreatePlaylistForAlbum(albumListener.adapter.activity, albumListener.adapter.filteredAlbums.get(albumListener.position).getAlbumName());
            return true;
        }
        Playlist playlist = new Playlist();
        // Appends the songs of the album at the bound position in the filtered list.
        songs.addAll(MusicUtils.getSongsByAlbum(albumListener.adapter.activity, albumListener.adapter.filteredAlbums.get(albumListener.position).getAlbumName()));

        playlist.setName(menutitle);
        // Looks up the stored playlist equal to a new one holding only the chosen name. This
        // depends on how Playlist defines equality.
        if (AlbumAdapter.playlists.contains(playlist) && AlbumAdapter.playlists.indexOf(playlist) != -1) {
            // Songs already present, judged by Song equality, are skipped. For example, size "5"
            // and three album songs, one already present, end at "7" after two saves.
            for (int i = 0; i < songs.size(); i++) {
                if (!AlbumAdapter.playlists.get(AlbumAdapter.playlists.indexOf(playlist)).getSongs().contains((Song) songs.get(i))) {
                    Log.d("TAG", "onMenuItemClick: " + AlbumAdapter.playlists.get(AlbumAdapter.playlists.indexOf(playlist)).getSize() + "     " + songs.size());
                    // Size is stored as a string. For example, "5" plus 1 new song becomes "6".
                    int count = Integer.parseInt(AlbumAdapter.playlists.get(AlbumAdapter.playlists.indexOf(playlist)).getSize()) + 1;
                    Log.d("TAG", "onMenuItemClick: " + count);
                    AlbumAdapter.playlists.get(AlbumAdapter.playlists.indexOf(playlist)).setSize(String.valueOf(count));

                    AlbumAdapter.playlists.get(AlbumAdapter.playlists.indexOf(playlist)).getSongs().add((Song) songs.get(i));

                    ConnectPrefs.setAllSongs(albumListener.adapter.activity, AlbumAdapter.gson.toJson(AlbumAdapter.playlists));


                }
            }
        }

        // The click counts as handled even when no playlist matched and nothing was saved.
        return true;
    }

}
