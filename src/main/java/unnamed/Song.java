/*
 * Plain holder for one track's metadata, read and written through its public fields or the
 * accessors below. It is Serializable with no transient fields, so every field here is part of the
 * serialized form.
 */
package unnamed;

import java.io.Serializable;

/**
 * One audio file of the media store. Songs are equal when their paths are.
 */
public class Song implements Serializable {
    public String id;
    public String title;
    public String artist;
    public String album;
    public String path;
    public String size;
    public String composer;
    public String genre;
    public long albumId;
    public long artistId;
    public long dateAdded;
    public long duration;
    public int year;
    public int trackNumber;
    /**
     * Starts at 1, and only a getter exists, so it changes only by writing the field directly.
     */
    public int viewType = 1;
    public boolean selected;

    public Song() {
    }

    @Override
    public boolean equals(Object o) {
        // Only path is compared. With a null path this returns false for every argument, the same
        // instance included.
        return o instanceof Song && path != null && path.equals(((Song) o).path);
    }

    @Override
    public int hashCode() {
        // Hashes path alone so that it agrees with equals. A null path hashes to 0.
        return path == null ? 0 : path.hashCode();
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getArtist() { return artist; }
    public void setArtist(String artist) { this.artist = artist; }
    public String getAlbum() { return album; }
    public void setAlbum(String album) { this.album = album; }
    /**
     * Reads the same album field as getAlbum.
     */
    public String getAlbumName() { return album; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getSize() { return size; }
    public void setSize(String size) { this.size = size; }
    public String getComposer() { return composer; }
    public String getGenre() { return genre; }
    public long getAlbumId() { return albumId; }
    public void setAlbumId(long albumId) { this.albumId = albumId; }
    public long getArtistId() { return artistId; }
    public long getDateAdded() { return dateAdded; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
    public int getYear() { return year; }
    public int getTrackNumber() { return trackNumber; }
    public int getViewType() { return viewType; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
