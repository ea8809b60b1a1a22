/*
 * Runs one deferred headset-button action. It reads the receiver's static doublePress flag to
 * choose the double-press or single-press handler, and logs which case ran. It dispatches only
 * while headset control is enabled.
 */
package com.norsarix.xplayp.core;

import android.content.Context;
import android.util.Log;

final class HeadsetPressTask implements Runnable {
    final MediaButtonIntentReceiver receiver;
    private final int keyCode;
    private final Context context;

    HeadsetPressTask(MediaButtonIntentReceiver receiver, int keyCode, Context context) {
        this.receiver = receiver;
        this.keyCode = keyCode;
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (MediaButtonIntentReceiver.doublePress) {
            Log.w("ACTION", "DOUBLE_HEADSET_PRESSED");
            if (MusicUtils.isEnableHeadsetControl()) {
                MediaButtonIntentReceiver.onDoublePress(this.receiver, this.keyCode, this.context);
            }
        } else {
            Log.w("ACTION", "SINGLE_HEADSET_PRESSED");
            if (MusicUtils.isEnableHeadsetControl()) {
                MediaButtonIntentReceiver.onSinglePress(this.receiver, this.keyCode, this.context);
            }
        }
        // Both flags are cleared after every run, even when headset control is disabled, so the
        // next press starts a fresh single-or-double decision.
        MediaButtonIntentReceiver.pressPending = false;
        MediaButtonIntentReceiver.doublePress = false;
    }
}
