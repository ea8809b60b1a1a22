package com.norsarix.xplayp.model;

public final class FullTrackItem extends DetailedTrackItem {
    public int trackCount;
    public boolean isFolder;

    /**
     * isFolder and trackCount are kept apart from the inherited position and selected.
     */
    public FullTrackItem(String title, int position, String path,
                         String displayTitle, String artist, String album,
                         float duration, boolean isFolder, int trackCount) {
        super(title, position, path, displayTitle, artist, album, duration);
        this.isFolder = isFolder;
        this.trackCount = trackCount;
    }
}
