/*
 * Handles one of a group of check boxes that share the single-click preference for playlist items.
 * Each instance is told its place in the group by checkedIndex.
 */
package com.norsarix.xplayp.activities;

import android.widget.CompoundButton;

import com.norsarix.xplayp.core.MusicUtils;

final class NavigationFlagListener2 implements CompoundButton.OnCheckedChangeListener {

    NavigationFlagListener2(SettingsNavigationActivity navigationActivity, int checkedIndex) {
        this.navigationActivity = navigationActivity;
        this.checkedIndex = checkedIndex;
    }

    /** Handle check box selection change and save it to preferences */
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecked events are ignored, so only the box the user just chose decides the stored
        // value.
        if (isChecked) {
            // The mapping is inverted: index 0 stores false, and any other index, such as 1,
            // stores true.
            if (checkedIndex == 0) MusicUtils.setPlayListItemSingleClick(false);
            else MusicUtils.setPlayListItemSingleClick(true);
        }
    }

    final SettingsNavigationActivity navigationActivity;

    private final int checkedIndex;

}
