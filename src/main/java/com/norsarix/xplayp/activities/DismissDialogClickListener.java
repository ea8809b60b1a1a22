/*
 * Cancel handler for the new-playlist dialog. It dismisses the dialog without reading the typed
 * name or creating anything.
 */
package com.norsarix.xplayp.activities;

import android.view.View;

/**
 * Закрывает диалог создания плейлиста
 *
 */
final class DismissDialogClickListener implements View.OnClickListener {
    
    DismissDialogClickListener(InitialLibraryActivity activity, AddPlaylistDialog dialog) {

        this.activity = activity;
        this.dialog = dialog;
    }

    final InitialLibraryActivity activity;

    private final AddPlaylistDialog dialog;

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
