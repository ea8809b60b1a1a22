/*
 * Saves the open-home-screen-after-unlock check box each time its checked state changes.
 */
package com.norsarix.xplayp.activities;

import android.widget.CompoundButton;

import com.norsarix.xplayp.core.MusicUtils;

final class LockScreenToggleListener3 implements CompoundButton.OnCheckedChangeListener {

    LockScreenToggleListener3(SettingsLockActivity lockActivity) {
        this.lockActivity = lockActivity;
    }

    /** Handle open home screen check box change and persist it. */
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Writes both states, so the preference always matches the last change seen on the box.
        MusicUtils.setShowHomeScreenAfterUnlock(isChecked);
    }

    final SettingsLockActivity lockActivity;

}
