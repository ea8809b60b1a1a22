/*
 * Handles one of a group of check boxes that share a single volume-button behaviour preference.
 * Each instance knows its place in the group through checkedOption.
 */
package com.norsarix.xplayp.activities;

import android.widget.CompoundButton;

import com.norsarix.xplayp.core.MusicUtils;

final class OtherFlagListener implements CompoundButton.OnCheckedChangeListener {

    OtherFlagListener(SettingsOtherActivity otherActivity, int checkedOption) {
        this.otherActivity = otherActivity;
        this.checkedOption = checkedOption;
    }

    /** Handle check box selection change and save it to preferences */
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the box becoming checked writes, so the other box being unchecked does not
        // overwrite the choice.
        if (isChecked) {
            // Option 0 stores true; any other option, such as 1, stores false.
            if (checkedOption == 0) MusicUtils.setVolumeButtonDefaultBehavior(true);
            else MusicUtils.setVolumeButtonDefaultBehavior(false);
        }
    }

    final SettingsOtherActivity otherActivity;

    private final int checkedOption;

}
