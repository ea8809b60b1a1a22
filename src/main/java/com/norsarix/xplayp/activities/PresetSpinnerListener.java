/*
 * Reacts to preset spinner selections by loading the matching preset from the store into
 * MusicUtils, applying it to the activity's effects and band levels, and showing the delete and
 * edit buttons only for presets not named Manual.
 */
package com.norsarix.xplayp.activities;

import android.view.View;
import android.widget.SpinnerAdapter;

import com.norsarix.xplayp.core.ItemSelectionHandler;
import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.model.EqualizerPreset;

/**
 * Reacts only while activity.bandTouchActive is false, and only to the entry that matches the current
 * preset's name.
 */
final class PresetSpinnerListener implements ItemSelectionHandler {
    final EqualizerMain activity;

    PresetSpinnerListener(final EqualizerMain activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdapterItemSelected(SpinnerAdapter adapter, int position) {
        if (!this.activity.bandTouchActive) {
            // The adapter's items are cast to String, so the spinner must be fed preset names.
            String selection = (String) adapter.getItem(position);
            // Loading the preset in spinner
            if (selection.equals(MusicUtils.getCurrentPreset().name)) {
                // A name missing from the store leaves the current preset in place, but the button
                // visibility below is still updated.
                EqualizerPreset preset = this.activity.presetStore.getPreset(selection);
                if (preset != null) {
                    MusicUtils.setCurrentPreset(preset);
                    // applying preset
                    this.activity.applyPreset(MusicUtils.getCurrentPreset());
                    this.activity.applyBandLevels(MusicUtils.getCurrentPreset());
                }
                // Manual gets neither a delete nor an edit button, which matches
                // PresetConfirmListener never deleting a preset of that name.
                if (MusicUtils.getCurrentPreset().name.equals("Manual")) {
                    activity.deletePresetButton.setVisibility(View.GONE);
                    activity.editPresetButton.setVisibility(View.GONE);
                } else {
                    activity.deletePresetButton.setVisibility(View.VISIBLE);
                    activity.editPresetButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
