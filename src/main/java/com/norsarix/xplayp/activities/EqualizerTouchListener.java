package com.norsarix.xplayp.activities;

import android.view.MotionEvent;
import android.view.View;

import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.model.EqualizerPreset;

/**
 * Switches the equalizer to the "Manual" preset when a touch starts, and stores the levels when
 * the touch ends.
 */
final class EqualizerTouchListener implements View.OnTouchListener {

    EqualizerTouchListener(EqualizerMain equalizer) {
        this.equalizer = equalizer;
    }

    /** Switch to the Manual preset on touch and store the levels on release */
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // When the touch starts and the current preset is not yet "Manual", its levels are
            // copied under that name and made current. The name comparison is exact.
            case MotionEvent.ACTION_DOWN:

                // select custom preset
                if (!MusicUtils.getCurrentPreset().name.equals("Manual")) {
                    // bandTouchActive stays true from here until the release step clears it.
                    equalizer.bandTouchActive = true;
                    // get current values and set them to custom
                    EqualizerPreset current = EqualizerMain.readSliderLevels(equalizer);
                    // write values
                    current.name = "Manual";
                    MusicUtils.setCurrentPreset(current);
                    // select spinner element Manual
                    for (int i = 0; i < equalizer.presets.size(); i++)
                        if (equalizer.presets.get(i).name.equals("Manual")) equalizer.presetSpinner.setSelection(i);
                }

                break;

            // When the touch ends, the levels are read back, stored as current and written under
            // the same name, then reapplied. Only DOWN and UP are handled; other actions fall
            // through untouched.
            case MotionEvent.ACTION_UP:
                EqualizerPreset current = equalizer.readCurrentLevels();
                MusicUtils.setCurrentPreset(current);
                equalizer.presetStore.replacePreset(current.name, current.name, current.bassLevel, current.trebleLevel, current.loudnessLevel, current.balanceLevel, current.reverbLevel);
                equalizer.applyPreset(MusicUtils.getCurrentPreset());
                equalizer.applyBandLevels(MusicUtils.getCurrentPreset());
                equalizer.bandTouchActive = false;
                break;
        }
        // Returning false lets the touched view still handle the event itself.
        return false;
    }

    final EqualizerMain equalizer;

}
