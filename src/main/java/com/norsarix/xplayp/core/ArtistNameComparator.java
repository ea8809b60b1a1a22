/*
 * Orders SongItem objects by artist in case-sensitive String order; compare never reads the stored
 * repository, and artists must be non-null.
 */
package com.norsarix.xplayp.core;

import java.util.Comparator;

import com.norsarix.xplayp.model.SongItem;

public final class ArtistNameComparator implements Comparator {
	final MediaRepository repository;
    
    public ArtistNameComparator(MediaRepository repository)
    {
    	this.repository=repository;
    }
    
    @Override
    public final int compare(Object first, Object second) {
        return ((SongItem) first).artist.compareTo(((SongItem) second).artist);
    }
}
