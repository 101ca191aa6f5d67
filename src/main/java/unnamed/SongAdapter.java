/*
 * RecyclerView adapter that lists songs, starts playback when a row is tapped and offers a
 * bottom-sheet menu of song actions. onBindViewHolder fills each row, loads album art by album id
 * and wires two handlers: the row tap points the shared PlaybackState at this list and position,
 * starts the song service and refreshes the player screens, and the menu button opens
 * showSongOptions. Deleting goes through confirmDelete, which loads the saved playlists, then
 * after confirmation removes the file from the media store and disk and updates this list, the
 * playback index and the stored playlists.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.Holder;
import com.orhanobut.dialogplus.OnBackPressListener;
import com.orhanobut.dialogplus.OnCancelListener;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.MP3_activity.MP3_CollapsingToolbarActivity;
import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.MP3_activity.MP3_MainActivity;
import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.MP3_service.MP3_SongService;
import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.R;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SongAdapter extends RecyclerView.Adapter<SongAdapter.SongViewHolder>{
    public ArrayList<Song> songList= new ArrayList();
    public Activity activity;
    public Song currentSong;
    public static Gson gson = new Gson();
    /**
     * The list is static and shared across instances; confirmDelete clears it and reloads it from
     * the saved JSON each time, so it reflects preferences as of the last delete dialog.
     */
    public static ArrayList<Playlist> playlists = new ArrayList();
    /**
     * The anonymous TypeToken subclass keeps the generic type, so Gson can build a List of
     * Playlist.
     */
    public static Type listType = new TypeToken<List<Playlist>>(){}.getType();


    public SongAdapter(Activity activity, ArrayList<Song> songList) {

        this.activity= activity;
        this.songList=songList;

    }

    /**
     * Builds and shows a DialogPlus sheet with the given content and listeners, opened expanded,
     * and gives it a back-press listener that does nothing.
     */
    public static void showBottomSheetDialog(Activity activity, Holder sheetContent, int bottomSheetGravity, OnClickListener itemClickListener, OnCancelListener cancelListener, OnDismissListener dismissListener, boolean isCancelable) {
        DialogPlusBuilder builder = DialogPlus.newDialog(activity);
        builder.setContentHolder(sheetContent);
        builder.setGravity(bottomSheetGravity);
        builder.setOnBackPressListener(new OnBackPressListener(){
            @Override
            public void onBackPressed(DialogPlus dialogPlus) {
            }
        });
        builder.setOnClickListener(itemClickListener);
        builder.setOnCancelListener(cancelListener);
        builder.setOnDismissListener(dismissListener);
        builder.setCancelable(isCancelable);
        builder.setExpanded(true);
        DialogPlus sheet = builder.create();
        sheet.show();
    }

    public void showSongOptions(final Activity activity, int bottomSheetGravity, boolean isCancelable, Song song,int songPosition){

        showBottomSheetDialog(activity, new ViewHolder(R.layout.mp3_fragment_bottom), bottomSheetGravity, new OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View v) {
                // View.findViewById returns the view itself when its own id matches, so each test
                // checks which menu entry was clicked. The song and songPosition used here are the
                // captured arguments, not values read again from the list.
                if (v == v.findViewById(R.id.add_to_playlist)) {
                    MusicUtils.showPlaylistMenu(activity,song, v);
                } else if (v == v.findViewById(R.id.set_as_ringtone)) {
                    MusicUtils.setAsRingtone(activity,song);
                } else if (v == v.findViewById(R.id.delete)) {
                    // Passing songPosition lets confirmDelete remove the matching row once the
                    // file is gone.
                    confirmDelete(activity,song.getPath(),songPosition);
                } else if (v == v.findViewById(R.id.song_detail)) {
                    MusicUtils.showSongDetails(SongAdapter.this.activity, song);
                } else if (v == v.findViewById(R.id.share_layout)) {
                    MusicUtils.shareAudioFile(SongAdapter.this.activity, song.getPath());
                } else if (v == v.findViewById(R.id.layout_cancle)) {
                    dialog.dismiss();
                }
            }
        }, new OnCancelListener() {
            @Override
            public void onCancel(DialogPlus dialogInterface) {
            }
        }, new OnDismissListener() {
            @Override
            public void onDismiss(DialogPlus dialogInterface) {
            }
        }, isCancelable);
    }

    @Override
    public int getItemCount() {
        return songList.size();
    }

    public void confirmDelete(final Context context,final String path,final int position){
        // Clearing first drops the previous load, so playlists starts empty when nothing is saved.
        playlists.clear();
        // An empty preference string means no saved playlists, and playlists stays empty.
        if (!ConnectPrefs.getAllSongs(context).equalsIgnoreCase("")) {
            // Reassigns the static field to the list Gson builds from the stored JSON, typed
            // through listType.
            playlists = gson.fromJson(ConnectPrefs.getAllSongs(context), listType);
        }
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        TextView title = new TextView(context);
        title.setText(" Delete");
        title.setBackgroundColor(ContextCompat.getColor(context,R.color.whitecolor));
        title.setPadding(20, 20, 20, 20);
        title.setGravity(Gravity.START);
        title.setTextColor(ContextCompat.getColor(context,R.color.seekbarcolor));
        title.setTypeface(null, Typeface.BOLD);
        title.setTextSize(20);
        alertDialogBuilder.setCustomTitle(title);
        // The dialog layout supplies the yes and no buttons looked up below.
        View view = LayoutInflater.from(context).inflate(R.layout.mp3_deletedialog_layout,null);
        alertDialogBuilder.setView(view);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        Button delYes = (Button) view.findViewById(R.id.btn_yes);
        delYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    File f = new File(path);
                    // Only an existing regular file is acted on; for a missing path nothing
                    // changes and the dialog just closes.
                    if (f.exists() && f.isFile()) {
                        // The media store row is removed first, matched on the DATA column equal
                        // to the path. A failure there is caught and printed, and the file delete
                        // still runs.
                        deleteFromMediaStore(context,path);
                        // The list, the index and the playlists change only if the file was
                        // actually deleted.
                        if (f.delete()) {
                            songList.remove(position);
                            // The queue index keeps pointing at the song that plays.
                            if (PlaybackState.songs == songList && position < PlaybackState.currentIndex) {
                                // Deleting position 2 while currentIndex is 5 moves every later
                                // song up by one, so the index becomes 4; a deletion at or after
                                // the current index leaves it unchanged.
                                PlaybackState.currentIndex--;
                            }
                          if (playlists.size() > 0) {
                                for (int i = 0; i < playlists.size(); i++) {
                                    // A probe Song carrying only the path is used for contains and
                                    // remove, so the match depends on how Song compares instances.
                                    Song song = new Song();
                                    song.setPath(path);
                                   if(playlists.get(i).getSongs().contains(song)) {
                                       playlists.get(i).getSongs().remove(song);
                                   }
                                }
                                // The playlists are written back once, after all of them are
                                // updated, and only when saved playlists existed.
                                ConnectPrefs.setAllSongs(context, gson.toJson(playlists));
                            }
                         // A full refresh rebinds all rows, so their click handlers capture the
                         // new positions.
                         notifyDataSetChanged();
                        }
                    }
                    // The dialog closes whether or not the file existed; an exception skips this
                    // line, is swallowed and leaves the dialog open.
                    alertDialog.dismiss();
                } catch (Exception ex) {
                }
            }
        });
        Button delNo = (Button) view.findViewById(R.id.btn_no);
        delNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();

    }

    public void deleteFromMediaStore(Context context, String filePath) {
        try {
            ContentResolver resolver = context.getContentResolver();
            Uri songUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            // Deletes the rows of the external audio table whose DATA column equals the path,
            // which is passed as a selection argument.
            resolver.delete(songUri, MediaStore.MediaColumns.DATA + "=?", new String[]{filePath});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(final SongViewHolder holder, final int position) {
           final Song song= new Song();
            song.setSelected(false);
            currentSong = songList.get(position);

        try {

            long albumId = songList.get(position).getAlbumId();
            Log.e("album idvmvjfjfjmdfddds", String.valueOf(songList.get(position).getAlbumId()));
            // Album art is read from the media content URI for this album id, and the placeholder
            // shows until it loads.
            ImageRequest albumCover = ImageLoader.getInstance().load("content://media/external/audio/albumart/" + albumId);
            albumCover.placeholder(R.drawable.mp3_default_albumart);
            albumCover.into(holder.albumImage);
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }

        holder.songNameText.setText( currentSong.getTitle());
       // An album name containing unknown hides the album text, though the name is still set
       // below.
       if(currentSong.getAlbumName().contains("unknown")){
            holder.albumNameText.setVisibility(View.GONE);
        } else {
            holder.albumNameText.setVisibility(View.VISIBLE);
        }
        holder.albumNameText.setText( currentSong.getAlbumName());
        holder.albumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a row turns off shuffle and repeat and sets PlaybackState to this list
                // and position before startService runs; the PATH preference stores the chosen
                // song's path.
                PlaybackState.shuffle =false;
                PlaybackState.repeat=false;
                PlaybackState.currentIndex=position;
                PlaybackState.songs  =   songList;
                ConnectPrefs.setPref(activity,"PATH", songList.get(position).getPath());
                Log.e("itemclicked", "itemclicked");
                Intent intent = new Intent(activity, MP3_SongService.class);

                activity.startService(intent);
                // The now-playing views of both activities are refreshed right after the service
                // is started.
                MP3_MainActivity.updateNowPlayingUi();
                MP3_MainActivity.updateControlVisibility();
                MP3_CollapsingToolbarActivity.updateNowPlaying();
                MP3_CollapsingToolbarActivity.updatePlayButton();
            }
        });
        holder.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position used here is the one captured when this row was bound.
                showSongOptions(activity,Gravity.BOTTOM,false,songList.get(position),  position);
            }
        });
    }

    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View photoView = inflater.inflate(R.layout.mp3_row_album_list_song, parent, false);
        // Rows are inflated with attachToRoot false because RecyclerView attaches them itself.
        return new SongViewHolder(photoView);
    }


    /**
     * Keeps the row views found by id, so binding does not search the layout again.
     */
    public class SongViewHolder extends RecyclerView.ViewHolder {
        public  TextView songNameText;
        public  TextView albumNameText;
        public ImageView menuButton,albumImage;
        public LinearLayout albumLayout;

        public SongViewHolder(View itemView) {
            super(itemView);
            albumLayout = (LinearLayout)itemView.findViewById(R.id.album_layout);
            songNameText = (TextView)itemView.findViewById(R.id.textAlbumSongName);
            albumNameText = (TextView)itemView.findViewById(R.id.textAlbum_Name);
            menuButton = (ImageView)itemView.findViewById(R.id.menu1);
            albumImage = (ImageView)itemView.findViewById(R.id.album_image);
        }
    }
}
