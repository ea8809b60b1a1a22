package com.norsarix.xplayp.activities;

import android.app.Dialog;
import android.view.View;

/** Handle button click */
final class DialogDismissClickListener implements View.OnClickListener {

    /**
     * Closes the given dialog when its button is clicked.
     */
    DialogDismissClickListener(EqualizerMain equalizer, Dialog presetDialog) {
        this.equalizer = equalizer;
        dialog = presetDialog;
    }

    /** Handle close button click event */
    public final void onClick(View v) {
        // close dialog
        dialog.dismiss();
    }

    /** Instance of parent activity */
    final EqualizerMain equalizer;

    /** Dialog to operate with */
    private final Dialog dialog;

}
