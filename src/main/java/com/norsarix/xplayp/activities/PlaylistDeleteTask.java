/*
 * Deletes the playlists marked as selected in the playlists adapter off the UI thread, with a
 * progress dialog shown meanwhile. doInBackground deletes each marked playlist through the
 * repository and clears its mark. If the playing playlist is one of them, it also asks the player
 * service to refresh. onPostExecute then resets playback in that case, reloads the service
 * playlist and the list, dismisses the dialog and shows a success message.
 */
package com.norsarix.xplayp.activities;

import android.os.AsyncTask;
import android.os.RemoteException;
import android.view.WindowManager;

import com.norsarix.xplayp.R;
import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.model.YearItem;

import java.util.Iterator;

final class PlaylistDeleteTask extends AsyncTask
{
  public ProgressAnimationDialog progressDialog;
  final LibraryPlayListsActivity activity;
  /**
   * Set on the background thread, then read and cleared in onPostExecute, which runs after
   * doInBackground finishes.
   */
  private boolean playingPlaylistDeleted;

  private PlaylistDeleteTask(LibraryPlayListsActivity activity)
  {
    this.activity = activity;
  }

  PlaylistDeleteTask(LibraryPlayListsActivity activity, byte paramByte)
  {
    this(activity);
  }

  private Boolean deleteMarkedPlaylists()
  {
    Iterator iterator = this.activity.adapter.getItems().iterator();
    while (true)
    {
      // The loop ends only here, so onPostExecute always receives null as its result.
      if (!iterator.hasNext())
        return null;
      YearItem playlist = (YearItem)iterator.next();
      if ((MusicUtils.getStoredQuery().equals("GetTracksForPlayList")) && (MusicUtils.getStoredPlayListId() == playlist.position) && (playlist.selected))
      {
        this.playingPlaylistDeleted = true;
        try
        {
          this.activity.playerService.refreshService();
        }
        catch (RemoteException e)
        {
          e.printStackTrace();
        }
      }
      if (playlist.selected)
      {
        this.activity.repository.DeletePlayList(new StringBuilder(String.valueOf(playlist.position)).toString());
        playlist.selected = false;
      }
    }
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    return deleteMarkedPlaylists();
  }

  @Override
  protected final void onPostExecute(Object result)
  {
    Boolean deleted = (Boolean)result;
    if (this.playingPlaylistDeleted)
    {
      // Falls back to the first track of the all-tracks query.
      MusicUtils.setCurrentTrackNumber(0);
      MusicUtils.setStoredQuery("GetAllTracks");
      this.playingPlaylistDeleted = false;
    }
    try
    {
      this.activity.playerService.reloadPlaylist();
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
    }
    this.activity.reloadContent();
    this.progressDialog.dismiss();
    this.activity.adapter.notifyDataSetChanged();
    this.activity.showToast(XplaypActivity.getResourceString(R.string.Successfully_deleted));
    super.onPostExecute(deleted);
  }

  @Override
  protected final void onPreExecute()
  {
    this.progressDialog = new ProgressAnimationDialog(this.activity);
    // Clearing FLAG_DIM_BEHIND leaves the screen behind the dialog undimmed.
    this.progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    this.progressDialog.show();
    super.onPreExecute();
  }
}
