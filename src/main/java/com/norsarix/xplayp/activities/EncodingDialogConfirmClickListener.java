package com.norsarix.xplayp.activities;

import android.view.View;
import android.widget.Spinner;

import com.norsarix.xplayp.core.MusicUtils;

/**
 * Saves the encoding chosen in the dialog and applies it to tags.
 */
final class EncodingDialogConfirmClickListener implements View.OnClickListener {

    EncodingDialogConfirmClickListener(EncodingDialogOpenClickListener encodingDialogHandler, EncodingDialog dialog) {
        parentClickHandler = encodingDialogHandler;
        this.dialog = dialog;
    }

    /** Parent handler for Open click event */
    final EncodingDialogOpenClickListener parentClickHandler;

    private final EncodingDialog dialog;

    /** Handle click event */
    public final void onClick(View v) {

        // get selected encoding from drop down list
        Spinner spinnerEncoding = (Spinner) dialog.findViewById(R.id.spinnerEncoding);
        // The spinner's items must be Strings for this cast. An empty spinner gives null.
        String encoding = (String) spinnerEncoding.getSelectedItem();

        // save encoding
        MusicUtils.setSelectedEncodingName(encoding);

        // apply the selected encoding to tags
        parentClickHandler.otherActivity.fixTagEncoding(encoding);

        // close dialog
        dialog.dismiss();
    }

}
