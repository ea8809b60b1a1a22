/*
 * Links the activity to the playback service. On connect it wraps the binder in the player
 * interface, stores it on the activity and signals readiness; on disconnect it clears the stored
 * reference.
 */
package com.norsarix.xplayp.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.norsarix.xplayp.core.PlayerCoreStub;

/**
 * Подключение к сервису проигрывания
 *
 */
final class MusicServiceConnection implements ServiceConnection {

    final InitialActivity activity;

    MusicServiceConnection(InitialActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {

        // playerService is set before onServiceReady, so code run from there can call the service.
        activity.playerService = PlayerCoreStub.asInterface(service);
        activity.onServiceReady();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {

        // Callers must check for null after an unexpected disconnect.
        activity.playerService = null;
    }
}
