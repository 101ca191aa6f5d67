/*
 * Mutable holder for a playlist's name, title, song list, song count and size text, date added and
 * a type code, filled through either constructor or the setters.
 */
package unnamed;

import java.util.ArrayList;

public class Playlist {
    public String name;

    public ArrayList<Song> songs;
    public String noOfSongs;
    public String size;
    public String title;
    public long dateAdded;
    /**
     * Stays 1 for objects built with the no-argument constructor unless setType changes it.
     */
    public int type = 1;

    /**
     * Equality looks only at name, so two playlists with the same name are equal whatever their
     * songs, title or type; this object's name must not be null.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof Playlist)) return false;
        return getName().equals(((Playlist)o).getName());
    }

    public Playlist() {
    }

    public Playlist(String name, int type, long dateAdded, ArrayList<Song> songs, String noOfSongs, String size, String title) {
        super();
        this.name = name;
        this.type = type;
        this.dateAdded = dateAdded;
        // Stores the caller's list itself, so later changes made to it through the caller show up
        // here.
        this.songs = songs;
        this.noOfSongs = noOfSongs;
        this.size = size;
        this.title = title;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public ArrayList<Song> getSongs() {
        return songs;
    }

    public int getType() {
        return type;
    }

    public String getNoOfSongs() {
        return noOfSongs;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public String getTitle() {
        return title;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setSongs(ArrayList<Song> songs) {
        this.songs = songs;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setNoOfSongs(String noOfSongs) {
        this.noOfSongs = noOfSongs;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title){
        this.title=title;
    }

    /**
     * Shows title, song count, size and the song list, leaving out name, type and date added.
     */
    @Override
    public String toString() {
        return "PlaylistObject{" +
                "title='" + title + '\'' +
                ", noOfSongs='" + noOfSongs + '\'' +
                ", size='" + size + '\'' +
                ", allSong_data=" + songs +
                '}';
    }
}
