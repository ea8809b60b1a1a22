/*
 * Click handler that only dismisses the dialog it was built with. The activity and any pending
 * work are left as they are.
 */
package com.norsarix.xplayp.activities;

import android.app.Dialog;
import android.view.View;

/**
 * Закрывает диалог
 *
 */
final class CloseDialogClickListener implements View.OnClickListener {

    CloseDialogClickListener(InitialLibraryActivity activity, Dialog dialog) {

        this.activity = activity;
        this.dialog = dialog;
    }

    final InitialLibraryActivity activity;

    private final Dialog dialog;

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
