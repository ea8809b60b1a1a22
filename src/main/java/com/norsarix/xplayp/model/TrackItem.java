package com.norsarix.xplayp.model;

/**
 * Adds a file path. Unlike some subclasses, a null path stays null.
 */
public class TrackItem extends IndexedItem {
    public String path;

    public TrackItem(String title, int position, String path) {
        super(title, position);
        this.path = path;
    }
}
