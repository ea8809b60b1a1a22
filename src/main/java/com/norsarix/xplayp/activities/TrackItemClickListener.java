package com.norsarix.xplayp.activities;

import android.view.View;
import android.widget.AdapterView;

import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.model.DetailedTrackItem;

/**
 * Here lastTrackClickTime holds the first tap time and lastTrackClickId the tapped item id. They
 * play the same roles that lastClickTime and lastClickedId play in the other listeners.
 */
final class TrackItemClickListener
  implements AdapterView.OnItemClickListener
{
  final LibraryTracksActivity activity;

  TrackItemClickListener(LibraryTracksActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    if (!MusicUtils.isPlayListItemSingleClick())
    {
      DetailedTrackItem track = (DetailedTrackItem)parent.getItemAtPosition(position);
      // Tapping the current track restarts it only when isStartSelectedTrack() is set. Any other
      // track plays at once. The current track number must index into getTrackList().
      if (((DetailedTrackItem)MusicUtils.getTrackList().get(MusicUtils.getCurrentTrackNumber())).position == track.position)
      {
        if (MusicUtils.isStartSelectedTrack())
          this.activity.playTrack(position);
      }
      else
        this.activity.playTrack(position);
    }
    else
    {
      // Play only when the same item is tapped twice within one second
      long now = System.currentTimeMillis();
      if (now - this.activity.lastTrackClickTime < 1000L)
      {
        if (this.activity.lastTrackClickId == id)
        {
          DetailedTrackItem track = (DetailedTrackItem)parent.getItemAtPosition(position);
          if ((((DetailedTrackItem)MusicUtils.getTrackList().get(MusicUtils.getCurrentTrackNumber())).position != track.position) || (MusicUtils.isStartSelectedTrack()))
            this.activity.playTrack(position);
          // -1 makes the next tap begin a new pair, so a third quick tap does not play again.
          this.activity.lastTrackClickTime = -1L;
        }
      }
      else
        this.activity.lastTrackClickTime = now;
      this.activity.lastTrackClickId = (int)id;
    }
  }
}
