package com.norsarix.xplayp.activities;

import android.view.View;
import android.widget.EditText;

import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.model.EqualizerPreset;

/**
 * Renames the current preset to the typed name and writes the current preset's stored levels under
 * it.
 */
final class PresetSaveClickListener implements View.OnClickListener {

    PresetSaveClickListener(EqualizerMain equalizer, VolumeKeyDialog dialog) {
        this.equalizer = equalizer;
        this.dialog = dialog;
    }

    /** Handle save button press */
    public final void onClick(View v) {
        // get preset name from text view
        EditText presetNameText = (EditText) dialog.findViewById(R.id.editTextPresetName);
        // and convert it to string
        String presetName = presetNameText.getText().toString();
        // check name length if 0 then show warning message
        if (presetName.length() == 0)
            equalizer.showToast(XplaypActivity.getResourceString(R.string.You_must_enter_the_name_of_the_preset));
        // as when adding, the name must not belong to another stored preset
        else if (!presetName.equals(MusicUtils.getCurrentPreset().name) && equalizer.presetStore.getPreset(presetName) != null)
            equalizer.showToast(XplaypActivity.getResourceString(R.string.Preset_with_that_name_already_exists));
        else {
            // replace preset in database
            EqualizerPreset current = MusicUtils.getCurrentPreset();
            // The store finds the entry by its old name, so this must run before the current name
            // changes.
            equalizer.presetStore.replacePreset(current.name, presetName, current.bassLevel, current.trebleLevel, current.loudnessLevel, current.balanceLevel, current.reverbLevel);
            // store preset in preferences
            MusicUtils.setCurrentPresetName(presetName);
            // The name is set both in preferences and on the object getCurrentPreset returns.
            MusicUtils.getCurrentPreset().name = presetName;
            // close dialog
            dialog.dismiss();
            // inform the user
            equalizer.showToast(XplaypActivity.getResourceString(R.string.Preset) + " " + presetName + " "
                                + XplaypActivity.getResourceString(R.string.has_been_saved_successfully));
            // The list is rebuilt last, so it shows the entry under its new name.
            equalizer.refreshPresetList();
        }
    }

    /** Instance of parent activity */
    final EqualizerMain equalizer;

    /** Dialog to handle this instance */
    private final VolumeKeyDialog dialog;

}
