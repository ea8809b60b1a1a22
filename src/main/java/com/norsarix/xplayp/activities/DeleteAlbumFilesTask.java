/*
 * Background task that deletes the files of the albums passed to execute, then updates the album
 * list on the UI thread. On an artist's album screen the deletion is limited to that artist's
 * files in those albums; otherwise the whole albums are removed. The repository's boolean result
 * chooses between a success toast, with the chosen rows removed, and an error toast. In both cases
 * the list is notified and a rescan starts without an alert.
 */
package com.norsarix.xplayp.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.util.Collections;

/**
 * Удаление файлов выбранных альбомов
 *
 */
final class DeleteAlbumFilesTask extends AsyncTask {
    
    private DeleteAlbumFilesTask(LibraryAlbumsActivity activity) {

        super();
        this.activity = activity;
    }

    DeleteAlbumFilesTask(LibraryAlbumsActivity activity, byte b) {

        this(activity);
    }

    final LibraryAlbumsActivity activity;

    @Override
    protected final Object doInBackground(Object[] p1) {

        // execute must be given a String array of album names, or this cast throws.
        String[] albumsRange = (String[]) p1;
        boolean b = true;

        if (!activity.sourceActivity.equals("LibraryArtistsActivity")) {
            b = activity.repository.DeleteFilesByAlbumRange(albumsRange);

        } else {

            // The artist is read from the Artist extra of the intent that opened this screen.
            String artist = activity.getIntent().getStringExtra("Artist");

            b = activity.repository.DeleteFilesByAlbumRangeAndArtist(artist, albumsRange);
        }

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
        if (b) 
        {

            Toast.makeText(activity, "Удаление успешно!", Toast.LENGTH_LONG).show();
            // Reversing makes removal start from the last recorded position. If positions were
            // recorded in ascending order, say 2 and 5, removing 5 before 2 keeps index 2 pointing
            // at the right row.
            Collections.reverse(activity.selectedItems);

            for (Integer position : activity.selectedItems)
                activity.removeItem(position);

        }
        else
            Toast.makeText(activity, "Ошибка в процессе удаления!", Toast.LENGTH_LONG).show();

        activity.adapter.notifyDataSetChanged();
        activity.rescanWithoutAlert();

        super.onPostExecute(b);
    }

}
