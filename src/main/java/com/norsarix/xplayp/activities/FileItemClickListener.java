package com.norsarix.xplayp.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.model.DetailedTrackItem;
import com.norsarix.xplayp.model.FullTrackItem;

/**
 * Items with selected2 set open a nested LibraryFilesActivity for their directory. Other items
 * play at the tapped position.
 */
final class FileItemClickListener
  implements AdapterView.OnItemClickListener
{
  final LibraryFilesActivity activity;

  FileItemClickListener(LibraryFilesActivity paramLibraryFilesActivity)
  {
    this.activity = paramLibraryFilesActivity;
  }

  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    FullTrackItem localFullTrackItem = (FullTrackItem)paramAdapterView.getItemAtPosition(paramInt);
    if (localFullTrackItem.selected2)
    {
      // When this is false, one tap opens at once. Otherwise the two-tap check below is used.
      if (!MusicUtils.isOpenListItemSingleClick())
      {
        Intent localIntent2 = new Intent(this.activity.getApplicationContext(), LibraryFilesActivity.class);
        localIntent2.putExtra("Directory", localFullTrackItem.artist);
        this.activity.startActivityForResult(localIntent2, 0);
      }
      else
      {
        // Open only when the same item is tapped twice within one second
        long l2 = System.currentTimeMillis();
        // lastItemId holds the time of the first tap and viewMode the id of the tapped item.
        // Example: a first tap at 5000 ms and a second on the same id at 5600 ms opens; a second
        // tap at 6200 ms counts as a new first tap.
        if (l2 - this.activity.lastItemId < 1000L)
        {
          if (this.activity.viewMode == paramLong)
          {
            Intent localIntent1 = new Intent(this.activity.getApplicationContext(), LibraryFilesActivity.class);
            localIntent1.putExtra("Directory", localFullTrackItem.artist);
            this.activity.startActivityForResult(localIntent1, 0);
            this.activity.lastItemId = -1L;
          }
        }
        else
          this.activity.lastItemId = l2;
        this.activity.viewMode = (int)paramLong;
      }
    }
    else if (!MusicUtils.isPlayListItemSingleClick())
    {
      // A file in the current track's directory plays only when isStartSelectedTrack() is set.
      // getCurrentTrackNumber() must be a valid index into getTrackList().
      if (((DetailedTrackItem)MusicUtils.getTrackList().get(MusicUtils.getCurrentTrackNumber())).artist.equals(localFullTrackItem.artist))
      {
        if (MusicUtils.isStartSelectedTrack())
          LibraryFilesActivity.startPlaybackAt(this.activity, paramInt);
      }
      else
        LibraryFilesActivity.startPlaybackAt(this.activity, paramInt);
    }
    else
    {
      long l1 = System.currentTimeMillis();
      if (l1 - this.activity.lastItemId < 1000L)
      {
        if (this.activity.viewMode == paramLong)
        {
          if ((!((DetailedTrackItem)MusicUtils.getTrackList().get(MusicUtils.getCurrentTrackNumber())).artist.equals(localFullTrackItem.artist)) || (MusicUtils.isStartSelectedTrack()))
            LibraryFilesActivity.startPlaybackAt(this.activity, paramInt);
          this.activity.lastItemId = -1L;
        }
      }
      else
        this.activity.lastItemId = l1;
      this.activity.viewMode = (int)paramLong;
    }
  }
}
