/*
 * When the playlist picker closes, starts adding the checked tracks to the chosen playlist in the
 * background.
 */
package com.norsarix.xplayp.activities;

import android.content.DialogInterface;

/**
 * Обработчик закрытия диалога выбора плейлиста
 *
 */
final class PlaylistDialogDismissListener implements DialogInterface.OnDismissListener {

    PlaylistDialogDismissListener(InitialLibraryActivity activity) {
        this.activity = activity;
    }
    final InitialLibraryActivity activity;

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {

        PlayListDialog dialog = (PlayListDialog) dialogInterface;

        // A selectedPlayList of 0 starts no task. Any other id is boxed and reaches
        // AddToPlaylistTask as params[0].
        if (dialog.selectedPlayList != 0)
            new AddToPlaylistTask(activity, (byte) 0).execute(dialog.selectedPlayList);
    }
}
