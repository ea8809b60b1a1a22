package com.norsarix.xplayp.model;

public final class FullTrackItem extends DetailedTrackItem {
    public int position2;
    public boolean selected2;

    /**
     * selected2 holds rarelyPlayed and position2 holds playCount, separate from the inherited
     * position and selected.
     */
    public FullTrackItem(String title, int position2, String album,
                         String artist, String genre, String composer,
                         float rating, boolean rarelyPlayed, int playCount) {
        super(title, position2, album, artist, genre, composer, rating);
        this.selected2 = rarelyPlayed;
        this.position2 = playCount;
    }
}
