/*
 * Shows albums as RecyclerView rows, filters them by name, loads each row's album art and opens a
 * detail activity when a row is tapped. allAlbums holds the full list and filteredAlbums the rows
 * on screen. Both start as the same list, and the filter later replaces filteredAlbums, so every
 * position used in binding and in click handlers indexes the filtered list. The static gson,
 * playlists and playlistListType are shared with AlbumMenuClickListener and
 * PlaylistMenuClickListener, which read and write the saved playlists as JSON.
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

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.MP3_activity.MP3_CollapsingToolbarActivity;
import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.MP3_object.MP3_SquareImageView;
import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * One converter shared by the menu listeners to turn the stored playlists string into objects
     * and back.
     */
    public static Gson gson = new Gson();
    /**
     * Static, so every adapter instance and both menu listeners see the same list;
     * AlbumMenuClickListener reloads it each time a menu opens.
     */
    public static ArrayList<Playlist> playlists = new ArrayList<>();
    /**
     * The anonymous subclass keeps the generic List<Playlist> type, so the JSON converter can
     * rebuild typed elements.
     */
    public static Type playlistListType = new TypeToken<List<Playlist>>() {
    }.getType();
    public Activity activity;
    /**
     * Full source list; the filter reads from it and never changes it.
     */
    public ArrayList<Album> allAlbums;
    /**
     * Rows currently shown; getItemCount, binding and click handlers all index this list.
     */
    public ArrayList<Album> filteredAlbums;

    public AlbumAdapter(Activity activity, ArrayList<Album> albums) {
        this.activity = activity;
        this.allAlbums = albums;
        this.filteredAlbums = albums;
    }

    @Override
    public int getItemCount() {
        return filteredAlbums.size();
    }

    /**
     * Redraws every row.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {


            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                ArrayList<Album> filteredList = new ArrayList<>();
                if (allAlbums == null) {
                    allAlbums = new ArrayList<>(filteredAlbums);
                }
                // A null or empty query restores the full list instead of matching everything one
                // by one.
                if (constraint == null || constraint.length() == 0) {

                    filterResults.count = allAlbums.size();
                    filterResults.values = allAlbums;
                } else {
                    // Case-insensitive substring match, limited to albums whose type is 1; for
                    // example "ab" matches "Abbey Road". Matches are copied into new Album objects
                    // rather than reused.
                    String filterPattern = constraint.toString().toLowerCase();
                    for (int i = 0; i < allAlbums.size(); i++) {

                        if (allAlbums.get(i).getType() == 1)
                            if (allAlbums.get(i).getAlbumName().toLowerCase().contains(filterPattern.toString())) {
                                Album match = new Album(allAlbums.get(i).getAlbumName(), allAlbums.get(i).getType(), allAlbums.get(i).getAlbumId(), allAlbums.get(i).getAlbumArt());
                                filteredList.add(match);
                            }
                    }
                    filterResults.count = filteredList.size();
                    filterResults.values = filteredList;
                }
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults filterResults) {
                // Replacing the list and then notifying makes later positions refer to the
                // filtered rows.
                filteredAlbums = (ArrayList<Album>) filterResults.values;
                Log.d("TAG", "publishResults: "+filteredAlbums);
                notifyDataSetChanged();
            }

        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Album album1 = filteredAlbums.get(position);
        Log.d("TAG", "onBindViewHolder: " + holder.getItemViewType());
        AlbumViewHolder albumViewHolder = (AlbumViewHolder) holder;
        try {
            // A non-numeric id throws here, and the catch returns before the name and click
            // listeners below are set for this row.
            final long albumId = Long.parseLong(filteredAlbums.get(position).albumId);


            if (filteredAlbums.get(position).albumArt != null) {
                Log.e("album id", filteredAlbums.get(position).albumArt + "   " + filteredAlbums.get(position).albumName);

                final ImageRequest request = ImageLoader.getInstance().load("file://" + filteredAlbums.get(position).getAlbumArt());
                request.placeholder(R.drawable.mp3_default_albumart);
                request.into(albumViewHolder.albumImage);

            } else {
                // Albums without art get the default image directly.
                albumViewHolder.albumImage.setImageResource(R.drawable.mp3_default_albumart);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            albumViewHolder.albumName.setText(filteredAlbums.get(position).albumName);
            // The listener keeps the position from bind time and reads filteredAlbums when
            // clicked.
            albumViewHolder.albumContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Collapses an open search view before leaving the screen.
                    if (AlbumFragment.searchView != null && !AlbumFragment.searchView.isIconified()) {
                        AlbumFragment.searchView.onActionViewCollapsed();
                    }
                    Intent intent = new Intent(activity, MP3_CollapsingToolbarActivity.class);
                    // The "albumid" extra carries the album name, not the numeric id.
                    intent.putExtra("albumid", filteredAlbums.get(position).getAlbumName());
                    intent.putExtra("albumart", filteredAlbums.get(position).getAlbumArt());
                    intent.putExtra("album", "album");

                    activity.startActivityForResult(intent, 200);
                }
            });
            // The menu listener gets the adapter and this position, and it later indexes
            // filteredAlbums with them.
            albumViewHolder.menuButton.setOnClickListener(new AlbumMenuClickListener(this, position));
        } catch (Exception e) {

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        Log.d("TAG", "onCreateViewHolder: " + viewType);

        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.mp3_row_album, viewGroup, false);


        return new AlbumViewHolder(view);
    }


    /**
     * Caches the name, menu button, art and clickable container from the mp3_row_album layout.
     */
    public class AlbumViewHolder extends RecyclerView.ViewHolder {

        public TextView albumName;
        public ImageView menuButton;
        public MP3_SquareImageView albumImage;
        public RelativeLayout albumContainer;


        public AlbumViewHolder(View itemView) {
            super(itemView);

            albumName = itemView.findViewById(R.id.albumname);
            menuButton = itemView.findViewById(R.id.album_menu);
            albumImage = itemView.findViewById(R.id.album_image);
            albumContainer = itemView.findViewById(R.id.gridlayout);


        }
    }
}
