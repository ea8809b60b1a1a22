package com.norsarix.xplayp.core;

import java.util.Comparator;

import com.norsarix.xplayp.model.DetailedTrackItem;

public final class DescendingRatingComparator implements Comparator {
    final MediaRepository repository;

    public DescendingRatingComparator(MediaRepository repository) {
        this.repository = repository;
    }

    /**
     * Sorts DetailedTrackItems by stars, highest first. Equal counts return 0, so a stable
     * sort keeps their order.
     */
    @Override
    public final int compare(Object first, Object second) {
        DetailedTrackItem firstTrack = (DetailedTrackItem) first;
        DetailedTrackItem secondTrack = (DetailedTrackItem) second;
        if (firstTrack.stars > secondTrack.stars) {
            return -1;
        }
        return firstTrack.stars == secondTrack.stars ? 0 : 1;
    }
}
