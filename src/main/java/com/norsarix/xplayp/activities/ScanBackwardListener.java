package com.norsarix.xplayp.activities;

import android.os.RemoteException;

import com.norsarix.xplayp.core.PlaybackListener;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Passes each playback update to the player screen's backward scan, with a long vibration and a
 * logged stack trace when the service call fails.
 */
final class ScanBackwardListener implements PlaybackListener {
	final PlayerScreen2Activity activity;

	ScanBackwardListener(PlayerScreen2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onUpdate(final long elapsedMs, final int repeatCount) {
		try {
			// Argument order differs from onUpdate, with repeatCount before elapsedMs.
			activity.scanBackward(repeatCount, elapsedMs);
		} catch (final RemoteException e) {
			// A 2000 ms vibration reports the failed call to the user.
			activity.vibrator.vibrate(2000);
			final StringWriter result = new StringWriter();
			final PrintWriter printWriter = new PrintWriter(result);
			e.printStackTrace(printWriter);
			activity.logException(result.toString());
			e.printStackTrace();
		}
	}
}
