package com.norsarix.xplayp.activities;

import android.os.AsyncTask;
import android.view.WindowManager;

import com.norsarix.xplayp.R;
import com.norsarix.xplayp.model.DetailedTrackItem;

import java.util.ArrayList;

/**
 * Добавление отмеченных треков в плейлист
 *
 */
final class AddToPlaylistTask extends AsyncTask {

    private AddToPlaylistTask(InitialLibraryActivity activity) {

        super();
        this.activity = activity;
    }

    /**
     * The byte value is ignored.
     */
    AddToPlaylistTask(InitialLibraryActivity activity, byte b) {

        this(activity);
    }

    final InitialLibraryActivity activity;

    public ProgressAnimationDialog dialog;

    @Override
    protected final Object doInBackground(Object[] params) {

        // params[0] is the playlist id, boxed as the Integer that the playlist dialog holds.
        long playListId = ((Number) params[0]).longValue();
        ArrayList<DetailedTrackItem> checkedItems = activity.getCheckedItems();

        // Ids of all checked tracks. An empty selection passes an empty array. A playlist's own track
        // rows hold the member id, so their audio id is looked up by path.
        long[] rows = new long[checkedItems.size()];
        boolean members = activity instanceof LibraryTracksActivity
                && ((LibraryTracksActivity) activity).fromActivity.equals("LibraryPlayListActivity");

        for (int i = 0; i < checkedItems.size(); i++)
            rows[i]= members ? activity.repository.GetTrackItemByPath(checkedItems.get(i).path).position
                    : checkedItems.get(i).position;

        activity.repository.addToPlaylist(rows, playListId);
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {

        Boolean b = (Boolean)result;
        // The progress dialog from onPreExecute is closed before the toast.
        dialog.dismiss();

        activity.showToast(XplaypActivity.getResourceString(R.string.Successfully_added));
        super.onPostExecute(b);
    }

    @Override
    protected final void onPreExecute() {

        dialog = new ProgressAnimationDialog(activity);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.show();
        super.onPreExecute();
    }
}
