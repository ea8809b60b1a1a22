package com.norsarix.xplayp.model;

public class DetailedTrackItem extends TrackItem {
    public String album;
    public String composer;
    public String genre;
    public float rating;
    public int trackId;
    
    public int playCount = 0;

    /**
     * A null genre, composer or album is replaced by an empty string, while path passes through.
     * trackId and playCount stay 0 here.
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
        this.album = displayTitle;
        this.composer = artist;
        this.genre = album;
        this.rating = duration;
    }
}
