/*
 * Orders FullTrackItem objects by title in case-sensitive String order; compare never reads the
 * stored repository, and titles must be non-null.
 */
package com.norsarix.xplayp.core;

import java.util.Comparator;

import com.norsarix.xplayp.model.FullTrackItem;

public final class KeyNameComparator implements Comparator {
    final MediaRepository repository;

    public KeyNameComparator(MediaRepository repository) {
        this.repository = repository;
    }

    @Override
    public final int compare(Object first, Object second) {
        return ((FullTrackItem) first).title.compareTo(((FullTrackItem) second).title);
    }
}
