package com.norsarix.xplayp.activities;

import android.view.View;

/**
 * Click handler that only delegates to the equalizer's startPendingActivity.
 */
final class EqualizerActionOneListener implements View.OnClickListener {
    final EqualizerMain activity;

    EqualizerActionOneListener(final EqualizerMain activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.startPendingActivity();
    }
}
