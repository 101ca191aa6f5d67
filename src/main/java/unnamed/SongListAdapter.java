/*
 * Feeds a RecyclerView with song rows, filters them by title, and offers a per-song options sheet
 * whose delete action removes the file and keeps the shared playback state consistent. allSongs
 * holds the unfiltered list and displayedSongs holds the one on screen. They start as the same
 * object and become the same again when the query is emptied, and the delete code tests that
 * identity. Tapping a row hands displayedSongs and the row position to PlaybackState and starts
 * the song service. Playlists are stored as JSON in preferences and are parsed into the shared
 * static list each time the delete dialog opens.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.MP3_activity.MP3_MainActivity;
import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.MP3_service.MP3_SongService;
import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.R;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class SongListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable
{
    /**
     * These fields are shared by every adapter instance: gson and type turn the playlist JSON from
     * preferences into playlists and back.
     */
    public static Gson gson = new Gson();
    public static ArrayList<Playlist> playlists = new ArrayList<>();
    public static Type type = new TypeToken<List<Playlist>>() {}.getType();
    public ArrayList<Song> allSongs = new ArrayList<>();
    public Activity activity;
    public ArrayList<Song> displayedSongs;


    /**
     * Both fields get the same list object, so until a non-empty search runs, removing a song from
     * allSongs also removes it from what is shown.
     */
    public SongListAdapter(Activity activity, ArrayList<Song> songsList) 
    {
        this.activity = activity;
        this.allSongs = songsList;
        this.displayedSongs = songsList;
    }

    /**
     * Builds and shows a DialogPlus sheet holding the given content at the given gravity. The
     * back-press listener has an empty body, the sheet is cancelable, and clicks, cancel and
     * dismiss go to the caller's listeners.
     */
    public static void showBottomSheet(Activity activity, Holder content, int gravity, OnClickListener clickListener, OnCancelListener cancelListener, OnDismissListener dismissListener, boolean expanded) {
        DialogPlusBuilder builder = DialogPlus.newDialog(activity);
        builder.setContentHolder(content);
        builder.setGravity(gravity);
        builder.setOnBackPressListener(new OnBackPressListener() {
            @Override
            public void onBackPressed(DialogPlus dialogPlus) {
            }
        });
        builder.setOnClickListener(clickListener);
        builder.setOnCancelListener(cancelListener);
        builder.setOnDismissListener(dismissListener);
        builder.setExpanded(expanded);
        builder.setCancelable(true);
        builder.create().show();
    }

    /**
     * Formats milliseconds as clock text and adds hours only when there is at least one. For
     * example, 3725000 ms gives 3725 s, which is 1 hour, 2 minutes and 5 seconds, so "1:02:05";
     * 185000 ms gives 185 s, so "03:05".
     */
    public static String getDuration( int millis) {
        int totalSeconds = millis / 1000;
        int seconds = totalSeconds % 60;
        // Minutes wrap at 60 because whole hours are printed separately.
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        StringBuilder sb = new StringBuilder();
        Formatter formatter = new Formatter(sb, Locale.getDefault());
        sb.setLength(0);
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", new Object[]{Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds)}).toString();
        }
        return formatter.format("%02d:%02d", new Object[]{Integer.valueOf(minutes), Integer.valueOf(seconds)}).toString();
    }


   

    @Override
    public int getItemCount() {
        return this.displayedSongs.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row type comes from the song itself. Only type 1 has a layout in onCreateViewHolder
        // and a binding in onBindViewHolder.
        return this.displayedSongs.get(position).getViewType();
    }

    @Override
    public Filter getFilter() {
        return new Filter() { 

            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                ArrayList arrayList = new ArrayList();
                if (SongListAdapter.this.allSongs == null) {
                    allSongs = new ArrayList<>(displayedSongs);
                }
                if (charSequence == null || charSequence.length() == 0) {
                    filterResults.count = SongListAdapter.this.allSongs.size();
                    filterResults.values = SongListAdapter.this.allSongs;
                } else {
                    // Matching is a case-insensitive substring test on the title that skips
                    // entries whose view type is not 1. For example, the query "Lo" becomes "lo"
                    // and keeps a title such as "Hello".
                    String lowerCase = charSequence.toString().toLowerCase();
                    for (int i = 0; i < SongListAdapter.this.allSongs.size(); i++) {
                        if (SongListAdapter.this.allSongs.get(i).getViewType() == 1) {
                            if (SongListAdapter.this.allSongs.get(i).getTitle().toLowerCase().contains(lowerCase.toString())) {
                                arrayList.add(SongListAdapter.this.allSongs.get(i));
                            }
                        }
                    }
                    filterResults.count = arrayList.size();
                    filterResults.values = arrayList;
                }
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                displayedSongs = (ArrayList<Song>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Song model = displayedSongs.get(position);
        Log.d("TAG", "onBindViewHolder: " + holder.getItemViewType());

        switch (holder.getItemViewType()) {
            case 1:
                SongViewHolder songViewHolder = (SongViewHolder) holder;
                //-------------------------------Adapter Start-------------------------------
                // if the album art fails to load, the text fields are left as they are
                loadSongInfo:
                {
                    try {
                        long albumId = displayedSongs.get(position).albumId;
                        Log.e("album id", String.valueOf(albumId));
                        // Album art is requested from the MediaStore album-art URI for the song's
                        // albumId, with the default artwork shown as a placeholder.
                        ImageRequest loadMedia = ImageLoader.getInstance().load("content://media/external/audio/albumart/" + albumId);
                        loadMedia.placeholder(R.drawable.mp3_default_albumart);
                        loadMedia.into(songViewHolder.albumArt);
                    } catch (Exception e) {
                        e.printStackTrace();
                        break loadSongInfo;
                    }
                    try {
                        songViewHolder.titleView.setText(displayedSongs.get(position).title);
                        // A recycled row shows the line again unless its song's artist is unknown.
                        if (displayedSongs.get(position).artist.contains("unknown")) {
                            songViewHolder.artistView.setVisibility(View.GONE);
                        } else {
                            songViewHolder.artistView.setVisibility(View.VISIBLE);
                        }
                        songViewHolder.artistView.setText(displayedSongs.get(position).artist);

                        // The duration is cast to int milliseconds before formatting, so 185000 is
                        // shown as "03:05".
                        songViewHolder.durationView.setText(getDuration((int) displayedSongs.get(position).duration));
                    } catch (Exception ignored) {
                    }
                }
                //-------------------------------Adapter End-------------------------------
                songViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An open search box is collapsed before playback starts.
                        if (AllSongFragment.searchView != null && !AllSongFragment.searchView.isIconified()) {
                            AllSongFragment.searchView.onActionViewCollapsed();
                        }

                        // PlaybackState now holds displayedSongs itself plus this row's index.
                        // Later filtering assigns a new list to displayedSongs but leaves this
                        // reference alone, and showDeleteDialog compares against that reference.
                        PlaybackState.songClicked = true;
                        PlaybackState.playingFromPlaylist = false;

                        Log.d("TAG", "onClick: " + position);
                        PlaybackState.currentIndex = position;
                        PlaybackState.songs = displayedSongs;
                        Log.d("TAG", "onClick: " + displayedSongs.get(position).getPath());
                        // The chosen path is saved under "PATH" and the now-playing UI is
                        // refreshed. The service is started only after all of this state has been
                        // written.
                        ConnectPrefs.setPref(activity, "PATH", displayedSongs.get(position).getPath());
                        Log.e("itemclicked", "itemclicked");
                        MP3_MainActivity.updateNowPlayingUi();
                        MP3_MainActivity.updateControlVisibility();
                        activity.startService(new Intent(activity, MP3_SongService.class));

                    }
                });

                songViewHolder.menuButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the options sheet at the bottom, not expanded, for this row's song
                        // and position.
                        showSongOptions(activity, Gravity.BOTTOM, false, displayedSongs.get(position), position);
                    }
                });

                break;
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        Log.d("TAG", "onCreateViewHolder: " + viewType);

        switch (viewType) {
                     case 1:
                view = inflater.inflate(R.layout.mp3_rowallsong, parent, false);
 
                return new SongViewHolder(view);
            default:

                return null;

        }


    }

    public class SongViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootLayout;
        public TextView titleView, artistView, durationView;
        public ImageView menuButton, albumArt;

        public SongViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.allsonglayout);
            LinearLayout txtLayout = (LinearLayout) itemView.findViewById(R.id.textlayout);
            titleView = (TextView) itemView.findViewById(R.id.txtsongname);
            artistView = (TextView) itemView.findViewById(R.id.txtsongartist);
            menuButton = (ImageView) itemView.findViewById(R.id.allsongmenu);
            albumArt = (ImageView) itemView.findViewById(R.id.image);
            durationView = (TextView) itemView.findViewById(R.id.txtsongduration);
        }
    }

    public void showDeleteDialog(final Context context, final String path, final int position) {
        // The static list is cleared and reloaded from the stored JSON each time. If the stored
        // string is empty, the list stays empty.
        playlists.clear();

        if (!ConnectPrefs.getAllSongs(context).equalsIgnoreCase("")) {
            playlists = gson.fromJson(ConnectPrefs.getAllSongs(context), type);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // A plain TextView serves as the dialog title, so its color, padding, bold style and size
        // can be set directly.
        TextView title = new TextView(context);
        title.setText(" Delete");
        title.setBackgroundColor(ContextCompat.getColor(context, R.color.whitecolor));
        title.setPadding(20, 20, 20, 20);
        title.setGravity(Gravity.START);
        title.setTextColor(ContextCompat.getColor(context, R.color.seekbarcolor));
        title.setTypeface(null, Typeface.BOLD);
        title.setTextSize(20);
        builder.setCustomTitle(title);

        View dialogView = LayoutInflater.from(context).inflate(R.layout.mp3_deletedialog_layout, null);
        builder.setView(dialogView);

        final AlertDialog dialog = builder.create();

        ////////////////button Yes//////////////////////////
        Button yesButton = dialogView.findViewById(R.id.btn_yes);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    File file = new File(path);
                    // Only an existing regular file is handled. Its MediaStore row is deleted
                    // first, and the lists change only if deleting the file succeeds.
                    if (file.exists() && file.isFile()) {
                        deleteFromMediaStore(context, path);
                        if (file.delete()) {
                            // Worked out before any removal: true only when playback uses this
                            // very list object and sits on this row.
                            boolean playingRow = PlaybackState.songs == displayedSongs && PlaybackState.currentIndex == position;

                            try {
                                // A Song carrying only the path is used as the lookup key in
                                // allSongs.
                                Song song = new Song();
                                song.setPath(displayedSongs.get(position).path);
                                if (allSongs.contains(song)) {
                                    int index = allSongs.indexOf(song);
                                    allSongs.remove(index);
                                    // The index keeps pointing at the song that plays.
                                    if (PlaybackState.songs == allSongs && index < PlaybackState.currentIndex) {
                                        // For example, if index 5 is playing and index 2 is
                                        // removed, the index becomes 4.
                                        PlaybackState.currentIndex--;
                                    }
                                }
                            } catch (Exception e) {

                            }

                            // Every stored playlist drops the deleted path, then the whole list is
                            // written back as JSON. With no playlists, nothing is saved.
                            if (playlists.size() > 0) {

                                for (int loop = 0; loop < playlists.size(); loop++) {
                                    Song song = new Song();
                                    song.setPath(path);
                                    if (playlists.get(loop).getSongs().contains(song)) {
                                        playlists.get(loop).getSongs().remove(song);
                                    }
                                }
                                ConnectPrefs.setAllSongs(context, gson.toJson(playlists));

                            }

                            // The deleted row was the one playing from this list. In the matching branch
                            // displayedSongs is left as it is, and playback is moved on with
                            // playNext after the index is stepped back one.
                            if (playingRow) {
                                Log.e("pathmatch", "pathmatch");

                                PlaybackState.currentIndex--;
                                PlayerController.playNext(context);
                                Log.e("position========", PlaybackState.songs.get(PlaybackState.currentIndex).getPath() + "++++++++" + PlaybackState.songs.size());
                            } else if (displayedSongs != allSongs) {
                                // Only a filtered list still shows the row removed from allSongs.
                                displayedSongs.remove(position);
                                // Removing a row before the playing one shifts the playing index
                                // down by one, as in the allSongs case.
                                if (PlaybackState.songs == displayedSongs && position < PlaybackState.currentIndex) {
                                    PlaybackState.currentIndex--;
                                }

                            }

                            Log.e("position========", String.valueOf(position) + "++++++++" + displayedSongs.size());

                            // All rows are rebound because both the list contents and the
                            // positions may have changed.
                            notifyDataSetChanged();


                        }

                    }
                    // Reached whether or not the file existed; an exception anywhere above skips
                    // this dismissal.
                    dialog.dismiss();
                } catch (Exception ignored) {
                }
            }
        });

        ///////button NO///////////////////////////////////////
        Button noButton = dialogView.findViewById(R.id.btn_no);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Removes MediaStore audio rows whose _data column equals the path. Any failure is only
     * printed.
     */
    public void deleteFromMediaStore(Context context, String path) {
        try {

            context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{path});

        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

    }

    /**
     * Shows the song options layout as a bottom sheet, and the click listener routes each tap by
     * the id of the tapped view.
     */
    public void showSongOptions(final Activity activity, final int gravity, boolean expanded, final Song song, final int position) {


        showBottomSheet(activity, new ViewHolder(R.layout.mp3_fragment_bottom), gravity, new OnClickListener() {

            @Override
            public void onClick(DialogPlus bottomSheet, View v) {
                // findViewById on a view returns that view when its own id matches, so each test
                // checks which option was tapped.
                if (v == v.findViewById(R.id.add_to_playlist)) {

                    MusicUtils.showPlaylistMenu(activity, song, v);
                } else if (v == v.findViewById(R.id.set_as_ringtone)) {

                    MusicUtils.setAsRingtone(activity, song);


                } else if (v == v.findViewById(R.id.delete)) {


                    // position is the row index from the last bind and is passed on to the delete
                    // dialog.
                    showDeleteDialog(activity, song.getPath(), position);
                } else if (v == v.findViewById(R.id.song_detail)) {

                    MusicUtils.showSongDetails(SongListAdapter.this.activity, song);

                } else if (v == v.findViewById(R.id.share_layout)) {
                    MusicUtils.shareAudioFile(SongListAdapter.this.activity, song.getPath());


                } else if (v == v.findViewById(R.id.layout_cancle)) {

                    // Only the cancel option closes the sheet here; the other options leave it
                    // open.
                    bottomSheet.dismiss();
                }
            }

        }, new OnCancelListener() {


            @Override
            public void onCancel(DialogPlus bottomSheet) {

            }

        }, new OnDismissListener() {
            @Override
            public void onDismiss(DialogPlus bottomSheet) {

            }
        }, expanded);


    }


}
