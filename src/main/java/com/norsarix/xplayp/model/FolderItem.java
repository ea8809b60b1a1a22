package com.norsarix.xplayp.model;

public final class FolderItem extends IndexedItem {
    public int fileCount;
    public String folderPath;

    /**
     * A null folder path becomes an empty string. id becomes the inherited position.
     */
    public FolderItem(String title, int id, String genreName, int trackCount) {
        super(title, id);
        if (genreName == null) {
            genreName = "";
        }
        this.folderPath = genreName;
        this.fileCount = trackCount;
    }
}
