/*
 * Starts the PlayerCore service when run, using the owning receiver's core as the context for both
 * the intent and startService.
 */
package com.norsarix.xplayp.core;

import android.content.Intent;

final class ServiceStarter implements Runnable {
    final MediaMountReceiver owner;

    ServiceStarter(MediaMountReceiver owner) {
        this.owner = owner;
    }

    public final void run() {
        Intent playerCoreIntent = new Intent(this.owner.core, PlayerCore.class);
        this.owner.core.startService(playerCoreIntent);
    }
}
