/*
 * Handles the confirm button of a deletion dialog. It dismisses the dialog it was given, then asks
 * the activity to start its delete task.
 */
package com.norsarix.xplayp.activities;

import android.app.Dialog;
import android.view.View;

/**
 * Закрывает диалог и запускает удаление
 *
 */
final class CloseDialogAndRefreshListener implements View.OnClickListener {

    CloseDialogAndRefreshListener(InitialLibraryActivity activity, Dialog dialog) {

        this.activity = activity;
        this.dialog = dialog;
    }
    final InitialLibraryActivity activity;
    private final Dialog dialog;
    
    @Override
    public final void onClick(View view) {

        // The dialog goes away first, so it is not left on screen while the delete work begins.
        dialog.dismiss();
        activity.startDeleteTask();
    }
}
