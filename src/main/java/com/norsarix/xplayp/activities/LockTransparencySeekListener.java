package com.norsarix.xplayp.activities;

import android.widget.SeekBar;

import com.norsarix.xplayp.core.MusicUtils;

/** Listener for the lock screen transparency slider */
final class LockTransparencySeekListener implements SeekBar.OnSeekBarChangeListener {

    /** Handle on stop tracking touch event */
    public final void onStopTrackingTouch(SeekBar seekBar) {}

    /** Handle on start tracking touch event */
    public final void onStartTrackingTouch(SeekBar seekBar) {}

    /** Handle on progress is changed event */
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are saved, so setProgress calls made from code while the screen is built
        // don't rewrite the stored album art transparency. The label shows the raw progress, so
        // progress 40 shows "40".
        if (fromUser) {
            // save transparency level
            MusicUtils.setAlbumArtLockTransparency(progress);
            // update value
            lockActivity.lockAlbumArtTransparencyValue.setText(String.valueOf(progress));
        }
    }

    LockTransparencySeekListener(SettingsLockActivity lockActivity) {
        this.lockActivity = lockActivity;
    }

    final SettingsLockActivity lockActivity;

}
