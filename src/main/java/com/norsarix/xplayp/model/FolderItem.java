package com.norsarix.xplayp.model;

public final class FolderItem extends IndexedItem {
    public int trackCount;
    public String genreName;

    /**
     * A null genre name becomes an empty string. id becomes the inherited position.
     */
    public FolderItem(String title, int id, String genreName, int trackCount) {
        super(title, id);
        if (genreName == null) {
            genreName = "";
        }
        this.genreName = genreName;
        this.trackCount = trackCount;
    }
}
