/*
 * Refreshes the player screen's track display each time a message arrives, as long as the activity
 * is resumed; ProgressUpdateRunnable posts these messages.
 */
package com.norsarix.xplayp.activities;

import android.os.Handler;
import android.os.Message;

final class PlayerProgressHandler extends Handler {
	final PlayerScreen2Activity activity;

	PlayerProgressHandler(PlayerScreen2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		// Messages that arrive after the activity stops being resumed are dropped.
		if (activity.resumed) {
			activity.refreshTrackInfo(false);
		}
	}
}
