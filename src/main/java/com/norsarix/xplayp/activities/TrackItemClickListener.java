package com.norsarix.xplayp.activities;

import android.view.View;
import android.widget.AdapterView;

import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.model.DetailedTrackItem;

/**
 * Here selectedId holds the first tap time and lastPosition the tapped item id. They play the same
 * roles that lastItemId and viewMode play in the other listeners.
 */
final class TrackItemClickListener
  implements AdapterView.OnItemClickListener
{
  final LibraryTracksActivity activity;

  TrackItemClickListener(LibraryTracksActivity paramLibraryTracksActivity)
  {
    this.activity = paramLibraryTracksActivity;
  }

  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    if (!MusicUtils.isPlayListItemSingleClick())
    {
      DetailedTrackItem localDetailedTrackItem = (DetailedTrackItem)paramAdapterView.getItemAtPosition(paramInt);
      // Tapping the current track restarts it only when isStartSelectedTrack() is set. Any other
      // track plays at once. The current track number must index into getTrackList().
      if (((DetailedTrackItem)MusicUtils.getTrackList().get(MusicUtils.getCurrentTrackNumber())).position == localDetailedTrackItem.position)
      {
        if (MusicUtils.isStartSelectedTrack())
          this.activity.playTrack(paramInt);
      }
      else
        this.activity.playTrack(paramInt);
    }
    else
    {
      // Play only when the same item is tapped twice within one second
      long l = System.currentTimeMillis();
      if (l - this.activity.selectedId < 1000L)
      {
        if (this.activity.lastPosition == paramLong)
        {
          DetailedTrackItem localDetailedTrackItem = (DetailedTrackItem)paramAdapterView.getItemAtPosition(paramInt);
          if ((((DetailedTrackItem)MusicUtils.getTrackList().get(MusicUtils.getCurrentTrackNumber())).position != localDetailedTrackItem.position) || (MusicUtils.isStartSelectedTrack()))
            this.activity.playTrack(paramInt);
          // -1 makes the next tap begin a new pair, so a third quick tap does not play again.
          this.activity.selectedId = -1L;
        }
      }
      else
        this.activity.selectedId = l;
      this.activity.lastPosition = (int)paramLong;
    }
  }
}
