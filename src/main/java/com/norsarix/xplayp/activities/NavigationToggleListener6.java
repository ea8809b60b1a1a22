/*
 * Saves whether tracks are listed inside genres, taking the navigation settings check box state on
 * every change.
 */
package com.norsarix.xplayp.activities;

import android.widget.CompoundButton;

import com.norsarix.xplayp.core.MusicUtils;

final class NavigationToggleListener6 implements CompoundButton.OnCheckedChangeListener {

    NavigationToggleListener6(SettingsNavigationActivity navigationActivity) {
        this.navigationActivity = navigationActivity;
    }

    /** Handle check box change and persist it */
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both states are written, so unchecking turns the stored setting off.
        MusicUtils.setShowTracksInGenre(isChecked);
    }

    final SettingsNavigationActivity navigationActivity;

}
