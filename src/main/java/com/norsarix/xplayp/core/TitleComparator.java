package com.norsarix.xplayp.core;

import java.util.Comparator;

import com.norsarix.xplayp.model.FolderItem;

public final class TitleComparator implements Comparator {
    final MediaRepository repository;

    public TitleComparator(MediaRepository repository) {
        this.repository = repository;
    }

    /**
     * Orders FolderItems by genreName in case-sensitive String order. The genreName field must
     * be non-null.
     */
    @Override
    public final int compare(Object first, Object second) {
        return ((FolderItem) first).genreName.compareTo(((FolderItem) second).genreName);
    }
}
