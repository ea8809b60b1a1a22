/*
 * Keeps three orderings in step when a drag ends: the adapter's rows, the MediaStore playlist and
 * the player service's loaded playlist. The playing track's id is read before the move so that its
 * new row can be found afterwards. Without a bound player service, the move is still applied to
 * the adapter and MediaStore, but the method only starts a bind.
 */
package com.norsarix.xplayp.activities;

import android.content.Intent;
import android.os.RemoteException;
import android.provider.MediaStore;

import com.norsarix.xplayp.adapters.TrackAdapter;
import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.core.PlayerCore;
import com.norsarix.xplayp.core.ProgressChangeListener;
import com.norsarix.xplayp.model.DetailedTrackItem;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Moves a track from row from to row to in both the adapter and the MediaStore
 * playlist named by the PlayList extra. It then keeps the current track number on the playing
 * track.
 */
final class TrackMoveListener
  implements ProgressChangeListener
{
  final LibraryTracksActivity activity;

  TrackMoveListener(LibraryTracksActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onChange(int from, int to)
  {
    // 0 is used when the intent carries no PlayList extra.
    int playListId = this.activity.getIntent().getIntExtra("PlayList", 0);
    DetailedTrackItem movedTrack = (DetailedTrackItem)((TrackAdapter)this.activity.listView.getAdapter()).getItem(from);
    // Kept as an id rather than a row, because the move can shift the playing track to a different
    // row.
    int playingId = ((DetailedTrackItem)MusicUtils.getTrackList().get(MusicUtils.getCurrentTrackNumber())).position;
    ((TrackAdapter)this.activity.listView.getAdapter()).remove(movedTrack);
    ((TrackAdapter)this.activity.listView.getAdapter()).insert(movedTrack, to);
    // The same from and to indices as the adapter move are used, so both orders match. For
    // example, moving row 4 to row 1 shifts rows 1 to 3 down by one in each.
    MediaStore.Audio.Playlists.Members.moveItem(this.activity.getContentResolver(), Long.valueOf(playListId), from, to);
    ((TrackAdapter)this.activity.listView.getAdapter()).notifyDataSetChanged();
    if (this.activity.playerService != null)
    {
      try
      {
        this.activity.playerService.reloadPlaylist();
      }
      catch (RemoteException e)
      {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        e.printStackTrace(printWriter);
        this.activity.logException(writer.toString());
        e.printStackTrace();
      }
      // Keep the playing track selected when the current playlist is reordered
      if ((MusicUtils.getStoredQuery().equals("GetTracksForPlayList")) && (this.activity.fromActivity.equals("LibraryPlayListActivity")) && (playListId == MusicUtils.getStoredPlayListId()))
      {
        // On a match, the service playlist is reloaded again, the current track number becomes the
        // new row k and highlighting of the playing row is turned on.
        for (int k = 0; k < ((TrackAdapter)this.activity.listView.getAdapter()).getItems().size(); k++)
        {
          DetailedTrackItem track = (DetailedTrackItem)((TrackAdapter)this.activity.listView.getAdapter()).getItems().get(k);
          if (track.position == playingId)
          {
            try
            {
              this.activity.playerService.reloadPlaylist();
            }
            catch (RemoteException e)
            {
              e.printStackTrace();
            }
            MusicUtils.setCurrentTrackNumber(k);
            ((TrackAdapter)this.activity.listView.getAdapter()).highlightPlaying = true;
            ((TrackAdapter)this.activity.listView.getAdapter()).notifyDataSetChanged();
          }
        }
        return;
      }
    }
    else
    {
      // Flags 0 omits BIND_AUTO_CREATE, so this binds only to a service that is already running.
      this.activity.getApplicationContext().bindService(new Intent(this.activity, PlayerCore.class), this.activity.serviceConnection, 0);
    }
  }
}
