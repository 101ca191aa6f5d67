/*
 * Opens a popup when an album row's menu button is pressed. It first reloads the saved playlists
 * from preferences into the shared static list and hands that list to MusicUtils. The popup then
 * lists each playlist name followed by "Create Playlist", and a PlaylistMenuClickListener with a
 * fresh empty songs list handles the choice.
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

public class AlbumMenuClickListener implements View.OnClickListener {
    public final AlbumAdapter adapter;
    public final int position;


    public AlbumMenuClickListener(AlbumAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        // Clearing first means an empty stored string leaves no stale playlists behind.
        adapter.playlists.clear();
        if (!ConnectPrefs.getAllSongs(adapter.activity).equalsIgnoreCase("")) {
            // On a non-empty string the parsed JSON replaces the whole shared list.
            adapter.playlists = AlbumAdapter.gson.fromJson(ConnectPrefs.getAllSongs(adapter.activity), adapter.playlistListType);
        }
        // The create dialog checks and saves MusicUtils.playlists.
        MusicUtils.playlists = adapter.playlists;

        ArrayList songs = new ArrayList<>();
        PopupMenu popupMenu = new PopupMenu(
                new ContextThemeWrapper(adapter.activity, R.style.AppTheme_PopupOverlay)
                , v);
        List listitems = new ArrayList();

        if (adapter.playlists.size() > 0) {
            for (int i = 0; i < adapter.playlists.size(); i++) {
                listitems.add(adapter.playlists.get(i).getName());
                // Every item shares id 1, so the click handler tells them apart by title.
                popupMenu.getMenu().add(Menu.NONE, 1, 0, (CharSequence) listitems.get(i));
            }
        }
        listitems.add("Create Playlist");
        Log.e("loistitems", String.valueOf(listitems));
        popupMenu.getMenu().add(Menu.NONE, 1, 0, "Create Playlist");
        popupMenu.show();
        if (listitems.size() > 0) {
            popupMenu.setOnMenuItemClickListener(new PlaylistMenuClickListener(this, songs));
        }
    }


}
