package com.norsarix.xplayp.model;

/**
 * Adds an artist. Unlike some subclasses, a null artist stays null.
 */
public class TrackItem extends IndexedItem {
    public String artist;

    public TrackItem(String title, int position, String artist2) {
        super(title, position);
        this.artist = artist2;
    }
}
