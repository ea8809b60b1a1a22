/*
 * Pauses playback when the phone rings or a call goes off-hook, calling pausePlayback on the
 * core's binder. The core's pausedByRinging flag records whether a ring interrupted playback;
 * going off-hook resets it.
 */
package com.norsarix.xplayp.core;

import android.media.MediaPlayer;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

final class PlayerCorePhoneListener extends PhoneStateListener {
    final PlayerCore core;

    PlayerCorePhoneListener(PlayerCore core) {
        this.core = core;
    }

    public final void onCallStateChanged(int state, String incomingNumber) {
        // A null player is replaced first so the isPlaying checks below cannot fail on null.
        if (core.mediaPlayer == null) {
            core.mediaPlayer = new MediaPlayer();
        }
        switch (state) {
            // Idle and any other state end here and change nothing; nothing in this listener
            // resumes playback.
            default:
                return;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                // Going off-hook always clears pausedByRinging, whether or not anything was playing.
                core.pausedByRinging = false;
                if (core.mediaPlayer.isPlaying()) {
                    try {
                        core.binder.pausePlayback();
                        return;
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                return;
            case TelephonyManager.CALL_STATE_RINGING:
                if (core.mediaPlayer.isPlaying()) {
                    // pausedByRinging becomes true only when a ring interrupts active playback.
                    core.pausedByRinging = true;
                    try {
                        core.binder.pausePlayback();
                        return;
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                return;
        }
    }
}
