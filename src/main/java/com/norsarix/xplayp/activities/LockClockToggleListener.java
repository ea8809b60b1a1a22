/*
 * Saves the lock screen clock check box setting each time its checked state changes; nothing else
 * on the screen is touched.
 */
package com.norsarix.xplayp.activities;

import android.widget.CompoundButton;

import com.norsarix.xplayp.core.MusicUtils;

final class LockClockToggleListener implements CompoundButton.OnCheckedChangeListener {

    LockClockToggleListener(SettingsLockActivity lockActivity) {
        this.lockActivity = lockActivity;
    }

    /** Handle lock screen check box change and persist it */
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both true and false are written, so unchecking clears the stored flag too.
        MusicUtils.setShowClock(isChecked);
    }

    final SettingsLockActivity lockActivity;

}
