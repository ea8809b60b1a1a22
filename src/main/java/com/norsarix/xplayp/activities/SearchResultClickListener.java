/*
 * Handles taps on mixed search results, choosing the action by the item's runtime type. Track
 * items start playback of that single track. Other types store an intent in the activity's
 * pendingIntent field and start it. Both paths read and write the same lastClickTime and
 * lastClickedId fields on the activity, so the one-second second-tap rule spans both kinds of row.
 */
package com.norsarix.xplayp.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.model.DetailedTrackItem;
import com.norsarix.xplayp.model.FolderItem;
import com.norsarix.xplayp.model.GenreItem;
import com.norsarix.xplayp.model.IndexedItem;
import com.norsarix.xplayp.model.SongItem;
import com.norsarix.xplayp.model.YearItem;

/**
 * Tracks play through playSingleTrack using the playlist tap rule. Albums, artists, genres and
 * playlists open LibraryTracksActivity with the extras and source names their own screens send.
 */
final class SearchResultClickListener
  implements AdapterView.OnItemClickListener
{
  final LibrarySearchActivity activity;

  SearchResultClickListener(LibrarySearchActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    IndexedItem item = (IndexedItem)parent.getItemAtPosition(position);
    // The position is stored before the type check, so it is kept even when the tap starts
    // nothing.
    this.activity.selectedPosition = position;
    if ((item instanceof DetailedTrackItem))
    {
      if (!MusicUtils.isPlayListItemSingleClick())
      {
        this.activity.playSingleTrack(item);
      }
      else
      {
        // Open only when the same item is tapped twice within one second
        long now = System.currentTimeMillis();
        if (now - this.activity.lastClickTime < 1000L)
        {
          if (this.activity.lastClickedId == id)
          {
            this.activity.playSingleTrack(item);
            // -1 makes a third quick tap count as a new first tap rather than playing again.
            this.activity.lastClickTime = -1L;
          }
        }
        else
          this.activity.lastClickTime = now;
        this.activity.lastClickedId = (int)id;
      }
    }
    else
    {
      // SongItem passes its title as Album and GenreItem as Artist. FolderItem and YearItem pass
      // their position as Genre and PlayList.
      if ((item instanceof SongItem))
      {
        this.activity.pendingIntent = new Intent(this.activity.getApplicationContext(), LibraryTracksActivity.class);
        this.activity.pendingIntent.putExtra("Album", item.title);
        this.activity.pendingIntent.putExtra("FromActivity", "LibraryAlbumsActivity");
      }
      if ((item instanceof GenreItem))
      {
        this.activity.pendingIntent = new Intent(this.activity.getApplicationContext(), LibraryTracksActivity.class);
        this.activity.pendingIntent.putExtra("Artist", item.title);
        this.activity.pendingIntent.putExtra("FromActivity", "LibraryArtistsActivity");
      }
      if ((item instanceof FolderItem))
      {
        this.activity.pendingIntent = new Intent(this.activity.getApplicationContext(), LibraryTracksActivity.class);
        this.activity.pendingIntent.putExtra("Genre", item.position);
        this.activity.pendingIntent.putExtra("FromActivity", "LibraryGenresActivity");
      }
      if ((item instanceof YearItem))
      {
        this.activity.pendingIntent = new Intent(this.activity.getApplicationContext(), LibraryTracksActivity.class);
        this.activity.pendingIntent.putExtra("PlayList", item.position);
        this.activity.pendingIntent.putExtra("FromActivity", "LibraryPlayListActivity");
      }
      // Unlike the other list screens, these open with startActivity, so no result comes back to
      // the search activity.
      if (this.activity.pendingIntent != null)
        if (!MusicUtils.isOpenListItemSingleClick())
        {
          this.activity.startActivity(this.activity.pendingIntent);
        }
        else
        {
          // The same one-second rule applies. For example, a first tap at 3000 ms and a repeat on
          // the same id at 3700 ms opens the screen, while a repeat at 4100 ms becomes a new first
          // tap.
          long now = System.currentTimeMillis();
          if (now - this.activity.lastClickTime < 1000L)
          {
            if (this.activity.lastClickedId == id)
            {
              this.activity.startActivity(this.activity.pendingIntent);
              this.activity.lastClickTime = -1L;
            }
          }
          else
            this.activity.lastClickTime = now;
          // The id is saved on every tap, so a quick tap on another row makes that row the new
          // candidate and keeps the earlier time.
          this.activity.lastClickedId = (int)id;
        }
    }
  }
}
