package com.norsarix.xplayp.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;

/**
 * Stops playback when the SD card is ejected; when it is mounted again the current track is
 * prepared once more (not on the app's own rescan mounts, with no eject before) and PlayerCore is
 * started. The track list is not reloaded here: an empty list sends MEDIA_MOUNTED itself.
 */
final class MediaMountReceiver extends BroadcastReceiver {
    final PlayerCore core;
    boolean ejected = false;

    MediaMountReceiver(PlayerCore core) {
        this.core = core;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.w("ACTION", "MEDIA_ACTION = " + action);
        if (Intent.ACTION_MEDIA_EJECT.equals(action)) {
            ejected = true;
            try {
                this.core.binder.stopPlayback();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
            new Handler().postDelayed(new ServiceStarter(this), 1000);
            if (ejected) {
                ejected = false;
                this.core.prepareTrack();
            }
        }
    }
}
