/*
 * Stand-in for the device's media store, not part of the app: a ContentProvider for the "media"
 * authority that serves the audio media, albums and artists tables for the audio files under one
 * folder, each read from its place as <artist>/<album>/<title>.<ext>. Durations come from WAV
 * headers, and there is no album art. The rows live in an in-memory SQLite database, built from
 * the folder on first use and changed by inserts, updates and deletes on the media table.
 */
package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {
    private static final List<String> EXTENSIONS = Arrays.asList("mp3", "wav", "ogg", "m4a", "flac", "aac");
    private static final List<String> MIME_TYPES = Arrays.asList("audio/mpeg", "audio/x-wav", "audio/ogg", "audio/mp4", "audio/flac", "audio/aac");
    private static File folder;
    private SQLiteDatabase db;

    /**
     * Sets the folder whose audio files a provider serves; it is read when the provider is first
     * queried or changed.
     */
    public static void setFolder(File dir) {
        folder = dir.getAbsoluteFile();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private synchronized SQLiteDatabase db() {
        if (db == null) {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                    + " _size INTEGER, mime_type TEXT, title TEXT, artist TEXT, artist_id INTEGER, album TEXT,"
                    + " album_id INTEGER, duration INTEGER, is_music INTEGER, is_ringtone INTEGER, is_alarm INTEGER,"
                    + " is_notification INTEGER, is_podcast INTEGER, date_added INTEGER, date_modified INTEGER,"
                    + " composer TEXT, year INTEGER, track INTEGER)");
            db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album, artist, NULL AS album_art,"
                    + " COUNT(*) AS numsongs FROM audio GROUP BY album_id");
            db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist, COUNT(DISTINCT album_id)"
                    + " AS number_of_albums, COUNT(*) AS number_of_tracks FROM audio GROUP BY artist_id");
            if (folder != null) {
                scan(folder);
            }
        }
        return db;
    }

    private void scan(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                scan(file);
            } else if (EXTENSIONS.contains(extension(file.getName()))) {
                ContentValues values = new ContentValues();
                values.put("_data", file.getPath());
                add(values);
            }
        }
    }

    /**
     * Inserts a row as the media scanner would: what the file's place and header tell, overlaid
     * by the given values, with the album and artist ids of the names it ends up with.
     */
    private long add(ContentValues given) {
        String path = given.getAsString("_data");
        ContentValues values = describe(new File(path == null ? "" : path));
        values.putAll(given);
        values.put("album_id", idOf("album", values.getAsString("album")));
        values.put("artist_id", idOf("artist", values.getAsString("artist")));
        return db.insert("audio", null, values);
    }

    /** The id that rows named so in the column already have, else the next free one. */
    private long idOf(String column, String name) {
        return DatabaseUtils.longForQuery(db, "SELECT IFNULL((SELECT " + column + "_id FROM audio WHERE " + column
                + " = ?), (SELECT IFNULL(MAX(" + column + "_id), 0) + 1 FROM audio))", new String[]{name});
    }

    private static ContentValues describe(File file) {
        String name = file.getName();
        String root = folder == null ? null : folder.getPath() + File.separator;
        String path = file.getAbsolutePath();
        String[] place = root != null && path.startsWith(root) ? path.substring(root.length()).split(File.separator) : new String[]{name};
        int dot = name.lastIndexOf('.');
        int type = EXTENSIONS.indexOf(extension(name));
        ContentValues values = new ContentValues();
        values.put("_data", path);
        values.put("_display_name", name);
        values.put("_size", file.length());
        values.put("mime_type", type < 0 ? null : MIME_TYPES.get(type));
        values.put("title", dot > 0 ? name.substring(0, dot) : name);
        values.put("album", place.length > 1 ? place[place.length - 2] : MediaStore.UNKNOWN_STRING);
        values.put("artist", place.length > 2 ? place[place.length - 3] : MediaStore.UNKNOWN_STRING);
        values.put("duration", wavDuration(file));
        values.put("is_music", 1);
        values.put("is_ringtone", 0);
        values.put("is_alarm", 0);
        values.put("is_notification", 0);
        values.put("is_podcast", 0);
        values.put("date_added", file.lastModified() / 1000);
        values.put("date_modified", file.lastModified() / 1000);
        return values;
    }

    private static String extension(String name) {
        return name.substring(name.lastIndexOf('.') + 1).toLowerCase();
    }

    /**
     * Milliseconds of sound in a RIFF WAVE file: its data chunk's size over the byte rate that its
     * fmt chunk gives; 0 for any other file.
     */
    private static long wavDuration(File file) {
        long byteRate = 0;
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            // The chunk ids are four ASCII letters, read here as big-endian ints; the sizes and
            // rates are little-endian.
            if (in.readInt() != 0x52494646 /* RIFF */ || in.skipBytes(4) != 4 || in.readInt() != 0x57415645 /* WAVE */) {
                return 0;
            }
            while (in.getFilePointer() + 8 <= in.length()) {
                int id = in.readInt();
                long size = Integer.reverseBytes(in.readInt()) & 0xffffffffL;
                long next = in.getFilePointer() + size + (size & 1);
                if (id == 0x666d7420 /* "fmt " */) {
                    in.skipBytes(8);
                    byteRate = Integer.reverseBytes(in.readInt()) & 0xffffffffL;
                } else if (id == 0x64617461 /* data */ && byteRate > 0) {
                    return size * 1000 / byteRate;
                }
                in.seek(next);
            }
        } catch (IOException e) {
            // Not a readable WAV file: no duration.
        }
        return 0;
    }

    /** "audio", "albums" or "artists" for content://media/<volume>/audio/{media,albums,artists}[/<id>]. */
    private static String table(Uri uri) {
        List<String> segments = uri.getPathSegments();
        int index = segments.size() < 3 || !segments.get(1).equals("audio") ? -1
                : Arrays.asList("media", "albums", "artists").indexOf(segments.get(2));
        if (index < 0) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return index == 0 ? "audio" : segments.get(2);
    }

    private static boolean isItem(Uri uri) {
        return uri.getPathSegments().size() > 3;
    }

    private static String where(Uri uri, String selection) {
        return isItem(uri) ? DatabaseUtils.concatenateWhere(selection, "_id = ?") : selection;
    }

    private static String[] whereArgs(Uri uri, String[] selectionArgs) {
        return isItem(uri) ? DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()}) : selectionArgs;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db().query(table(uri), projection, where(uri, selection), whereArgs(uri, selectionArgs), null, null, sortOrder);
    }

    /** The mime type of a media row; null for anything else. */
    @Override
    public String getType(Uri uri) {
        if (!isItem(uri) || !table(uri).equals("audio")) {
            return null;
        }
        try (Cursor cursor = query(uri, new String[]{"mime_type"}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (isItem(uri) || !table(uri).equals("audio")) {
            throw new UnsupportedOperationException("Insert not supported on " + uri);
        }
        db();
        return ContentUris.withAppendedId(uri, add(values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db().delete(table(uri), where(uri, selection), whereArgs(uri, selectionArgs));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db().update(table(uri), values, where(uri, selection), whereArgs(uri, selectionArgs));
    }
}
