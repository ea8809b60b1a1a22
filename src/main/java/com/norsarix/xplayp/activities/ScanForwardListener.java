/*
 * Adapts PlaybackListener updates to PlayerScreen2Activity.scanForward, handing each update's
 * repeat count and elapsed milliseconds to the activity.
 */
package com.norsarix.xplayp.activities;

import android.os.RemoteException;

import com.norsarix.xplayp.core.PlaybackListener;

final class ScanForwardListener implements PlaybackListener {
	/**
	 * Every update goes to this one screen.
	 */
	final PlayerScreen2Activity activity;

	ScanForwardListener(PlayerScreen2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onUpdate(final long elapsedMs, final int repeatCount) {
		try {
			// Forwards with repeatCount first. A remote failure is only logged.
			activity.scanForward(repeatCount, elapsedMs);
		} catch (final RemoteException e) {
			e.printStackTrace();
		}
	}

}
