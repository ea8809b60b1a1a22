/*
 * Genre entry adding a label, a track count and an album count to the inherited title and
 * position.
 */
package com.norsarix.xplayp.model;

public final class GenreItem extends IndexedItem {
    public int trackCount;
    public String label;
    public int albumCount;

    /**
     * A null label becomes empty.
     */
    public GenreItem(String title, int position, String label, int trackCount, int albumCount) {
        // Title and position go to IndexedItem; both counts are stored as given, without checks.
        super(title, position);
        if (label == null) {
            label = "";
        }
        this.label = label;
        this.trackCount = trackCount;
        this.albumCount = albumCount;
    }
}
