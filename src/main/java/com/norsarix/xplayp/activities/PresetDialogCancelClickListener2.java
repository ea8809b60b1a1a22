/*
 * Dismisses the preset dialog on cancel without touching the preset store or the current preset,
 * so the typed name is dropped.
 */
package com.norsarix.xplayp.activities;

import android.view.View;

final class PresetDialogCancelClickListener2 implements View.OnClickListener {

    PresetDialogCancelClickListener2(EqualizerMain equalizer, VolumeKeyDialog dialog) {
        this.equalizer = equalizer;
        this.dialog = dialog;
    }

    /** Handle cancel press */
    public final void onClick(View v) {
        // close dialog without any action
        dialog.dismiss();
    }

    final EqualizerMain equalizer;

    private final VolumeKeyDialog dialog;

}
