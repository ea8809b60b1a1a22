/*
 * Click handler that only opens the equalizer's edit-preset dialog on the EqualizerMain it was
 * built with.
 */
package com.norsarix.xplayp.activities;

import android.view.View;

final class EqualizerActionTwoListener implements View.OnClickListener {
    final EqualizerMain activity;

    EqualizerActionTwoListener(final EqualizerMain activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.showEditPresetDialog();
    }
}
