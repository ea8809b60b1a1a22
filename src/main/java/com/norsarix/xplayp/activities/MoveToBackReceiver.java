/*
 * Broadcast receiver that sends the activity's whole task to the background when an intent with
 * the MOVE_TO_BACK action arrives. Any other action is ignored. Passing true moves the task
 * whether or not this activity is its root.
 */
package com.norsarix.xplayp.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Ресивер, который уводит задачу в фон при получении MOVE_TO_BACK
 *
 */
final class MoveToBackReceiver extends BroadcastReceiver {

    final InitialActivity activity;

    MoveToBackReceiver(InitialActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals("MOVE_TO_BACK"))
            activity.moveTaskToBack(true);
    }
}
