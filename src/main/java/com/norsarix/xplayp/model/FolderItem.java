package com.norsarix.xplayp.model;

public final class FolderItem extends IndexedItem {
    public int fileCount;
    public String folderPath;

    /**
     * A null folder path becomes an empty string. id becomes the inherited position.
     */
    public FolderItem(String title, int id, String path2, int fileCount2) {
        super(title, id);
        if (path2 == null) {
            path2 = "";
        }
        this.folderPath = path2;
        this.fileCount = fileCount2;
    }
}
