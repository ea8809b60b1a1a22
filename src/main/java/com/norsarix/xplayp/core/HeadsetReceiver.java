/*
 * Broadcast receiver that turns headset unplug or noisy-audio events into a pause request and
 * plug-in events into a play request, sent to PlayerCore only when auto-play on connect is set.
 * MusicUtils' last-plugged-in flag stops repeat requests for a state already recorded, and the
 * static ignoreEvents flag mutes further events after each handled one until a runnable posted one
 * second later runs. getInstance hands out one shared receiver.
 */
package com.norsarix.xplayp.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

public class HeadsetReceiver extends BroadcastReceiver {
    /**
     * Static, so it mutes every instance of this receiver, not only the one that set it.
     */
    public static boolean ignoreEvents = false;
    private static HeadsetReceiver instance;
    /**
     * Becomes true on the first getInstance call and is never cleared in this class.
     */
    public static boolean registered = false;
    Handler handler = new Handler();

    /**
     * Lazily creates one shared instance, without synchronization.
     */
    public static HeadsetReceiver getInstance() {
        if (instance == null) {
            instance = new HeadsetReceiver();
        }
        registered = true;
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        MusicUtils.isLastPluggedIn();
        // A missing state extra gives -1, which matches neither the unplug (0) nor the plug (1)
        // branch, so such an intent is acted on only if its action is AUDIO_BECOMING_NOISY.
        int state = intent.getIntExtra("state", -1);
        if (!ignoreEvents) {
            String strAction = intent.getAction();
            String addit = "";
            if (strAction.equals("android.intent.action.HEADSET_PLUG")) {
                addit = new StringBuilder(String.valueOf(strAction)).append(" || state  = ").append(state).toString();
            }
            Log.w("ACTION", "HEADSET_ACTION = " + (strAction.equals("android.media.AUDIO_BECOMING_NOISY") ? strAction : addit));
            Intent sendIntent;
            // The pause request goes out only when auto-play is on and the last recorded state is
            // plugged in; the state is then recorded as unplugged, so a second unplug sends
            // nothing.
            if (strAction.equals("android.media.AUDIO_BECOMING_NOISY") || state == 0) {
                sendIntent = new Intent(context, PlayerCore.class);
                sendIntent.setAction("com.norsarix.core.headsetpauseaction");
                if (MusicUtils.isAutoPlayOnConnect()) {
                    if (MusicUtils.isLastPluggedIn()) {
                        context.startService(sendIntent);
                        MusicUtils.setLastPluggedIn(false);
                    }
                }
                // further headset events are ignored until the delayed reset runs
                ignoreEvents = true;
                new Handler().postDelayed(new HeadsetFlagClearRunnable(this), 1000);
            } else if (state == 1) {
                sendIntent = new Intent(context, PlayerCore.class);
                sendIntent.setAction("com.norsarix.core.headsetplayaction");
                if (MusicUtils.isAutoPlayOnConnect() && !MusicUtils.isLastPluggedIn()) {
                    context.startService(sendIntent);
                    MusicUtils.setLastPluggedIn(true);
                }
                ignoreEvents = true;
                new Handler().postDelayed(new HeadsetFlagResetRunnable(this), 1000);
            }
        }
    }
}
