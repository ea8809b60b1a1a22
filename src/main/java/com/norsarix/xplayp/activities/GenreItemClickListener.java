/*
 * Opens the track list for a tapped genre. It stores the tapped position on the genres activity
 * and builds an intent carrying the genre's position and the source name. The intent opens for a
 * result at once, or only on a second tap when MusicUtils.isOpenListItemSingleClick() returns
 * true.
 */
package com.norsarix.xplayp.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.model.FolderItem;

final class GenreItemClickListener
  implements AdapterView.OnItemClickListener
{
  final LibraryGenresActivity activity;

  GenreItemClickListener(LibraryGenresActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    FolderItem genre = (FolderItem)this.activity.adapter.getItem(position);
    this.activity.selectedPosition = position;
    Intent intent = new Intent(this.activity.getApplicationContext(), LibraryTracksActivity.class);
    intent.putExtra("FromActivity", "LibraryGenresActivity");
    intent.putExtra("Genre", genre.position);
    if (!MusicUtils.isOpenListItemSingleClick())
    {
      this.activity.startActivityForResult(intent, 0);
    }
    else
    {
      // Open only when the same item is tapped twice within one second
      long now = System.currentTimeMillis();
      // After an open, lastClickTime is -1, so now minus it is far above 1000 and the next tap
      // counts as a new first tap.
      if (now - this.activity.lastClickTime < 1000L)
      {
        if (this.activity.lastClickedId == id)
        {
          this.activity.startActivityForResult(intent, 0);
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
