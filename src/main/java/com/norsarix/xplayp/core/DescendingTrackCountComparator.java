package com.norsarix.xplayp.core;

import java.util.Comparator;

import com.norsarix.xplayp.model.FolderItem;

public final class DescendingTrackCountComparator implements Comparator {
    final MediaRepository repository;

    public DescendingTrackCountComparator(MediaRepository repository) {
        this.repository = repository;
    }

    /**
     * Sorts FolderItems by trackCount, largest first. Equal counts return 0, so a stable sort keeps
     * their order.
     */
    @Override
    public final int compare(Object first, Object second) {
        FolderItem firstFolder = (FolderItem) first;
        FolderItem secondFolder = (FolderItem) second;
        if (firstFolder.trackCount > secondFolder.trackCount) {
            return -1;
        }
        return firstFolder.trackCount == secondFolder.trackCount ? 0 : 1;
    }
}
