/*
 * Saves whether artist entries show their tracks as extra information, writing the check box state
 * on every change.
 */
package com.norsarix.xplayp.activities;

import android.widget.CompoundButton;

import com.norsarix.xplayp.core.MusicUtils;

final class NavigationToggleListener8 implements CompoundButton.OnCheckedChangeListener {

    NavigationToggleListener8(SettingsNavigationActivity navigationActivity) {
        this.navigationActivity = navigationActivity;
    }

    /** Handle check box change and persist it */
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking writes false, so the setting follows the box in both directions.
        MusicUtils.setShowArtistAdditionalTracks(isChecked);
    }

    final SettingsNavigationActivity navigationActivity;

}
