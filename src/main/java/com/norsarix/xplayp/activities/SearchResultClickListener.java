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

  SearchResultClickListener(LibrarySearchActivity paramLibrarySearchActivity)
  {
    this.activity = paramLibrarySearchActivity;
  }

  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    IndexedItem localIndexedItem = (IndexedItem)paramAdapterView.getItemAtPosition(paramInt);
    // Set before any timing check, so it updates on every tap.
    this.activity.selectedPosition = paramInt;
    if ((localIndexedItem instanceof DetailedTrackItem))
    {
      if (!MusicUtils.isPlayListItemSingleClick())
      {
        this.activity.playSingleTrack(localIndexedItem);
      }
      else
      {
        // Open only when the same item is tapped twice within one second
        long l = System.currentTimeMillis();
        if (l - this.activity.lastItemId < 1000L)
        {
          if (this.activity.viewMode == paramLong)
          {
            this.activity.playSingleTrack(localIndexedItem);
            this.activity.lastItemId = -1L;
          }
        }
        else
          this.activity.lastItemId = l;
        this.activity.viewMode = (int)paramLong;
      }
    }
    else
    {
      // SongItem passes its title as Album and GenreItem as Artist. FolderItem and YearItem pass
      // their position as Genre and PlayList.
      if ((localIndexedItem instanceof SongItem))
      {
        this.activity.pendingIntent = new Intent(this.activity.getApplicationContext(), LibraryTracksActivity.class);
        this.activity.pendingIntent.putExtra("Album", localIndexedItem.title);
        this.activity.pendingIntent.putExtra("FromActivity", "LibraryAlbumsActivity");
      }
      if ((localIndexedItem instanceof GenreItem))
      {
        this.activity.pendingIntent = new Intent(this.activity.getApplicationContext(), LibraryTracksActivity.class);
        this.activity.pendingIntent.putExtra("Artist", localIndexedItem.title);
        this.activity.pendingIntent.putExtra("FromActivity", "LibraryArtistsActivity");
      }
      if ((localIndexedItem instanceof FolderItem))
      {
        this.activity.pendingIntent = new Intent(this.activity.getApplicationContext(), LibraryTracksActivity.class);
        this.activity.pendingIntent.putExtra("Genre", localIndexedItem.position);
        this.activity.pendingIntent.putExtra("FromActivity", "LibraryGenresActivity");
      }
      if ((localIndexedItem instanceof YearItem))
      {
        this.activity.pendingIntent = new Intent(this.activity.getApplicationContext(), LibraryTracksActivity.class);
        this.activity.pendingIntent.putExtra("PlayList", localIndexedItem.position);
        this.activity.pendingIntent.putExtra("FromActivity", "LibraryPlayListActivity");
      }
      // pendingIntent is kept on the activity between taps. An item of none of the four types
      // reuses the last one built, and nothing opens only if none was ever built.
      if (this.activity.pendingIntent != null)
        if (!MusicUtils.isOpenListItemSingleClick())
        {
          // Uses startActivity rather than startActivityForResult, so no result comes back to this
          // screen.
          this.activity.startActivity(this.activity.pendingIntent);
        }
        else
        {
          long l = System.currentTimeMillis();
          if (l - this.activity.lastItemId < 1000L)
          {
            if (this.activity.viewMode == paramLong)
            {
              this.activity.startActivity(this.activity.pendingIntent);
              this.activity.lastItemId = -1L;
            }
          }
          else
            this.activity.lastItemId = l;
          this.activity.viewMode = (int)paramLong;
        }
    }
  }
}
