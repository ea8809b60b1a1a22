/*
 * Saves whether the lock screen status bar is shown, each time that check box changes state.
 */
package com.norsarix.xplayp.activities;

import android.widget.CompoundButton;

import com.norsarix.xplayp.core.MusicUtils;

final class LockStatusBarToggleListener implements CompoundButton.OnCheckedChangeListener {

    LockStatusBarToggleListener(SettingsLockActivity lockActivity) {
        this.lockActivity = lockActivity;
    }

    /** Handle lock screen check box change and persist it */
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The value goes straight to MusicUtils with no checks; true and false are both written.
        MusicUtils.setShowLockStatusBar(isChecked);
    }

    final SettingsLockActivity lockActivity;

}
