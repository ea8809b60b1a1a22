/*
 * Orders SongItem objects by album in case-sensitive String order; compare never reads the stored
 * repository, and albums must be non-null.
 */
package com.norsarix.xplayp.core;

import java.util.Comparator;

import com.norsarix.xplayp.model.SongItem;

public final class NameComparator implements Comparator {
    final MediaRepository repository;
    
    public NameComparator(MediaRepository repository)
    {
    	this.repository=repository;
    }
    
    @Override
    public final int compare(Object first, Object second) {
        return ((SongItem) first).album.compareTo(((SongItem) second).album);
    }
}
