/*
 * Confirms deleting the current equalizer preset: dismisses the dialog, then asks the preset store
 * to delete it unless it is named Manual.
 */
package com.norsarix.xplayp.activities;

import android.app.Dialog;
import android.view.View;

import com.norsarix.xplayp.core.MusicUtils;

final class PresetConfirmListener implements View.OnClickListener {
    final EqualizerMain activity;

    private final Dialog dialog;

    PresetConfirmListener(final EqualizerMain activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        // Only when deletion reports success does the current preset move to the store's first
        // preset and the list refresh; a failed delete leaves everything unchanged.
        if (!MusicUtils.getCurrentPreset().name.equals("Manual") && activity.presetStore
                .deletePreset(MusicUtils.getCurrentPreset().name)) {
            MusicUtils.setCurrentPreset(activity.presetStore.getAllPresets().get(0));
            this.activity.refreshPresetList();
        }
    }
}
