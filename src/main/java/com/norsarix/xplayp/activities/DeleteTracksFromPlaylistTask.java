/*
 * Removes the checked tracks from the playlist whose id came in the screen's PlayList extra, with
 * a progress dialog shown from before the work until after it. The background step also records
 * whether the track now playing is among them; if so, the UI thread resets the stored track number
 * and query. After the player service reloads its playlist and the screen reloads, the current
 * track number is found again by track id in the shared track list.
 */
package com.norsarix.xplayp.activities;

import android.os.AsyncTask;
import android.os.RemoteException;
import android.view.WindowManager;

import com.norsarix.xplayp.R;
import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.model.DetailedTrackItem;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;

/**
 * Задача для удаления треков из плейлиста
 *
 */
final class DeleteTracksFromPlaylistTask extends AsyncTask {

    private DeleteTracksFromPlaylistTask(InitialLibraryActivity activity) {

        super();
        this.activity = activity;
    }

    DeleteTracksFromPlaylistTask(InitialLibraryActivity activity, byte b) {

        this(activity);
    }

    final InitialLibraryActivity activity;

    /**
     * Set in the background step, then read and cleared in onPostExecute; AsyncTask orders these
     * calls so the UI thread sees the value.
     */
    private boolean currentTrackDeleted = false;
    /**
     * Id of the track that was playing when the background step ran; it stays 0 if no items were
     * checked.
     */
    int currentTrackId = 0;
    public ProgressAnimationDialog dialog;

    @Override
    protected final Object doInBackground(Object[] p1) {

        return deleteSelectedTracks();
    }

    @Override
    protected final void onPostExecute(Object result) {

        Boolean b = (Boolean) result;

        try {
            // An intent without the PlayList extra gives 0.
            int playListId = activity.getIntent().getIntExtra("PlayList", 0);

            // With the playing track removed, the track number goes to 0 and the stored query to
            // all tracks, before the player service reloads.
            if (currentTrackDeleted) {
                MusicUtils.setCurrentTrackNumber(0);

                MusicUtils.setStoredQuery("GetAllTracks");
                currentTrackDeleted = false;
            }
            try {
                activity.playerService.reloadPlaylist();

            } catch (RemoteException ex) {

                final Writer writer = new StringWriter();
                final PrintWriter printWriter = new PrintWriter(writer);
                ex.printStackTrace(printWriter);

                activity.logException(writer.toString());
                ex.printStackTrace();
            }
            activity.reloadContent();

            // The current number is searched only when the stored playlist is the one just edited.
            // If the saved id no longer appears, the number set above stays.
            if (playListId == MusicUtils.getStoredPlayListId()) {

                // Each index whose item position matches currentTrackId sets the number, so with
                // duplicates the last match wins.
                for (int i = 0; i < MusicUtils.getTrackList().size(); i++) {
                    if (((DetailedTrackItem) MusicUtils.getTrackList().get(i)).position == currentTrackId)
                        MusicUtils.setCurrentTrackNumber(i);
                }

            }
            dialog.dismiss();
            activity.adapter.notifyDataSetChanged();
            activity.showToast(XplaypActivity.getResourceString(R.string.Successfully_deleted));

        } catch (Exception et) {
        }
        super.onPostExecute(b);
    }

    @Override
    protected final void onPreExecute() {

        dialog = new ProgressAnimationDialog(activity);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.show();
        super.onPreExecute();
    }

    private Boolean deleteSelectedTracks() {

        int playListId = activity.getIntent().getIntExtra("PlayList", 0);
        ArrayList<DetailedTrackItem> checkedItems = activity.getCheckedItems();

        long[] rows = new long[checkedItems.size()];

        for (int i = 0; i < checkedItems.size(); i++) {

            // The playing track's id is read from the shared list at the current number once per
            // checked item, so that list must hold an entry at that index.
            currentTrackId = ((DetailedTrackItem) MusicUtils.getTrackList().get(MusicUtils.getCurrentTrackNumber())).position;

            if (checkedItems.get(i).position == currentTrackId) {

                // refreshService runs for the checked item that matches the playing track.
                currentTrackDeleted = true;
                try {

                    activity.playerService.refreshService();

                } catch (RemoteException ex) {

                    final Writer writer = new StringWriter();
                    final PrintWriter printWriter = new PrintWriter(writer);
                    ex.printStackTrace(printWriter);

                    activity.logException(writer.toString());
                    ex.printStackTrace();
                }
            }
            rows[i] = checkedItems.get(i).position;
        }
        // The rows hold each checked item's position and go to the repository, with the playlist
        // id, in one call.
        activity.repository.DeleteTracksByRangeInPlayList(rows, playListId);
        return null;
    }
}
