package com.norsarix.xplayp.model;

public class DetailedTrackItem extends TrackItem {
    public String album;
    public String composer;
    public String genre;
    public float rating;
    public int trackId;
    
    public int playCount = 0;

    /**
     * A null genre, composer or album is replaced by an empty string, while artist passes through.
     * trackId and playCount stay 0 here.
     */
    public DetailedTrackItem(String title, int position, String artist,
                                    String album2, String genre2, String composer2,
                                    float rating2) {
        super(title, position, artist);
        if (genre2 == null) {
            genre2 = "";
        }
        if (composer2 == null) {
            composer2 = "";
        }
        if (album2 == null) {
            album2 = "";
        }
        this.album = album2;
        this.composer = genre2;
        this.genre = composer2;
        this.rating = rating2;
    }
}
