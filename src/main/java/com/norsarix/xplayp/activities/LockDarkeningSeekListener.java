package com.norsarix.xplayp.activities;

import android.widget.SeekBar;

import com.norsarix.xplayp.core.MusicUtils;

/** Listener for the lock screen darkening slider */
final class LockDarkeningSeekListener implements SeekBar.OnSeekBarChangeListener {

    /** Handle on stop tracking touch event */
    public final void onStopTrackingTouch(SeekBar seekBar) {}

    /** Handle on start tracking touch event */
    public final void onStartTrackingTouch(SeekBar seekBar) {}

    /** Handle on progress is changed event */
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Ignoring changes made from code keeps screen setup from overwriting the saved darkening.
        // The stored value and the label both use the raw progress, so progress 25 shows "25".
        if (fromUser) {
            // save darkening level
            MusicUtils.setLockBackgroundDarkening(progress);
            // update screen
            lockActivity.lockBackgroundDarkeningValue.setText(String.valueOf(progress));
        }
    }

    LockDarkeningSeekListener(SettingsLockActivity lockActivity) {
        this.lockActivity = lockActivity;
    }

    final SettingsLockActivity lockActivity;

}
