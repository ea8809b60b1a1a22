package com.norsarix.xplayp.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.model.DetailedTrackItem;
import com.norsarix.xplayp.model.FullTrackItem;

/**
 * Items with isFolder set open a nested LibraryFilesActivity for their directory. Other items
 * play at the tapped position.
 */
final class FileItemClickListener
  implements AdapterView.OnItemClickListener
{
  final LibraryFilesActivity activity;

  FileItemClickListener(LibraryFilesActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    FullTrackItem item = (FullTrackItem)parent.getItemAtPosition(position);
    if (item.isFolder)
    {
      // When this is false, one tap opens at once. Otherwise the two-tap check below is used.
      if (!MusicUtils.isOpenListItemSingleClick())
      {
        Intent intent = new Intent(this.activity.getApplicationContext(), LibraryFilesActivity.class);
        intent.putExtra("Directory", item.path);
        this.activity.startActivityForResult(intent, 0);
      }
      else
      {
        // Open only when the same item is tapped twice within one second
        long now = System.currentTimeMillis();
        // lastClickTime holds the time of the first tap and lastClickedId the id of the tapped item.
        // Example: a first tap at 5000 ms and a second on the same id at 5600 ms opens; a second
        // tap at 6200 ms counts as a new first tap.
        if (now - this.activity.lastClickTime < 1000L)
        {
          if (this.activity.lastClickedId == id)
          {
            Intent intent = new Intent(this.activity.getApplicationContext(), LibraryFilesActivity.class);
            intent.putExtra("Directory", item.path);
            this.activity.startActivityForResult(intent, 0);
            this.activity.lastClickTime = -1L;
          }
        }
        else
          this.activity.lastClickTime = now;
        this.activity.lastClickedId = (int)id;
      }
    }
    else if (!MusicUtils.isPlayListItemSingleClick())
    {
      // A file in the current track's directory plays only when isStartSelectedTrack() is set.
      // getCurrentTrackNumber() must be a valid index into getTrackList().
      if (((DetailedTrackItem)MusicUtils.getTrackList().get(MusicUtils.getCurrentTrackNumber())).path.equals(item.path))
      {
        if (MusicUtils.isStartSelectedTrack())
          LibraryFilesActivity.startPlaybackAt(this.activity, position);
      }
      else
        LibraryFilesActivity.startPlaybackAt(this.activity, position);
    }
    else
    {
      long now = System.currentTimeMillis();
      if (now - this.activity.lastClickTime < 1000L)
      {
        if (this.activity.lastClickedId == id)
        {
          if ((!((DetailedTrackItem)MusicUtils.getTrackList().get(MusicUtils.getCurrentTrackNumber())).path.equals(item.path)) || (MusicUtils.isStartSelectedTrack()))
            LibraryFilesActivity.startPlaybackAt(this.activity, position);
          this.activity.lastClickTime = -1L;
        }
      }
      else
        this.activity.lastClickTime = now;
      this.activity.lastClickedId = (int)id;
    }
  }
}
