package com.norsarix.xplayp.model;

public final class SongItem extends IndexedItem {
    public String album;
    public String artist;
    public int songCount;
    public String albumArtPath;
    public int trackNumber;

    public SongItem(String title, int position, String album2,
                    String artist2, int songCount, String albumArtPath) {
        super(title, position);
        // A null artist or album becomes an empty string. The album art path is stored as given, and
        // trackNumber stays 0 here.
        if (artist2 == null) {
            artist2 = "";
        }
        if (album2 == null) {
            album2 = "";
        }
        this.artist = artist2;
        this.album = album2;
        this.songCount = songCount;
        this.albumArtPath = albumArtPath;
    }
}
