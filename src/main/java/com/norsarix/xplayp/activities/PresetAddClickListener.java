package com.norsarix.xplayp.activities;

import android.view.View;
import android.widget.EditText;

import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.model.EqualizerPreset;

/**
 * Adds a new equalizer preset from the current levels under the name typed in the dialog.
 */
final class PresetAddClickListener implements View.OnClickListener {

    PresetAddClickListener(EqualizerMain equalizer, VolumeKeyDialog dialog) {
        this.equalizer = equalizer;
        this.dialog = dialog;
    }

    /** Handle add button press */
    public final void onClick(View v) {
        // get preset name from text view
        EditText presetNameText = (EditText) dialog.findViewById(R.id.editTextPresetName);
        // and convert it to string
        String presetName = presetNameText.getText().toString();
        // check name length if 0 then show warning message
        if (presetName.length() == 0) equalizer.showToast(XplaypActivity.getResourceString(R.string.Must_enter_the_name_of_the_preset));
        else {
            // otherwise check if preset with entered name already exists
            if (equalizer.presetStore.getPreset(presetName) != null)
                equalizer.showToast(XplaypActivity.getResourceString(R.string.Preset_with_that_name_already_exists));
            else {
                // create a new preset
                EqualizerPreset preset = equalizer.readCurrentLevels();
                // The name must be set first, because the insert and the current-preset write both
                // use preset.name.
                preset.name = presetName;
                // add preset to the database
                equalizer.presetStore.insertPreset(preset.name, preset.bassLevel, preset.trebleLevel, preset.loudnessLevel, preset.balanceLevel, preset.reverbLevel);
                // close dialog
                dialog.dismiss();
                // inform the user
                equalizer.showToast(XplaypActivity.getResourceString(R.string.Preset) + " " + presetName + " "
                                    + XplaypActivity.getResourceString(R.string.Successfully_added));
                // store preset in preferences
                MusicUtils.setCurrentPreset(preset);
                // attach controls to the new preset list
                equalizer.refreshPresetList();
            }
        }
    }

    /** Instance of parent activity */
    final EqualizerMain equalizer;

    private final VolumeKeyDialog dialog;

}
