/*
 * Saves whether album entries show their artist, taking the navigation settings check box state on
 * every change.
 */
package com.norsarix.xplayp.activities;

import android.widget.CompoundButton;

import com.norsarix.xplayp.core.MusicUtils;

final class NavigationToggleListener4 implements CompoundButton.OnCheckedChangeListener {

    NavigationToggleListener4(SettingsNavigationActivity navigationActivity) {
        this.navigationActivity = navigationActivity;
    }

    /** Handle check box change and persist it */
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking writes false, so the stored value follows the box in both directions.
        MusicUtils.setShowAlbumAdditionalArtist(isChecked);
    }

    final SettingsNavigationActivity navigationActivity;

}
