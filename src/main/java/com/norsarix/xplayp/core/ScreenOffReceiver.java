/*
 * On a screen-off broadcast while the core's player is playing, this enables the shared
 * visualizer, stores the current screen state in LockVisualizationDialog.screenOn, and asks
 * PlayerCore to show the lock screen.
 */
package com.norsarix.xplayp.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

import com.norsarix.xplayp.activities.LockVisualizationDialog;

final class ScreenOffReceiver extends BroadcastReceiver {
    final PlayerCore core;

    ScreenOffReceiver(PlayerCore core) {
        this.core = core;
    }

    public final void onReceive(Context context, Intent intent) {
        Log.w("ACTION", "IS_RECEIVE");
        String action = intent.getAction();
        // Other actions, a null player or a paused player end the call with nothing done beyond
        // logging.
        if ("android.intent.action.SCREEN_OFF".equals(action) && this.core.mediaPlayer != null && this.core.mediaPlayer.isPlaying()) {
            this.core.getApplicationContext();
            MusicUtils.getVisualizer().setEnabled(true);
            LockVisualizationDialog.screenOn = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isScreenOn();
            Log.w("ACTION", "LockVisualizationDialog.isScreenOn = " + LockVisualizationDialog.screenOn);
            PlayerCore.showLockScreen(this.core.getApplicationContext());
        }
    }
}
