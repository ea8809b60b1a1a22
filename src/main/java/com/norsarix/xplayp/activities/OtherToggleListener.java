/*
 * Saves whether the volume buttons control the player, taking the check box state on every change.
 */
package com.norsarix.xplayp.activities;

import android.widget.CompoundButton;

import com.norsarix.xplayp.core.MusicUtils;

final class OtherToggleListener implements CompoundButton.OnCheckedChangeListener {

    OtherToggleListener(SettingsOtherActivity otherActivity) {
        this.otherActivity = otherActivity;
    }

    /** Handle check box change and persist it */
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both true and false are written, so the stored flag follows the box exactly.
        MusicUtils.setEnableVolumeButtonControl(isChecked);
    }

    final SettingsOtherActivity otherActivity;

}
