package com.norsarix.xplayp.core;

import android.content.Context;
import android.util.Log;

/**
 * Runs once a press has settled. The static doublePress flag picks the double-press or the
 * single-press path.
 */
final class HeadsetPressTask implements Runnable {
    final MediaButtonIntentReceiver receiver;
    private final int pressMode;
    private final Context context;

    HeadsetPressTask(MediaButtonIntentReceiver headsetButtonCommand, int pressMode, Context context) {
        this.receiver = headsetButtonCommand;
        this.pressMode = pressMode;
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (MediaButtonIntentReceiver.doublePress) {
            Log.w("ACTION", "DOUBLE_HEADSET_PRESSED");
            if (MusicUtils.isEnableHeadsetControl()) {
                MediaButtonIntentReceiver.onDoublePress(this.receiver, this.pressMode, this.context);
            }
        } else {
            Log.w("ACTION", "SINGLE_HEADSET_PRESSED");
            if (MusicUtils.isEnableHeadsetControl()) {
                MediaButtonIntentReceiver.onSinglePress(this.receiver, this.pressMode, this.context);
            }
        }
        // Both flags are cleared even when headset control is off, so the next press always starts
        // a new sequence.
        MediaButtonIntentReceiver.pressPending = false;
        MediaButtonIntentReceiver.doublePress = false;
    }
}
