/*
 * Opens the track list for a tapped playlist. It builds an intent for LibraryTracksActivity with
 * the playlist's position as the PlayList extra and the source name. The intent opens for a result
 * at once, or, when MusicUtils.isOpenListItemSingleClick() returns true, only when the same id is
 * tapped again within one second.
 */
package com.norsarix.xplayp.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.model.YearItem;

final class PlaylistItemClickListener
  implements AdapterView.OnItemClickListener
{
  final LibraryPlayListsActivity activity;

  PlaylistItemClickListener(LibraryPlayListsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    YearItem playlist = (YearItem)this.activity.adapter.getItem(position);
    Intent intent = new Intent(this.activity.getApplicationContext(), LibraryTracksActivity.class);
    intent.putExtra("FromActivity", "LibraryPlayListActivity");
    intent.putExtra("PlayList", playlist.position);
    if (!MusicUtils.isOpenListItemSingleClick())
    {
      this.activity.startActivityForResult(intent, 0);
    }
    else
    {
      // Open only when the same item is tapped twice within one second
      long now = System.currentTimeMillis();
      if (now - this.activity.lastClickTime < 1000L)
      {
        if (this.activity.lastClickedId == id)
        {
          this.activity.startActivityForResult(intent, 0);
          // -1 makes the next tap a new first tap, so a third quick tap does not reopen the list.
          this.activity.lastClickTime = -1L;
        }
      }
      else
        this.activity.lastClickTime = now;
      this.activity.lastClickedId = (int)id;
    }
  }
}
