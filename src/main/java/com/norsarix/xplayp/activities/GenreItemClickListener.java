package com.norsarix.xplayp.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.model.FolderItem;

/**
 * Opens LibraryTracksActivity for the tapped genre, passing its position as the Genre extra and
 * LibraryGenresActivity as the source.
 */
final class GenreItemClickListener
  implements AdapterView.OnItemClickListener
{
  final LibraryGenresActivity activity;

  GenreItemClickListener(LibraryGenresActivity paramLibraryGenresActivity)
  {
    this.activity = paramLibraryGenresActivity;
  }

  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    FolderItem localFolderItem = (FolderItem)this.activity.adapter.getItem(paramInt);
    // Set before the timing check, so it changes even on a first tap that opens nothing.
    this.activity.selectedPosition = paramInt;
    Intent localIntent = new Intent(this.activity.getApplicationContext(), LibraryTracksActivity.class);
    localIntent.putExtra("FromActivity", "LibraryGenresActivity");
    localIntent.putExtra("Genre", localFolderItem.position);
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
          // -1 makes the next tap start a new pair, so a third quick tap does not open again.
          this.activity.lastItemId = -1L;
        }
      }
      else
        this.activity.lastItemId = l;
      this.activity.viewMode = (int)paramLong;
    }
  }
}
