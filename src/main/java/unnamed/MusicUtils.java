/*
 * Static helpers for a music player built on MediaStore and Android dialogs. Playlists live in the
 * shared static playlists list. showPlaylistMenu reloads that list from the JSON string in
 * ConnectPrefs using gson and playlistListType, and it or the create dialogs it opens change the
 * list and write all of it back as JSON. getSongsByAlbum and getSongsByArtist query the external
 * audio table, keep only rows whose file exists, and fill the album and artist dialogs. The other
 * helpers set a ringtone with the help of getAudioIdByPath, load album art, format durations,
 * share a file through FileProvider and show a details dialog.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.gson.Gson;

import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.R;

import java.io.File;
import java.io.FileDescriptor;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

@SuppressLint("WrongConstant")
public class MusicUtils {

    /**
     * The single Gson instance, used both to write playlists to ConnectPrefs and to read them back
     * with playlistListType.
     */
    public static Gson gson;
    /**
     * The in-memory list of all playlists, shared by every method here. showPlaylistMenu replaces
     * it with the stored copy, and each create dialog appends to it before the whole list is saved
     * as JSON.
     */
    public static ArrayList<Playlist> playlists;
    public static Type playlistListType;

    static {
        gson = new Gson();
        playlists = new ArrayList<>();
        // The anonymous TypeToken subclass keeps the generic argument, so Gson builds Playlist
        // elements instead of untyped maps.
        playlistListType = new TypeToken<List<Playlist>>() {
        }.getType();
    }

    /**
     * Shows a dialog that asks for a playlist name. Saving a name that is not yet in playlists
     * creates a playlist holding only the given song, adds it to the shared list and saves the
     * list. The duplicate check runs against the list as it stands in memory at click time;
     * showPlaylistMenu loads it from storage before calling here.
     */
    public static String[][] showCreatePlaylistDialog(Activity activity, Song song) {
        AlertDialog.Builder builder = null;
        // From API 23 the builder is wrapped in the Alert_Dialog style; older versions use the
        // activity's own theme.
        if (Build.VERSION.SDK_INT >= 23) {
            builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.Alert_Dialog));
        } else {
            builder = new AlertDialog.Builder(activity);
        }

        TextView myMsg = new TextView(activity);
        myMsg.setText("Create Playlist");
        myMsg.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        myMsg.setPadding(20, 20, 20, 20);
        myMsg.setGravity(Gravity.START);
        myMsg.setTextColor(Color.WHITE);
        myMsg.setTypeface(null, Typeface.BOLD);
        myMsg.setTextSize(20);
        builder.setCustomTitle(myMsg);
        View inflater = LayoutInflater.from(activity).inflate(R.layout.mp3_dialog_layout, null);
        final EditText nameInput = (EditText) inflater.findViewById(R.id.edt_playlist_name);
        final ArrayList<Song> songs = new ArrayList<>();

        builder.setView(inflater);
        // The dialog is created before the button listeners so each listener can capture it.
        // Because the layout's own buttons are used instead of builder buttons, a save with a
        // duplicate name leaves the dialog open.
        final AlertDialog dialog = builder.create();
        Button button = inflater.findViewById(R.id.btn_save);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                String name = nameInput.getText().toString();
                Log.d("zvczxvzx", "User name: " + name);
                // matches("") is true only for the empty string, so a name of spaces such as "  "
                // passes and becomes a playlist name. An empty name shows a toast and closes the
                // dialog.
                if (name.matches("")) {
                    Toast.makeText(activity, "Enter Playlylist name", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                } else {

                    Playlist playlist = new Playlist();
                    playlist.setName(name.toString());
                    // contains() uses Playlist.equals. This probe has only a name set, so it
                    // finds an existing entry only as far as equals compares names.
                    if (playlists.contains(playlist)) {
                        Toast.makeText(activity, "Playlylist already created", Toast.LENGTH_SHORT).show();
                    } else {
                        Playlist playlist1 = new Playlist();
                        // The song is added only on a successful save, so the new playlist starts
                        // with exactly this one song.
                        songs.add(song);
                        playlist1.setName(name.toString());
                        // The size is kept as a decimal string of the song count, here "1".
                        // showPlaylistMenu parses it with Integer.parseInt, so it must stay
                        // numeric.
                        playlist1.setSize(String.valueOf(songs.size()));
                        playlist1.setSongs(songs);
                        playlists.add(playlist1);
                        // The whole list is serialized and replaces the stored JSON, so any stored
                        // playlist that is absent from the in-memory list is dropped from storage.
                        ConnectPrefs.setAllSongs(activity, gson.toJson(playlists));
                        dialog.dismiss();
                    }

                }
            }
        });


        Button button1 = inflater.findViewById(R.id.btn_cancle);
        button1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });
        dialog.show();
        String[][] enter_valued = new String[1][0];
        return enter_valued;
    }


    /**
     * Follows the same dialog flow as showCreatePlaylistDialog, but a saved playlist gets every
     * song that getSongsByAlbum finds for the album name.
     */
    public static String[][] showCreatePlaylistForAlbum(Activity activity, String album) {
        AlertDialog.Builder builder = null;
        if (Build.VERSION.SDK_INT >= 23) {
            builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.Alert_Dialog));
        } else {
            builder = new AlertDialog.Builder(activity);
        }

        TextView myMsg = new TextView(activity);
        myMsg.setText("Create Playlist");
        myMsg.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        myMsg.setPadding(20, 20, 20, 20);
        myMsg.setGravity(Gravity.START);
        myMsg.setTextColor(Color.WHITE);
        myMsg.setTypeface(null, Typeface.BOLD);
        myMsg.setTextSize(20);
        builder.setCustomTitle(myMsg);
        View inflater = LayoutInflater.from(activity).inflate(R.layout.mp3_dialog_layout, null);
        final EditText nameInput = (EditText) inflater.findViewById(R.id.edt_playlist_name);
        final ArrayList<Song> songs = new ArrayList<>();

        builder.setView(inflater);
        final AlertDialog dialog = builder.create();
        Button button = inflater.findViewById(R.id.btn_save);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                String name = nameInput.getText().toString();
                Log.d("zvczxvzx", "User name: " + name);
                if (name.matches("")) {
                    Toast.makeText(activity, "Enter Playlylist name", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                } else {

                    Playlist playlist = new Playlist();
                    playlist.setName(name.toString());
                    if (playlists.contains(playlist)) {
                        Toast.makeText(activity, "Playlylist already created", Toast.LENGTH_SHORT).show();
                    } else {
                        Playlist playlist1 = new Playlist();
                        // The album query runs inside the click handler at save time, so the
                        // playlist reflects the MediaStore contents when Save is pressed. An album
                        // with no existing files gives a playlist of size "0".
                        songs.addAll(getSongsByAlbum(activity, album));
                        playlist1.setName(name.toString());
                        playlist1.setSize(String.valueOf(songs.size()));
                        playlist1.setSongs(songs);
                        playlists.add(playlist1);
                        ConnectPrefs.setAllSongs(activity, gson.toJson(playlists));
                        dialog.dismiss();
                    }

                }
            }
        });


        Button button1 = inflater.findViewById(R.id.btn_cancle);
        button1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });
        dialog.show();
        String[][] enter_valued = new String[1][0];
        return enter_valued;
    }

    /**
     * Follows the same flow again, filling the playlist from getSongsByArtist for the given artist
     * name.
     */
    public static String[][] showCreatePlaylistForArtist(Activity activity, String artist) {
        AlertDialog.Builder builder = null;
        if (Build.VERSION.SDK_INT >= 23) {
            builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.Alert_Dialog));
        } else {
            builder = new AlertDialog.Builder(activity);
        }

        TextView myMsg = new TextView(activity);
        myMsg.setText("Create Playlist");
        myMsg.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        myMsg.setPadding(20, 20, 20, 20);
        myMsg.setGravity(Gravity.START);
        myMsg.setTextColor(Color.WHITE);
        myMsg.setTypeface(null, Typeface.BOLD);
        myMsg.setTextSize(20);
        builder.setCustomTitle(myMsg);
        View inflater = LayoutInflater.from(activity).inflate(R.layout.mp3_dialog_layout, null);
        final EditText nameInput = (EditText) inflater.findViewById(R.id.edt_playlist_name);
        final ArrayList<Song> songs = new ArrayList<>();

        builder.setView(inflater);
        final AlertDialog dialog = builder.create();
        Button button = inflater.findViewById(R.id.btn_save);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                String name = nameInput.getText().toString();
                Log.d("zvczxvzx", "User name: " + name);
                if (name.matches("")) {
                    Toast.makeText(activity, "Enter Playlylist name", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                } else {

                    Playlist playlist = new Playlist();
                    playlist.setName(name.toString());
                    if (playlists.contains(playlist)) {
                        Toast.makeText(activity, "Playlylist already created", Toast.LENGTH_SHORT).show();
                    } else {
                        Playlist playlist1 = new Playlist();
                        // As with albums, the artist query runs at save time. Rows with missing
                        // files are already filtered out, so the stored size counts only existing
                        // files.
                        songs.addAll(getSongsByArtist(activity, artist));
                        playlist1.setName(name.toString());
                        playlist1.setSize(String.valueOf(songs.size()));
                        playlist1.setSongs(songs);
                        playlists.add(playlist1);
                        ConnectPrefs.setAllSongs(activity, gson.toJson(playlists));
                        dialog.dismiss();
                    }

                }
            }
        });


        Button button1 = inflater.findViewById(R.id.btn_cancle);
        button1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });
        dialog.show();
        String[][] enter_valued = new String[1][0];
        return enter_valued;
    }

    /**
     * Follows the same flow, filling the playlist with the caller's selectedSongs.
     */
    public static String[][] showCreatePlaylistWithSongs(Activity activity, ArrayList<Song> selectedSongs) {
        AlertDialog.Builder builder = null;
        if (Build.VERSION.SDK_INT >= 23) {
            builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.Alert_Dialog));
        } else {
            builder = new AlertDialog.Builder(activity);
        }

        TextView myMsg = new TextView(activity);
        myMsg.setText("Create Playlist");
        myMsg.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        myMsg.setPadding(20, 20, 20, 20);
        myMsg.setGravity(Gravity.START);
        myMsg.setTextColor(Color.WHITE);
        myMsg.setTypeface(null, Typeface.BOLD);
        myMsg.setTextSize(20);
        builder.setCustomTitle(myMsg);
        View inflater = LayoutInflater.from(activity).inflate(R.layout.mp3_dialog_layout, null);
        final EditText nameInput = (EditText) inflater.findViewById(R.id.edt_playlist_name);
        final ArrayList<Song> songs = new ArrayList<>();

        builder.setView(inflater);
        final AlertDialog dialog = builder.create();
        Button button = inflater.findViewById(R.id.btn_save);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                String name = nameInput.getText().toString();
                Log.d("zvczxvzx", "User name: " + name);
                if (name.matches("")) {
                    Toast.makeText(activity, "Enter Playlylist name", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                } else {

                    Playlist playlist = new Playlist();
                    playlist.setName(name.toString());
                    if (playlists.contains(playlist)) {
                        Toast.makeText(activity, "Playlylist already created", Toast.LENGTH_SHORT).show();
                    } else {
                        Playlist playlist1 = new Playlist();
                        // addAll copies the current elements into this dialog's own list, so songs
                        // added to selectedSongs after the save do not reach the playlist.
                        songs.addAll(selectedSongs);
                        playlist1.setName(name.toString());
                        playlist1.setSize(String.valueOf(songs.size()));
                        playlist1.setSongs(songs);
                        playlists.add(playlist1);
                        ConnectPrefs.setAllSongs(activity, gson.toJson(playlists));
                        dialog.dismiss();
                    }

                }
            }
        });


        Button button1 = inflater.findViewById(R.id.btn_cancle);
        button1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });
        dialog.show();
        String[][] enter_valued = new String[1][0];
        return enter_valued;
    }


    /**
     * Marks the song's file as a ringtone in MediaStore and makes it the default ringtone. The
     * media row is updated if one already exists for the path; otherwise a new row is inserted.
     */
    public static void setAsRingtone(Context thiz, Song song) {
        try {
            File f = new File(song.getPath());
            // A path that is not a regular file, such as a missing file or a directory, is skipped
            // with no toast and no log.
            if (f.isFile()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, f.getAbsolutePath());
                values.put(MediaStore.MediaColumns.TITLE, song.getTitle());
                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                // Looks up an existing media row by exact DATA path; null means either no row
                // matched or the query failed.
                String audioId = getAudioIdByPath(thiz, f.getAbsolutePath());
                Uri uri;

                if (audioId == null) {
                    // getContentUriForPath picks the internal or external audio table from the
                    // path, and insert returns the new row's URI.
                    Uri newUri = MediaStore.Audio.Media.getContentUriForPath(f.getAbsolutePath());

                    uri = thiz.getContentResolver().insert(newUri, values);
                } else {

                    // For an existing row the URI is built from its _ID, and the same values are
                    // written to that row, which flags it as a ringtone.
                    uri = Uri.parse("content://media/external/audio/media/" + audioId);
                    thiz.getContentResolver().update(
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values,
                            MediaStore.MediaColumns._ID + " = ?",
                            new String[]{audioId});
                }


                // Changing the default ringtone writes a system setting, which needs permission to
                // write settings. Without it the call throws, and the catch below logs the message
                // instead of showing the toast.
                RingtoneManager
                        .setActualDefaultRingtoneUri(thiz,
                                RingtoneManager.TYPE_RINGTONE, uri);
                Toast.makeText(thiz, "Ringtone set", Toast.LENGTH_SHORT).show();

            }

        } catch (Exception e) {
            Log.e("#setring", e.getMessage());
        }

    }

    public static void showPlaylistMenu(Activity activity, Song song, View v) {
        // The shared list is emptied and then replaced by the stored JSON, so entries held only in
        // memory are discarded. When the stored string is empty, the list stays empty.
        playlists.clear();


        // equalsIgnoreCase is called directly on the result of getAllSongs, so it must return a
        // non-null string.
        if (!ConnectPrefs.getAllSongs(activity).equalsIgnoreCase("")) {
            playlists = gson.fromJson(ConnectPrefs.getAllSongs(activity), playlistListType);
        }

        List<String> categories = new ArrayList<>();
        final ArrayList<Song> selectedSongs = new ArrayList<Song>();
        PopupMenu popup = new PopupMenu(new ContextThemeWrapper(activity, R.style.AppTheme_PopupOverlay), v);
        if (playlists.size() > 0) {
            for (int j = 0; j < playlists.size(); j++) {
                categories.add(playlists.get(j).getName());
                // Every item uses group 0, id 1 and order 0, so the click handler tells items
                // apart by their text alone. A playlist named "Create Playlist" therefore opens
                // the create dialog.
                popup.getMenu().add(0, 1, 0, categories.get(j));

            }

        }

        categories.add("Create Playlist");
        Log.e("#items", String.valueOf(categories));
        popup.getMenu().add(0, 1, 0, "Create Playlist");

        popup.show();
        // categories always holds at least the Create Playlist entry at this point, so the
        // listener is always attached.
        if (categories.size() > 0) {
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {

                    // The item's text is its title, which is either a playlist name or the Create
                    // entry.
                    String title = item.toString();

                    if (title.equals("Create Playlist")) {

                        // playlists was reloaded just above, so the dialog's duplicate check
                        // covers the stored playlists.
                        MusicUtils.showCreatePlaylistDialog(activity, song);

                    } else {

                        Playlist playlist = new Playlist();
                        selectedSongs.add(song);
                        Log.e("#allss", String.valueOf(selectedSongs.size()));
                        playlist.setName(title);
                        // The probe holds only the title, so contains and indexOf find the stored
                        // playlist only as far as Playlist.equals compares names.
                        if (playlists.contains(playlist)) {

                            if (!(playlists.indexOf(playlist) == -1)) {
                                // Song.equals decides membership; if the song is already in the
                                // playlist, nothing is changed or saved.
                                if (!playlists.get(playlists.indexOf(playlist)).getSongs().contains(song)) {
                                    Log.d("TAG", "onMenuItemClick: " + playlists.get(playlists.indexOf(playlist)).getSize() + "     " + selectedSongs.size());
                                    // The new size is the stored count plus the songs being added:
                                    // a stored "3" with one selected song gives 4, saved back as
                                    // "4". A non-numeric stored size throws NumberFormatException
                                    // here.
                                    int size = Integer.parseInt(playlists.get(playlists.indexOf(playlist)).getSize()) + selectedSongs.size();
                                    Log.d("TAG", "onMenuItemClick: " + size);
                                    playlists.get(playlists.indexOf(playlist)).setSize(String.valueOf(size));
                                    playlists.get(playlists.indexOf(playlist)).getSongs().addAll(selectedSongs);

                                    // Writes the whole reloaded list back, so the stored JSON now
                                    // includes the added song.
                                    ConnectPrefs.setAllSongs(activity, gson.toJson(playlists));

                                }
                            }


                        }
                    }

                    return true;
                }
            });


        }

    }

    public static boolean isJellyBeanOrLater() {

        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;

    }

    public static boolean isIceCreamSandwichOrLater() {

        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;

    }

    /**
     * <p>
     * Gets Audio Files Info From Device
     * </p>
     *
     * @param thiz The context
     * @param album Album name
     */
    public static ArrayList<Song> getSongsByAlbum(Context thiz, String album) {
        ContentResolver musicResolver = thiz.getContentResolver();
        Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // Queries the external audio table for rows whose ALBUM equals the name exactly. The name
        // is bound as a selection argument, so quotes in it need no escaping.
        Cursor musicCursor = musicResolver.query(musicUri, null, MediaStore.Audio.Media.ALBUM + " = ?", new String[]{album}, null);
        ArrayList<Song> songs = new ArrayList<>();
        // The loop body runs once before any moveToNext check. With no matching rows moveToFirst
        // fails, the first read throws inside the try, and the method returns an empty list.
        musicCursor.moveToFirst();
        do {
            // Each row has its own try, so a row that fails to read is skipped and logged with the
            // current count, and the scan goes on with the next row.
            try {
                Song song = new Song();
                String title = musicCursor
                        .getString(musicCursor.getColumnIndex
                                (MediaStore.Audio.Media.TITLE));
                String artist = musicCursor
                        .getString(musicCursor.getColumnIndex
                                (MediaStore.Audio.Media.ARTIST));
                String albumName = musicCursor
                        .getString(musicCursor.getColumnIndex
                                (MediaStore.Audio.Media.ALBUM));
                long duration = musicCursor.getLong(musicCursor.getColumnIndex
                        (MediaStore.Audio.Media.DURATION));
                String uri = musicCursor.getString(musicCursor.getColumnIndex
                        (MediaStore.Audio.Media.DATA));
                long album_Id = musicCursor.getLong(musicCursor.getColumnIndex
                        (MediaStore.Audio.Media.ALBUM_ID));
                String id = musicCursor.getString(musicCursor.getColumnIndex
                        (MediaStore.Audio.Media._ID));
                // A missing SIZE column makes getColumnIndexOrThrow throw, and this row's catch
                // handles it like any other read failure.
                String size = musicCursor.getString(musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
                Log.e("albumvdfggdxcv", id);

                song.setTitle(title);
                song.setAlbum(albumName);
                song.setSize(size);
                song.setArtist(artist);
                song.setDuration(duration);
                song.setPath(uri);
                song.setAlbumId(album_Id);
                song.setId(id);

                // Only rows whose DATA path names an existing regular file are kept, so entries
                // for deleted or moved files are dropped.
                File f = new File(uri);
                if (f.exists() && f.isFile()) {
                    songs.add(song);

                    Log.e("audioIdFU", "    " + uri);
                }
            } catch (RuntimeException e) {

                Log.d("SIZE", "SIZE: " + songs.size());
            }
        } while (musicCursor.moveToNext());
        musicCursor.close();
        return songs;
    }
    /**
     * Loads the album art bitmap for an album id from the media albumart URI. It returns null when
     * there is no art, when the id is null, or when anything fails.
     */
    public static Bitmap getAlbumArt(Context context, Long id) {
        BitmapFactory.Options bfo = new BitmapFactory.Options();
        ParcelFileDescriptor parcelFileDescriptor;


        Uri sArtworkUri = Uri
                .parse("content://media/external/audio/albumart");
        Bitmap albumArt = null;
        try {
            // The Long id is unboxed here, inside the try, so a null id raises a
            // NullPointerException that the catch turns into a null result.
            Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri, id);
            parcelFileDescriptor = context.getContentResolver().openFileDescriptor(albumArtUri, "r");
            if (parcelFileDescriptor != null) {

                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();


                // decodeFileDescriptor returns null when the data is not a decodable image. An
                // OutOfMemoryError from a large image is an Error, so the first catch takes it and
                // the method also returns null.
                albumArt= BitmapFactory.decodeFileDescriptor(fileDescriptor, null, bfo);
                parcelFileDescriptor.close();
            }
        } catch (Error e) {

        } catch (Exception e) {

        }

        return albumArt;

    }
    /**
     * <p>
     * Gets Audio Files Info From Device
     * </p>
     *
     * @param thiz The context
     * @param artist Artist name
     */
    public static ArrayList<Song> getSongsByArtist(Context thiz, String artist) {
        // songs is declared outside the try so that rows read before a failure are still returned.
        ArrayList<Song> songs = new ArrayList<>();
        Cursor cursor = null;

        try {
        ContentResolver contentResolver = thiz.getContentResolver();
        Uri audioUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // Matches ARTIST exactly, with the name bound as a selection argument.
        String selection = MediaStore.Audio.Media.ARTIST + " = ?";
        String[] arg = new String[]{artist};
        cursor = contentResolver.query(audioUri,
                null,
                selection,
                arg,
                null);
        cursor.moveToFirst();
        // With no matching rows the cursor is closed and an empty list is returned.
        if (cursor != null && cursor.getCount() > 0) {

            // The try wraps the whole loop, so unlike getSongsByAlbum, a row that throws ends the
            // scan and the songs collected so far are returned.
            do {
                Song song = new Song();
                String title = cursor
                        .getString(cursor.getColumnIndex
                                (MediaStore.Audio.Media.TITLE));
                String artist_ = cursor
                        .getString(cursor.getColumnIndex
                                (MediaStore.Audio.Media.ARTIST));
                String albumName = cursor
                        .getString(cursor.getColumnIndex
                                (MediaStore.Audio.Media.ALBUM));
                long duration = cursor.getLong(cursor.getColumnIndex
                        (MediaStore.Audio.Media.DURATION));
                String uri = cursor.getString(cursor.getColumnIndex
                        (MediaStore.Audio.Media.DATA));
                long album_Id = cursor.getLong(cursor.getColumnIndex
                        (MediaStore.Audio.Media.ALBUM_ID));
                String id = cursor.getString(cursor.getColumnIndex
                        (MediaStore.Audio.Media._ID));
                String size = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
                Log.e("albumvdfggdxcv", artist_ + "  " + albumName);

                song.setTitle(title);
                song.setSize(size);
                song.setAlbum(albumName);
                song.setArtist(artist_);
                song.setDuration(duration);
                song.setPath(uri);
                song.setAlbumId(album_Id);
                song.setId(id);
                File f = new File(uri);
                // As in getSongsByAlbum, only rows whose path is an existing regular file are
                // kept.
                if (f.exists() && f.isFile()) {
                    songs.add(song);
                    Log.e("audioIdFFF", "    " + uri);
                }

            } while (cursor.moveToNext());
            cursor.close();
        } else {
            cursor.close();
        }
    } catch (RuntimeException e) {
        // On failure the cursor is closed here, because the normal close calls are skipped.
        if (cursor != null) {
            cursor.close();
        }
        Log.d("SIZE", "SIZE: " + songs.size());
    }

        return songs;
    }

    /**
     * Formats milliseconds as clock text: MM:SS under an hour, H:MM:SS otherwise. For 3,725,000 ms
     * this gives 3725 s, which is 1 h, 2 min and 5 s, so "1:02:05"; 65,000 ms gives "01:05".
     * Fractions of a second are truncated.
     */
    public static String formatDuration(int milliseconds) {
        int totalSeconds = milliseconds / 1000;
        int seconds = totalSeconds % 60;
        // Minutes wrap at 60 because whole hours are printed separately; without the modulo, 3725
        // s would show 62 minutes.
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        final StringBuilder mFormatBuilder = new StringBuilder();
        // The Formatter uses the default locale, so the digits follow that locale's number
        // symbols.
        final Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        mFormatBuilder.setLength(0);
        if (hours > 0)
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        else
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Returns the _ID, as a string, of the first external audio row whose DATA equals the path
     * exactly. It returns null for a null path, for no match, or for a failed query.
     */
    public static String getAudioIdByPath(Context thiz, String mPath) {
        try {
            if (mPath != null) {
                String[] projection = {MediaStore.Audio.Media._ID};
                Cursor mCursor = thiz.getContentResolver().query(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                        MediaStore.Audio.Media.DATA + " = ?", new String[]{mPath}, null);
                // The cursor is closed on both the match and the no-match path before returning.
                if (mCursor != null && mCursor.moveToFirst()) {
                    String res = mCursor.getString(mCursor
                            .getColumnIndex(projection[0]));
                    mCursor.close();
                    return res;
                }
                if (mCursor != null) {
                    mCursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reports whether any service returned by getRunningServices has exactly the given class name;
     * any exception gives false.
     */
    public static boolean isServiceRunning(String name, Context thiz) {
        try {
            ActivityManager manager = (ActivityManager) thiz.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (name.equals(service.service.getClassName())) {
                    return true;
                }
            }
        } catch (Exception e) {
        }

        return false;
    }


    public static void shareAudioFile(Context thiz, String path) {

        File f = new File(path);

        // The authority is the package name plus ".provider". It must match a FileProvider
        // declared in the manifest whose paths include the file; otherwise getUriForFile throws
        // IllegalArgumentException, which this method does not catch.
        Uri fileUri = FileProvider.getUriForFile(thiz, thiz.getApplicationContext().getPackageName() + ".provider", f);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("audio/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Download  From PlayStore  http://play.google.com/store/apps/details?id=" + thiz.getPackageName());
        // The read grant lets the receiving app open the content URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, thiz.getResources().getString(R.string.app_name));
        thiz.startActivity(Intent.createChooser(shareIntent, "Share Audio Clip"));

    }

    /**
     * <p>
     * Details Of Audio Files
     * </p>
     *
     * @param thiz The context
     * @param song The song to show
     */
    public static void showSongDetails(Context thiz, Song song) {
        AlertDialog.Builder builder = new AlertDialog.Builder(thiz, R.style.AboutDialog);
        TextView myMsg = new TextView(thiz);
        myMsg.setText("Detail");
        myMsg.setBackgroundColor(ContextCompat.getColor(thiz, R.color.whitecolor));
        myMsg.setPadding(20, 20, 20, 20);
        myMsg.setGravity(Gravity.CENTER);
        myMsg.setTextColor(ContextCompat.getColor(thiz, R.color.colorPrimary));
        myMsg.setTypeface(null, Typeface.BOLD);
        myMsg.setTextSize(20);
        builder.setCustomTitle(myMsg);

        View inflater = LayoutInflater.from(thiz).inflate(R.layout.mp3_songdetail, null);
        // View ids do not match their content: mimetype shows the size, date the path, text the
        // title, path the album, width the artist and height the duration. The text prefixes serve
        // as the labels.
        TextView type = (TextView) inflater.findViewById(R.id.mimetype);
        TextView date = (TextView) inflater.findViewById(R.id.date);
        TextView txt = (TextView) inflater.findViewById(R.id.text);
        TextView path = (TextView) inflater.findViewById(R.id.path);
        TextView width = (TextView) inflater.findViewById(R.id.width);
        TextView height = (TextView) inflater.findViewById(R.id.height);

        txt.setText("Song : " + song.getTitle());
        path.setText("Album : " + song.getAlbum());
        width.setText("Artist : " + song.getArtist());
        // The duration is a long in milliseconds, cast to int for formatDuration.
        height.setText("Time : " + MusicUtils.formatDuration((int) song.getDuration()));
        File file = new File(song.getPath());
        // If the file is missing, the size view keeps whatever text the layout gave it.
        if (file.exists()) {
            double bytes = file.length();
            double kilobytes = (bytes / 1024);
            Log.e("filesize", bytes + "    " + kilobytes);

            // Below 1024 KB the size is shown in KB, otherwise in MB. For 5,242,880 bytes that is
            // 5120 KB, shown as "5 MB"; 1,536 bytes shows "1.5 KB". The ##.## pattern keeps at
            // most two decimals and drops trailing zeros.
            if (kilobytes >= 1024) {
                double megabytes = (kilobytes / 1024);
                type.setText("Size : " + new DecimalFormat("##.##").format(megabytes).toString() + " MB");
            } else {
                type.setText("Size : " + new DecimalFormat("##.##").format(kilobytes).toString() + " KB");
            }
        }
        date.setText("Path : " + song.getPath());

        builder.setView(inflater);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

}
