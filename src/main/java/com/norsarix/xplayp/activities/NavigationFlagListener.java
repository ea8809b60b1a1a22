/*
 * Handles one of a group of check boxes that share a single back-button preference. Each instance
 * knows its place in the group through checkedIndex.
 */
package com.norsarix.xplayp.activities;

import android.widget.CompoundButton;

import com.norsarix.xplayp.core.MusicUtils;

final class NavigationFlagListener implements CompoundButton.OnCheckedChangeListener {

    NavigationFlagListener(SettingsNavigationActivity navigationActivity, int checkedIndex) {
        this.navigationActivity = navigationActivity;
        this.checkedIndex = checkedIndex;
    }

    /** Handle check box selection change and save it to preferences */
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the box being checked writes, so the other box in the group being unchecked does
        // not overwrite the value just saved.
        if (isChecked) {
            // Index 0 stores true; any other index, such as 1, stores false.
            if (checkedIndex == 0) MusicUtils.setBackDefaultButton(true);
            else MusicUtils.setBackDefaultButton(false);
        }
    }

    final SettingsNavigationActivity navigationActivity;

    private final int checkedIndex;

}
