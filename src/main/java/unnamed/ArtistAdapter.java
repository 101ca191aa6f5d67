/*
 * Binds artist rows into grid cells and narrows them by a text filter. It keeps two references:
 * allArtists, the full list it was given, and artists, the one shown; the filter builds a new list
 * from allArtists and publishResults points artists at it, so allArtists itself is never changed.
 * A tap on a cell opens the list screen for that artist's name, while the menu button reads the
 * saved playlists from preferences as JSON, edits one and writes them all back.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.MP3_activity.MP3_CollapsingToolbarActivity;
import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.R;

import java.util.ArrayList;

/**
 * The Artists tab's cells. A cell opens the list screen with the artist's songs; its menu adds
 * them to a saved playlist or to a new one.
 */
public class ArtistAdapter extends RecyclerView.Adapter<ArtistAdapter.ArtistViewHolder> implements Filterable {
    public Activity activity;
    public ArrayList<Artist> allArtists;
    public ArrayList<Artist> artists;

    public ArtistAdapter(Activity activity, ArrayList<Artist> artists) {
        this.activity = activity;
        // Both fields start as the same list object, so until a filter runs, changes to the
        // caller's list show here.
        this.allArtists = artists;
        this.artists = artists;
    }

    @Override
    public int getItemCount() {
        return artists.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                // An empty query shows every artist; otherwise the type 1 rows whose name holds it,
                // whatever the case.
                ArrayList<Artist> filtered = new ArrayList<>();
                for (Artist artist : allArtists) {
                    // Only artists of type 1 can match; ArtistFragment sets every artist it loads
                    // to 1.
                    if (artist.getType() == 1 && artist.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        filtered.add(artist);
                    }
                }
                FilterResults filterResults = new FilterResults();
                // An empty query returns allArtists itself, not a copy, so clearing the search
                // brings back the full list in its first order, rows of other types included,
                // since the type check is skipped.
                filterResults.values = constraint.length() == 0 ? allArtists : filtered;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults filterResults) {
                // performFiltering runs on the filter's worker thread; this swap and the redraw
                // happen back on the main thread.
                artists = (ArrayList<Artist>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public ArtistViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ArtistViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mp3_row_album, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ArtistViewHolder holder, int position) {
        // final so the click listeners below keep the name bound now, even after the holder is
        // reused for another position.
        final String artist = artists.get(position).getName();
        holder.artistName.setText(artist);
        // Every cell gets the same default image; nothing is loaded for each artist.
        holder.artistImage.setImageResource(R.drawable.mp3_default_albumart);
        holder.cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An expanded search view is collapsed before the list screen opens.
                if (ArtistFragment.searchView != null && !ArtistFragment.searchView.isIconified()) {
                    ArtistFragment.searchView.onActionViewCollapsed();
                }
                Intent intent = new Intent(activity, MP3_CollapsingToolbarActivity.class);
                // The artist's name goes under the "albumid" key, with "album" set to "artist" to
                // mark its kind; request code 200 returns the result to this activity's
                // onActivityResult.
                intent.putExtra("albumid", artist);
                intent.putExtra("album", "artist");
                activity.startActivityForResult(intent, 200);
            }
        });
        holder.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPlaylistMenu(artist, view);
            }
        });
    }

    /**
     * Lists the saved playlists and "Create Playlist". A saved playlist gets the artist's songs that
     * it does not hold yet.
     */
    public void showPlaylistMenu(final String artist, View anchor) {
        // The playlists live in the static MusicUtils.playlists and are reloaded from the saved
        // JSON each time the menu opens; an empty saved string leaves an empty list.
        MusicUtils.playlists = new ArrayList<>();
        if (!ConnectPrefs.getAllSongs(activity).equalsIgnoreCase("")) {
            MusicUtils.playlists = MusicUtils.gson.fromJson(ConnectPrefs.getAllSongs(activity), MusicUtils.playlistListType);
        }
        PopupMenu popupMenu = new PopupMenu(new ContextThemeWrapper(activity, R.style.AppTheme_PopupOverlay), anchor);
        // Each item's id is its playlist's index; the last one creates a playlist.
        for (int i = 0; i < MusicUtils.playlists.size(); i++) {
            popupMenu.getMenu().add(Menu.NONE, i, i, MusicUtils.playlists.get(i).getName());
        }
        // With three playlists, ids 0 to 2 are the playlists and id 3 is Create Playlist.
        popupMenu.getMenu().add(Menu.NONE, MusicUtils.playlists.size(), MusicUtils.playlists.size(), "Create Playlist");
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // An id equal to the playlist count is the last item, which creates a playlist
                // instead of adding to one.
                if (item.getItemId() == MusicUtils.playlists.size()) {
                    MusicUtils.showCreatePlaylistForArtist(activity, artist);
                    return true;
                }
                Playlist playlist = MusicUtils.playlists.get(item.getItemId());
                for (Song song : MusicUtils.getSongsByArtist(activity, artist)) {
                    // A song the playlist already contains, by Song.equals, is skipped.
                    if (!playlist.getSongs().contains(song)) {
                        playlist.getSongs().add(song);
                    }
                }
                // The size is stored as a string of the new song count, e.g. "12" after five songs
                // are added to a playlist of seven.
                playlist.setSize(String.valueOf(playlist.getSongs().size()));
                // The whole playlist list is written back as one JSON string, replacing the saved
                // one.
                ConnectPrefs.setAllSongs(activity, MusicUtils.gson.toJson(MusicUtils.playlists));
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * The views come from the album row layout, so their ids name album parts though they show an
     * artist.
     */
    public class ArtistViewHolder extends RecyclerView.ViewHolder {
        public TextView artistName;
        public ImageView menuButton;
        public ImageView artistImage;
        public View cell;

        public ArtistViewHolder(View itemView) {
            super(itemView);
            artistName = itemView.findViewById(R.id.albumname);
            menuButton = itemView.findViewById(R.id.album_menu);
            artistImage = itemView.findViewById(R.id.album_image);
            cell = itemView.findViewById(R.id.gridlayout);
        }
    }
}
