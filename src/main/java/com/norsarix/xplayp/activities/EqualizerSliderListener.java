package com.norsarix.xplayp.activities;

import android.os.RemoteException;
import android.widget.SeekBar;

import com.norsarix.xplayp.core.MusicUtils;

/** Handles an equalizer band slider */
final class EqualizerSliderListener implements SeekBar.OnSeekBarChangeListener {

    /** Unused */
    public final void onStartTrackingTouch(SeekBar seekBar) {}

    /** Unused */
    public final void onStopTrackingTouch(SeekBar seekBar) {}

    /** Get appropriate band by index and modify its level */
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {

        // set level to service
        try {
            // A SeekBar starts at 0, so minLevel is added to turn the position into a band level.
            // With minLevel -1500, progress 0 sends -1500 and progress 1500 sends 0. This also
            // runs for changes made from code, because fromTouch is not checked.
            equalizer.playerService.setBandLevel(bandIndex, progress + equalizer.minLevel);
        }
        catch (RemoteException e) {
            // write exception to the log
            e.printStackTrace();
        }
        // Runs even after a RemoteException, so the stored preset reflects readCurrentLevels()
        // rather than what the service accepted.
        MusicUtils.setCurrentPreset(equalizer.readCurrentLevels());
    }

    EqualizerSliderListener(EqualizerMain equalizer, int bandIndex) {
        this.equalizer = equalizer;
        this.bandIndex = bandIndex;
    }

    /** Instance of EqualizerMain */
    final EqualizerMain equalizer;

    /** Band index */
    private final int bandIndex;

}
