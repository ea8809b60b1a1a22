package com.norsarix.xplayp.activities;

import android.view.View;

/**
 * Click handler that only opens the equalizer's add-preset dialog.
 */
final class EqualizerActionOneListener implements View.OnClickListener {
    final EqualizerMain activity;

    EqualizerActionOneListener(final EqualizerMain activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.showAddPresetDialog();
    }
}
