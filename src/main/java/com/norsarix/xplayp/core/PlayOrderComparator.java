/*
 * Orders DetailedTrackItem objects by playOrder, smallest first; being a raw Comparator, it fails
 * the cast in compare on any other element type.
 */
package com.norsarix.xplayp.core;

import java.util.Comparator;

import com.norsarix.xplayp.model.DetailedTrackItem;

public final class PlayOrderComparator implements Comparator {
    final MediaRepository repository;

    public PlayOrderComparator(MediaRepository repository) {
        this.repository = repository;
    }

    /**
     * Sorts by playOrder ascending: a smaller playOrder returns -1, so 3 comes before 8.
     */
    @Override
    public final int compare(Object first, Object second) {
        DetailedTrackItem firstTrack = (DetailedTrackItem) first;
        DetailedTrackItem secondTrack = (DetailedTrackItem) second;
        if (secondTrack.playOrder > firstTrack.playOrder) {
            return -1;
        }
        // Equal playOrder gives 0, so a stable sort keeps such tracks in their current order.
        return secondTrack.playOrder == firstTrack.playOrder ? 0 : 1;
    }
}
