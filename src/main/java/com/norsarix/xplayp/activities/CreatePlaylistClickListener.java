/*
 * Handles the Create button of the new-playlist dialog. It reads the typed name and checks it, and
 * only then inserts the playlist and refreshes the activity's content. A failed check shows a
 * toast and leaves the dialog open, so the user can correct the name.
 */
package com.norsarix.xplayp.activities;

import android.view.View;
import android.widget.EditText;

import com.norsarix.xplayp.R;
import com.norsarix.xplayp.core.MediaRepository;

/**
 * Обработчик кнопки "Создать" в диалоге создания плейлиста
 *
 */
final class CreatePlaylistClickListener implements View.OnClickListener {
    
    CreatePlaylistClickListener(InitialLibraryActivity activity, AddPlaylistDialog dialog) {

        this.activity = activity;
        this.dialog = dialog;
    }
    final InitialLibraryActivity activity;
    private final AddPlaylistDialog dialog;

    @Override
    public final void onClick(View view) {

        // A fresh repository built on the activity's content resolver serves both the existence
        // check and the insert.
        MediaRepository repository = new MediaRepository(activity.getContentResolver());

        // Double and single quotes are stripped, so a name typed as Rock 'n' Roll is checked and
        // stored as Rock n Roll.
        String playlistName = ((EditText) dialog.findViewById(R.id.editTextPlayListName)).getText().toString()
                .replace("\"", "").replace("'", "");

        // A name made only of quotes is empty after stripping and is rejected here.
        if (playlistName.length() == 0)
            activity.showToast(XplaypActivity.getResourceString(R.string.You_must_enter_a_name_for_the_playlist));

        else if (repository.IsExistsPlayList(playlistName))
            activity.showToast(XplaypActivity.getResourceString(R.string.Playlist_with_that_name_already_exists));

        else {

            // The insert runs before dismiss and reloadContent, so the reloaded list already holds
            // the new playlist.
            repository.InsertPlayList(playlistName);
            dialog.dismiss();

            activity.showToast(XplaypActivity.getResourceString(R.string.playlist) + " " + playlistName + " "
                    + XplaypActivity.getResourceString(R.string.Successfully_added));

            activity.reloadContent();
        }
    }
}
