/*
 * Shows playlist-like rows in a RecyclerView, inflating the album row layout for rows of type 1
 * and an empty view for any other type. albums is the list on screen and originalAlbums the full
 * list that the filter searches; the filter builds copies of matching rows, and publishResults
 * swaps albums to them before refreshing. Binding loads album art from a content URI built from
 * each row's getDateAdded value. A tap collapses an open FolderFragment search view and starts
 * MP3_CollapsingToolbarActivity. The static playlists, gson and playlistListType are shared with
 * the playlist menu listeners, which read and write saved playlists as JSON.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.MP3_activity.MP3_CollapsingToolbarActivity;
import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.MP3_object.MP3_SquareImageView;
import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements Filterable {

    public ArrayList<Playlist> albums;
    public ArrayList<Playlist> originalAlbums;
    public Activity activity;

    /**
     * Saved playlists shared with the menu listeners; PlaylistMenuListener clears this list on
     * each menu open and may replace it with a newly parsed one.
     */
    public static ArrayList<Playlist> playlists = new ArrayList<>();


    /**
     * The anonymous subclass records List<Playlist> for Gson.
     */
    public static Type playlistListType = new TypeToken<List<Playlist>>() {
    }.getType();
    public static Gson gson = new Gson();


    /**
     * Both fields get the same list reference, so until a filter result is published albums and
     * originalAlbums are one list.
     */
    public FolderAdapter(Activity activity, ArrayList<Playlist> songs) {
        this.activity = activity;
        this.albums = songs;
        this.originalAlbums = songs;
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row's own type selects the holder in onCreateViewHolder, so a row whose type is not
        // 1 gets a blank view.
        return albums.get(position).getType();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();

                ArrayList<Playlist> filteredList = new ArrayList<>();

                // Only reached if the field was set to null; the rows on screen then become the
                // full list.
                if (originalAlbums == null) {
                    originalAlbums = new ArrayList<>(albums);
                }

                // An empty or null query restores the full list rather than filtering it.
                if (charSequence == null || charSequence.length() == 0) {
                    filterResults.count = originalAlbums.size();
                    filterResults.values = originalAlbums;
                } else {
                    // Both query and title are lower-cased, so the match ignores case: the query
                    // "Rock" matches the title "classic rock".
                    String filterPattern = charSequence.toString().toLowerCase();
                    String title;

                    for (int i = 0; i < originalAlbums.size(); i++) {
                        // Rows of any other type are left out of every non-empty search result.
                        if (originalAlbums.get(i).getType() == 1) {
                            title = originalAlbums.get(i).getTitle().toLowerCase();
                            if (title.contains(filterPattern.toString())) {
                                // A new Playlist is built from the same seven values, so the
                                // result list holds copies rather than the original rows.
                                filteredList.add(new Playlist(originalAlbums.get(i).getName(),
                                        originalAlbums.get(i).getType(), originalAlbums.get(i).getDateAdded(),
                                        originalAlbums.get(i).getSongs(), originalAlbums.get(i).getNoOfSongs(), originalAlbums.get(i).getSize(),originalAlbums.get(i).getTitle()));
                            }

                        }
                    }

                    filterResults.count = filteredList.size();
                    filterResults.values = filteredList;
                }

                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast holds because performFiltering only stores ArrayList<Playlist> values;
                // afterwards albums is either originalAlbums itself or a filtered copy.
                albums = (ArrayList<Playlist>) filterResults.values;
                Log.d("TAG", "publishResults: " + albums);
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Playlist album = albums.get(position);
        Log.d("TAG", "onBindViewHolder: " + holder.getItemViewType());

        // Holders for other types are plain empty views, so nothing is bound to them.
        if (holder.getItemViewType() == 1) {
            FolderViewHolder viewHolder = (FolderViewHolder) holder;

            try {
                Log.e("album id", albums.get(position).getDateAdded() + "   ");
                ImageRequest request = ImageLoader.getInstance().load(
                        "content://media/external/audio/albumart/" + albums.get(position).getDateAdded());

                request.placeholder(R.drawable.mp3_default_albumart);
                request.into(viewHolder.albumImageView);
            } catch (Exception ex) {
                ex.printStackTrace();
                // An exception while loading art returns here, before the title and click
                // listeners are set.
                return;
            }

            try {
                viewHolder.albumNameView.setText(albums.get(position).getTitle());
                viewHolder.gridLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An expanded search view is collapsed before the new screen starts; a
                        // null or iconified one is left as it is.
                        SearchView searchView = FolderFragment.searchView;
                        if (searchView != null) {
                            if (!searchView.isIconified()) {
                                FolderFragment.searchView.onActionViewCollapsed();
                            }
                        }
                        Intent intent = new Intent(activity, MP3_CollapsingToolbarActivity.class);
                        // The title is sent as albumid, the position as a string under albumart,
                        // and the row's name under path.
                        intent.putExtra("albumid", albums.get(position).getTitle());
                        intent.putExtra("albumart", "" + position);
                        intent.putExtra("album", "folder");
                        intent.putExtra("path",albums.get(position).getName());
                        // The list screen finds the row by its name among the rows shown last.
                        PlaybackState.playlists = albums;
                        activity.startActivity(intent);
                    }
                });
                // The menu listener keeps this adapter and the position, and reads albums at that
                // position when a menu item is picked.
                viewHolder.menuView.setOnClickListener(new PlaylistMenuListener(this, position));
            } catch (Exception ex) {

            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        RecyclerView.ViewHolder viewHolder = null;
        Log.d("TAG", "onCreateViewHolder: " + viewType);
        switch (viewType) {
            case 1:

                View v1 = layoutInflater.inflate(R.layout.mp3_row_album, viewGroup, false);
                viewHolder = new FolderViewHolder(v1);
                break;

            default:
                viewHolder = new RecyclerView.ViewHolder(new View(viewGroup.getContext())) {
                };
                break;
        }

        return viewHolder;
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder {
        public TextView albumNameView;
        public ImageView menuView;
        public MP3_SquareImageView albumImageView;
        public RelativeLayout gridLayout;
        public FolderViewHolder(View view) {
            super(view);
            albumNameView = view.findViewById(R.id.albumname);
            menuView = view.findViewById(R.id.album_menu);
            albumImageView = view.findViewById(R.id.album_image);
            gridLayout = view.findViewById(R.id.gridlayout);
        }
    }

}
