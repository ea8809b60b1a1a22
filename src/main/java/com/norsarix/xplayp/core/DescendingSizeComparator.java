package com.norsarix.xplayp.core;

import java.util.Comparator;

import com.norsarix.xplayp.model.DetailedTrackItem;

public final class DescendingSizeComparator implements Comparator {
    final MediaRepository repository;

    public DescendingSizeComparator(MediaRepository repository) {
        this.repository = repository;
    }

    /**
     * Sorts by trackId ascending: a smaller trackId returns -1, so 3 comes before 8.
     */
    @Override
    public final int compare(Object first, Object second) {
        DetailedTrackItem firstTrack = (DetailedTrackItem) first;
        DetailedTrackItem secondTrack = (DetailedTrackItem) second;
        if (secondTrack.trackId > firstTrack.trackId) {
            return -1;
        }
        return secondTrack.trackId == firstTrack.trackId ? 0 : 1;
    }
}
