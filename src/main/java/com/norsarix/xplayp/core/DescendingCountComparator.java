package com.norsarix.xplayp.core;

import java.util.Comparator;

import com.norsarix.xplayp.model.SongItem;

public final class DescendingCountComparator implements Comparator {
    final MediaRepository repository;

    public DescendingCountComparator(MediaRepository repository) {
        this.repository = repository;
    }

    /**
     * Sorts SongItems by songCount, largest first. Equal counts return 0, so a stable sort keeps
     * their order.
     */
    @Override
    public final int compare(Object first, Object second) {
        SongItem firstSong = (SongItem) first;
        SongItem secondSong = (SongItem) second;
        if (firstSong.songCount > secondSong.songCount) {
            return -1;
        }
        return firstSong.songCount == secondSong.songCount ? 0 : 1;
    }
}
