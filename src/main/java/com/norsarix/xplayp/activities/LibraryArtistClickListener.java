/*
 * Opens the album list for the tapped artist and marks the artists screen as the origin. With the
 * single-tap setting off, it opens at once. Otherwise it opens on a second tap of the same row
 * within 1000 ms, tracked through lastClickTime and lastClickedId on the activity.
 */
package com.norsarix.xplayp.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.model.GenreItem;

/**
 * Обработчик нажатия на список артистов
 *
 */
final class LibraryArtistClickListener implements AdapterView.OnItemClickListener {

    LibraryArtistClickListener(LibraryArtistsActivity activity) {

        this.activity = activity;
    }

    final LibraryArtistsActivity activity;
    
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        GenreItem item = (GenreItem) activity.adapter.getItem(position);

        activity.selectedPosition = position;
        Intent intent = new Intent(activity.getApplicationContext(), LibraryAlbumsActivity.class);

        // The album screen's code compares its sourceActivity with this same text to choose the
        // artist path for opening tracks and for deleting.
        intent.putExtra("FromActivity", "LibraryArtistsActivity");

        intent.putExtra("Artist", item.label);
        if (!MusicUtils.isOpenListItemSingleClick())
            activity.startActivityForResult(intent, 0);
        else {

            // lastClickTime is -1 after an open, so the next click always counts as a first click.
            long thisTime = System.currentTimeMillis();
            long timeSpan = thisTime - activity.lastClickTime;

            // Example: taps at 5000 and 5400 ms on one row give 400, which opens the screen. A
            // second tap at 6200 ms on a row never opened gives 1200 and only restarts the window.
            if (timeSpan < 1000L) {

                if (activity.lastClickedId == id) {

                    activity.startActivityForResult(intent, 0);
                    activity.lastClickTime = -1L;
                }
            } else
                activity.lastClickTime = thisTime;
            activity.lastClickedId = (int) id;
        }
    }
}
