package com.norsarix.xplayp.model;

public final class SongItem extends IndexedItem {
    public String album;
    public String artist;
    public int songCount;
    public String albumArtPath;
    public int trackNumber;

    public SongItem(String title, int position, String album,
                    String artist, int songCount, String albumArtPath) {
        super(title, position);
        // A null artist or album becomes an empty string. The album art path is stored as given, and
        // trackNumber stays 0 here.
        if (artist == null) {
            artist = "";
        }
        if (album == null) {
            album = "";
        }
        this.artist = artist;
        this.album = album;
        this.songCount = songCount;
        this.albumArtPath = albumArtPath;
    }
}
