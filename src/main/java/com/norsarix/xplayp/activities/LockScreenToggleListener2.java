/*
 * Saves the enable-lock-screen check box setting each time the user or code changes its checked
 * state.
 */
package com.norsarix.xplayp.activities;

import android.widget.CompoundButton;

import com.norsarix.xplayp.core.MusicUtils;

final class LockScreenToggleListener2 implements CompoundButton.OnCheckedChangeListener {

    LockScreenToggleListener2(SettingsLockActivity lockActivity) {
        this.lockActivity = lockActivity;
    }

    /** Handle enable lock screen check box change and persist it. */
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The flag is stored exactly as received, so unchecking writes false rather than leaving
        // the old value.
        MusicUtils.setEnableLockScreen(isChecked);
    }

    final SettingsLockActivity lockActivity;

}
