/*
 * Saves whether artist entries show their albums as extra information, writing the check box state
 * on every change.
 */
package com.norsarix.xplayp.activities;

import android.widget.CompoundButton;

import com.norsarix.xplayp.core.MusicUtils;

final class NavigationToggleListener9 implements CompoundButton.OnCheckedChangeListener {

    NavigationToggleListener9(SettingsNavigationActivity navigationActivity) {
        this.navigationActivity = navigationActivity;
    }

    /** Handle check box change and persist it */
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both states are stored, so the preference matches whatever the box last changed to.
        MusicUtils.setShowArtistAdditionalAlbums(isChecked);
    }

    final SettingsNavigationActivity navigationActivity;

}
