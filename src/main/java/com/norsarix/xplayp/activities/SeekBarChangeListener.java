/*
 * Seeks the bound player service while the user drags the seek bar, limited to one seek every 250
 * ms, and hands the end of the drag to PlayerScreen2Activity.finishSeek.
 */
package com.norsarix.xplayp.activities;

import android.os.RemoteException;
import android.os.SystemClock;
import android.widget.SeekBar;

import java.io.PrintWriter;
import java.io.StringWriter;

final class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
	final PlayerScreen2Activity activity;

	SeekBarChangeListener(PlayerScreen2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStartTrackingTouch(final SeekBar view) {
		// Resetting to 0 lets the first move of a new drag seek at once, because uptime since boot
		// is far above 250 ms.
		activity.lastSeekDelta = 0L;
	}

	@Override
	public final void onProgressChanged(final SeekBar view,
			final int progress, final boolean fromUser) {
		if (fromUser && (activity.playerService != null)) {
			long now = SystemClock.elapsedRealtime();
			// Seek at most once every 250 ms while dragging
			if ((now - activity.lastSeekDelta) > 250) {
				activity.lastSeekDelta = now;
				try {
					activity.playerService.seekTo(progress);
				} catch (RemoteException e) {
					// A 6000 ms vibration reports the failed seek.
					activity.vibrator.vibrate(6000);
					final StringWriter result = new StringWriter();
					final PrintWriter printWriter = new PrintWriter(result);
					e.printStackTrace(printWriter);
					activity.logException(result.toString());
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public final void onStopTrackingTouch(final SeekBar view) {
		// Whatever position was reached during the drag is settled by finishSeek.
		PlayerScreen2Activity.finishSeek(activity);
	}
}
