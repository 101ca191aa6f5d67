/*
 * A plain holder of one album's id, name, art path, type and song count, filled either by the
 * four-argument constructor or field by field through the setters.
 */
package unnamed;

/**
 * One album of the media store, as the Albums tab shows it.
 */
public class Album {
    public String albumId;
    public String albumName;
    public String albumArt;
    /**
     * The empty constructor leaves type at 1; the full constructor overwrites it.
     */
    public int type = 1;
    /**
     * Has a setter but no getter; it stays 0 until setNumOfSongs is called.
     */
    public int numOfSongs;

    public Album() {
    }

    public Album(String albumName, int type, String albumId, String albumArt) {
        this.albumName = albumName;
        this.type = type;
        this.albumId = albumId;
        this.albumArt = albumArt;
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getAlbumArt() {
        return albumArt;
    }

    public int getType() {
        return type;
    }

    /**
     * setId and setName write albumId and albumName despite their shorter names.
     */
    public void setId(String albumId) {
        this.albumId = albumId;
    }

    public void setName(String albumName) {
        this.albumName = albumName;
    }

    public void setAlbumArt(String albumArt) {
        this.albumArt = albumArt;
    }

    public void setNumOfSongs(int numOfSongs) {
        this.numOfSongs = numOfSongs;
    }
}
