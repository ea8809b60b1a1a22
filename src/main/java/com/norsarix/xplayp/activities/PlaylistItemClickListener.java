package com.norsarix.xplayp.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.model.YearItem;

/**
 * Opens LibraryTracksActivity for the tapped playlist, passing its position as the PlayList extra.
 * The tap rules match the other list listeners.
 */
final class PlaylistItemClickListener
  implements AdapterView.OnItemClickListener
{
  final LibraryPlayListsActivity activity;

  PlaylistItemClickListener(LibraryPlayListsActivity paramLibraryPlayListsActivity)
  {
    this.activity = paramLibraryPlayListsActivity;
  }

  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    YearItem localYearItem = (YearItem)this.activity.adapter.getItem(paramInt);
    Intent localIntent = new Intent(this.activity.getApplicationContext(), LibraryTracksActivity.class);
    // Other screens compare against this exact value, LibraryPlayListActivity, for example
    // TrackMoveListener and TrackRemoveTask.
    localIntent.putExtra("FromActivity", "LibraryPlayListActivity");
    localIntent.putExtra("PlayList", localYearItem.position);
    if (!MusicUtils.isOpenListItemSingleClick())
    {
      this.activity.startActivityForResult(localIntent, 0);
    }
    else
    {
      // Open only when the same item is tapped twice within one second
      long l = System.currentTimeMillis();
      if (l - this.activity.lastItemId < 1000L)
      {
        if (this.activity.viewMode == paramLong)
        {
          this.activity.startActivityForResult(localIntent, 0);
          this.activity.lastItemId = -1L;
        }
      }
      else
        this.activity.lastItemId = l;
      this.activity.viewMode = (int)paramLong;
    }
  }
}
