package com.norsarix.xplayp.activities;

import android.view.View;

/**
 * Closes the encoding dialog without saving an encoding or changing tags.
 */
final class DialogCancelClickListener implements View.OnClickListener {

    DialogCancelClickListener(EncodingDialogOpenClickListener encodingDialogHandler, EncodingDialog dialog) {
        parentClickHandler = encodingDialogHandler;
        this.dialog = dialog;
    }

    /** Parent handler for Open click event */
    final EncodingDialogOpenClickListener parentClickHandler;

    private final EncodingDialog dialog;

    /** Handle Cancel click event */
    public final void onClick(View v) {
        // close dialog
        dialog.dismiss();
    }

}
