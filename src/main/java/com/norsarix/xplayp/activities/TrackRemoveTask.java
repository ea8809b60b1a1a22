/*
 * Removes the selected tracks in the background and then refreshes the track list. Outside the
 * playlist source, doInBackground deletes the given file paths through the repository's
 * DeleteFilesByPathRange and returns its result. onPostExecute dismisses the activity's progress
 * dialog and shows a success or error toast. On success outside the playlist source, it also drops
 * the selected tracks from the adapter, and in every case it then redraws and rescans.
 */
package com.norsarix.xplayp.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.norsarix.xplayp.R;
import com.norsarix.xplayp.adapters.TrackAdapter;
import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.model.DetailedTrackItem;

import java.util.Iterator;

final class TrackRemoveTask extends AsyncTask
{
  final LibraryTracksActivity activity;

  private TrackRemoveTask(LibraryTracksActivity activity)
  {
    this.activity = activity;
  }

  TrackRemoveTask(LibraryTracksActivity activity, byte paramByte)
  {
    this(activity);
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    boolean removed = false;
    // The caller must pass a String[] to execute; separate string arguments would arrive as an
    // Object[] and fail this cast.
    String[] paths = (String[])params;
    if (this.activity.fromActivity.equals("LibraryPlayListActivity"))
      this.activity.getIntent().getIntExtra("PlayList", 0);
    else
      removed = this.activity.repository.DeleteFilesByPathRange(paths);
    // Sent after either branch to request a rescan of external storage.
    // From Android 4.4 only the system may send it, so the rescan request is skipped there.
    try {
      this.activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
    } catch (SecurityException e) {
    }
    return Boolean.valueOf(removed);
  }

  @Override
  protected final void onPostExecute(Object result)
  {
    Boolean removed = (Boolean)result;
    // The activity's progressDialog must be set before the task runs, because this task only
    // dismisses it.
    this.activity.progressDialog.dismiss();
    if (removed.booleanValue())
    {
      Toast.makeText(this.activity, XplaypActivity.getResourceString(R.string.Removing_a_success), Toast.LENGTH_LONG).show();
      if (!this.activity.fromActivity.equals("LibraryPlayListActivity"))
      {
        Iterator iterator = this.activity.selectedTracks.iterator();
        while (iterator.hasNext())
        {
          DetailedTrackItem track = (DetailedTrackItem)iterator.next();
          ((TrackAdapter)this.activity.listView.getAdapter()).remove(track);
        }
      }
    }
    else
    {
      Toast.makeText(this.activity, XplaypActivity.getResourceString(R.string.The_error_in_the_removal_process), Toast.LENGTH_LONG).show();
    }
    this.activity.adapter.action = MusicUtils.getStoredQuery();
    this.activity.adapter.notifyDataSetChanged();
    // Runs after either outcome, so the list is rescanned even when removal failed.
    this.activity.rescanWithoutAlert();
    super.onPostExecute(removed);
  }
}
