/*
 * Opens the track list for a tapped album, passing the album title and the origin screen, plus the
 * last artist when the list shows one artist's albums. Depending on a setting, the screen opens on
 * one tap, or only on a second tap of the same row within one second. That double-tap check uses
 * click state kept on the activity.
 */
package com.norsarix.xplayp.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.model.SongItem;

/**
 * Описатель нажатия на альбом в списке альбомов
 *
 */
final class LibraryAlbumClickListener implements AdapterView.OnItemClickListener {

    LibraryAlbumClickListener(LibraryAlbumsActivity activity) {

        this.activity = activity;
    }

    final LibraryAlbumsActivity activity;

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        SongItem item = (SongItem) activity.adapter.getItem(position);

        // selectedPosition is saved on every tap, even one that does not open the screen.
        activity.selectedPosition = position;
        Intent intent = new Intent(activity.getApplicationContext(), LibraryTracksActivity.class);

        intent.putExtra("Album", item.title);

        // On an artist's album screen, the artist comes from MusicUtils.getLastArtist rather than
        // from this screen's intent.
        if (activity.sourceActivity.equals("LibraryArtistsActivity")) {
            intent.putExtra("Artist", MusicUtils.getLastArtist());
            intent.putExtra("FromActivity", "LibraryAlbumsForArtistActivity");
        } else
            intent.putExtra("FromActivity", "LibraryAlbumsActivity");

        // An album item whose position is 0 sets IsTracksForArtist to true; every other value sets
        // false.
        if (item.position == 0) {
            intent.putExtra("IsTracksForArtist", true);
        } else {
            intent.putExtra("IsTracksForArtist", false);
        }
        if (!MusicUtils.isOpenListItemSingleClick())
            activity.startActivityForResult(intent, 0);
        else {

            // lastClickTime holds the time of the first click, or -1 after opening. For example,
            // clicks at 10000 and 10600 ms on the same row give 600, which is under 1000, so the
            // screen opens.
            long thisTime = System.currentTimeMillis();
            long timeSpan = thisTime - activity.lastClickTime;

            if (timeSpan < 1000L) {
                // A tap on another row inside the window leaves lastClickTime alone. For example,
                // row A at 0 ms, row B at 400 ms and row B again at 700 ms gives 700, which opens
                // row B.
                if (activity.lastClickedId == id) {
                    activity.startActivityForResult(intent, 0);
                    activity.lastClickTime = -1L;
                }
            } else
                activity.lastClickTime = thisTime;
            // The id is narrowed to int, so it equals the long id only while ids fit in an int.
            activity.lastClickedId = (int) id;
        }
    }
}
