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
 * Moves a track from position paramInt1 to paramInt2 in both the adapter and the MediaStore
 * playlist named by the PlayList extra. It then keeps the current track number on the playing
 * track.
 */
final class TrackMoveListener
  implements ProgressChangeListener
{
  final LibraryTracksActivity activity;

  TrackMoveListener(LibraryTracksActivity paramLibraryTracksActivity)
  {
    this.activity = paramLibraryTracksActivity;
  }

  @Override
  public final void onChange(int paramInt1, int paramInt2)
  {
    // Defaults to 0 when the screen was opened without a PlayList extra.
    int i = this.activity.getIntent().getIntExtra("PlayList", 0);
    DetailedTrackItem localDetailedTrackItem1 = (DetailedTrackItem)((TrackAdapter)this.activity.listView.getAdapter()).getItem(paramInt1);
    // The playing track's id is captured before the move because its index can shift. Example:
    // moving row 2 to 5 while row 4 plays leaves that track at row 3.
    int j = ((DetailedTrackItem)MusicUtils.getTrackList().get(MusicUtils.getCurrentTrackNumber())).position;
    ((TrackAdapter)this.activity.listView.getAdapter()).remove(localDetailedTrackItem1);
    ((TrackAdapter)this.activity.listView.getAdapter()).insert(localDetailedTrackItem1, paramInt2);
    // Uses the same from and to indexes as the adapter change above, so both orders stay aligned.
    MediaStore.Audio.Playlists.Members.moveItem(this.activity.getContentResolver(), Long.valueOf(i), paramInt1, paramInt2);
    ((TrackAdapter)this.activity.listView.getAdapter()).notifyDataSetChanged();
    if (this.activity.playerService != null)
    {
      try
      {
        this.activity.playerService.reloadPlaylist();
      }
      catch (RemoteException localRemoteException2)
      {
        StringWriter localStringWriter = new StringWriter();
        PrintWriter localPrintWriter = new PrintWriter(localStringWriter);
        localRemoteException2.printStackTrace(localPrintWriter);
        String str = localStringWriter.toString();
        this.activity.logException(str);
        localRemoteException2.printStackTrace();
      }
      // Keep the playing track selected when the current playlist is reordered
      if ((MusicUtils.getStoredQuery().equals("GetTracksForPlayList")) && (this.activity.fromActivity.equals("LibraryPlayListActivity")) && (i == MusicUtils.getStoredPlayListId()))
      {
        // Scans the whole list. Where an item has the captured id, the current track number is set
        // to its new index and the playing row is highlighted.
        for (int k = 0; k < ((TrackAdapter)this.activity.listView.getAdapter()).getItems().size(); k++)
        {
          DetailedTrackItem localDetailedTrackItem2 = (DetailedTrackItem)((TrackAdapter)this.activity.listView.getAdapter()).getItems().get(k);
          if (localDetailedTrackItem2.position == j)
          {
            try
            {
              this.activity.playerService.reloadPlaylist();
            }
            catch (RemoteException localRemoteException1)
            {
              localRemoteException1.printStackTrace();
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
      // Without a service connection the move is still applied, but only a bind is started. The
      // current track number is not updated for this move.
      this.activity.getApplicationContext().bindService(new Intent(this.activity, PlayerCore.class), this.activity.serviceConnection, 0);
    }
  }
}
