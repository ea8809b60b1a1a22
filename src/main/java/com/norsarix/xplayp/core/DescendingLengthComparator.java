package com.norsarix.xplayp.core;

import java.util.Comparator;

import com.norsarix.xplayp.model.DetailedTrackItem;

public final class DescendingLengthComparator implements Comparator {
    final MediaRepository repository;

    public DescendingLengthComparator(MediaRepository repository) {
        this.repository = repository;
    }

    /**
     * Sorts DetailedTrackItems by playCount, highest first. Equal counts return 0, so a stable
     * sort keeps their order.
     */
    @Override
    public final int compare(Object first, Object second) {
        DetailedTrackItem firstTrack = (DetailedTrackItem) first;
        DetailedTrackItem secondTrack = (DetailedTrackItem) second;
        if (firstTrack.playCount > secondTrack.playCount) {
            return -1;
        }
        return firstTrack.playCount == secondTrack.playCount ? 0 : 1;
    }
}
