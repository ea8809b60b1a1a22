/*
 * Background task that deletes every file of the artists passed to execute, then updates the
 * artist list on the UI thread. The repository's boolean result decides between removing the
 * selected items from the adapter under a success toast and showing an error toast. Either way the
 * list is notified and a rescan runs without an alert.
 */
package com.norsarix.xplayp.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.norsarix.xplayp.adapters.ArtistListAdapter;
import com.norsarix.xplayp.model.GenreItem;

/**
 * Удаление файлов выбранных артистов
 *
 */
final class DeleteArtistFilesTask extends AsyncTask {

    private DeleteArtistFilesTask(LibraryArtistsActivity activity) {

        super();
        this.activity = activity;
    }

    DeleteArtistFilesTask(LibraryArtistsActivity activity, byte b) {

        this(activity);
    }

    final LibraryArtistsActivity activity;

    @Override
    protected final Object doInBackground(Object[] p1) {

        // execute must be given a String array of artist names, or this cast throws.
        String[] artistsRange = (String[]) p1;
        boolean b = activity.repository.DeleteFilesByArtistRange(artistsRange);

        // Announces external storage as mounted so the media store rescans it after the files are
        // removed.
        // From Android 4.4 only the system may send it, so the rescan request is skipped there.
        try {
            activity.sendBroadcast(
                    new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        } catch (SecurityException e) {
        }
        return b;
    }

    @Override
    protected final void onPostExecute(Object result) {

        Boolean b = (Boolean)result;

        activity.progressDialog.dismiss();
        if (b) {
            Toast.makeText(activity, "Удаление успешно!", Toast.LENGTH_LONG).show();

            // Items are removed by object rather than by index, so the order of removal does not
            // matter here.
            for (GenreItem item : activity.selectedItems)
                ((ArtistListAdapter) activity.listView.getAdapter()).remove(item);

        }
        else
            Toast.makeText(activity, "Ошибка в процессе удаления!", Toast.LENGTH_LONG).show();

        activity.adapter.notifyDataSetChanged();
        activity.rescanWithoutAlert();

        super.onPostExecute(b);
    }
}
