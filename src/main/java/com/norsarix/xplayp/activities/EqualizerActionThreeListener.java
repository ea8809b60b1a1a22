/*
 * Click handler that only opens the equalizer's delete-preset dialog on the EqualizerMain it was
 * built with.
 */
package com.norsarix.xplayp.activities;

import android.view.View;

final class EqualizerActionThreeListener implements View.OnClickListener {
    final EqualizerMain activity;

    EqualizerActionThreeListener(final EqualizerMain activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.showDeletePresetDialog();
    }
}
