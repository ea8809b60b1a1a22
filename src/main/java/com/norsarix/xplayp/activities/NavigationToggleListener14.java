/*
 * Saves whether the artist is shown as extra information for tracks, writing the check box state
 * on every change.
 */
package com.norsarix.xplayp.activities;

import android.widget.CompoundButton;

import com.norsarix.xplayp.core.MusicUtils;

final class NavigationToggleListener14 implements CompoundButton.OnCheckedChangeListener {

    NavigationToggleListener14(SettingsNavigationActivity navigationActivity) {
        this.navigationActivity = navigationActivity;
    }

    /** Handle check box change and persist it */
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The state is stored as received; unchecking writes false rather than leaving the old
        // value.
        MusicUtils.setShowTrackAdditionalArtist(isChecked);
    }

    final SettingsNavigationActivity navigationActivity;

}
