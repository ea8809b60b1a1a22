package com.norsarix.xplayp.model;

public class DetailedTrackItem extends TrackItem {
    public String displayTitle;
    public String artistName;
    public String albumName;
    public float duration;
    public int playOrder;
    
    public int stars = 0;

    /**
     * A null artist, album or display title is replaced by an empty string, while path passes through.
     * playOrder and stars stay 0 here.
     */
    public DetailedTrackItem(String title, int position, String path,
                                    String displayTitle, String artist, String album,
                                    float duration) {
        super(title, position, path);
        if (artist == null) {
            artist = "";
        }
        if (album == null) {
            album = "";
        }
        if (displayTitle == null) {
            displayTitle = "";
        }
        this.displayTitle = displayTitle;
        this.artistName = artist;
        this.albumName = album;
        this.duration = duration;
    }
}
