package com.norsarix.xplayp.model;

public final class GenreItem extends IndexedItem {
    public int first;
    public String label;
    public int last;

    /**
     * first stores the track count and last the album count. A null label becomes empty.
     */
    public GenreItem(String title, int position, String label2, int trackCount, int albumCount) {
        super(title, position);
        if (label2 == null) {
            label2 = "";
        }
        this.label = label2;
        this.first = trackCount;
        this.last = albumCount;
    }
}
