/*
 * Passes every closing of the action menu dialog to the activity's onMenuItemSelected, including a
 * closing with no choice made, and hands over the dialog itself.
 */
package com.norsarix.xplayp.activities;

import android.content.DialogInterface;

/**
 * Обработчик закрытия диалога меню действий
 *
 */
final class SettingsDialogDismissListener implements DialogInterface.OnDismissListener {

    SettingsDialogDismissListener(InitialLibraryActivity activity) {
        this.activity = activity;
    }
    final InitialLibraryActivity activity;

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        activity.onMenuItemSelected((ActionMenuDialog) dialogInterface);
    }
}
