package com.norsarix.xplayp.model;

public final class YearItem extends IndexedItem {
    public int trackCount;

    /**
     * The track count is kept apart from the title. id becomes the inherited position.
     */
    public YearItem(String title, int id, int trackCount) {
        super(title, id);
        this.trackCount = trackCount;
    }
}
