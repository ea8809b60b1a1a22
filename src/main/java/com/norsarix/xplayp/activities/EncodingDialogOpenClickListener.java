/*
 * Opens the tag encoding dialog from the other-settings screen and wires its two buttons. Cancel
 * only dismisses it. Start goes to the confirm listener, which reads the chosen encoding, saves it
 * and calls the activity's fixTagEncoding.
 */
package com.norsarix.xplayp.activities;

import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

final class EncodingDialogOpenClickListener implements View.OnClickListener {

    EncodingDialogOpenClickListener(SettingsOtherActivity activity) {
        otherActivity = activity;
    }

    /** Open the encoding dialog and attach its button handlers */
    public final void onClick(View v) {
        EncodingDialog dialog = new EncodingDialog(otherActivity);
        // Clearing the dim flag leaves the settings screen behind the dialog undarkened.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.show();

        // Handle cancel button
        Button buttonCancel = (Button) dialog.findViewById(R.id.ButtonCancel);
        // Both button listeners get this handler, so they can reach otherActivity through it.
        buttonCancel.setOnClickListener(new DialogCancelClickListener(this, dialog));

        // Handle button start
        Button buttonStart = (Button) dialog.findViewById(R.id.buttonStart);
        buttonStart.setOnClickListener(new EncodingDialogConfirmClickListener(this, dialog));
    }

    /** Instance of parent activity */
    final SettingsOtherActivity otherActivity;

}
