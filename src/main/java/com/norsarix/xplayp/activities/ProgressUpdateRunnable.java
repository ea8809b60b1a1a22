/*
 * Drives the progress display from a background thread by posting a message to uiHandler about
 * every 500 ms while the player screen is resumed.
 */
package com.norsarix.xplayp.activities;

import java.io.PrintWriter;
import java.io.StringWriter;

final class ProgressUpdateRunnable implements Runnable {
	final PlayerScreen2Activity activity;

	ProgressUpdateRunnable(PlayerScreen2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			// Checked only between sleeps, so the loop can post one more message up to 500 ms
			// after resumed turns false.
			while (activity.resumed) {
				activity.uiHandler.sendMessage(activity.uiHandler.obtainMessage());
				Thread.sleep(500L);
			}
		} catch (final InterruptedException e) {
			final StringWriter result = new StringWriter();
			final PrintWriter printWriter = new PrintWriter(result);
			e.printStackTrace(printWriter);
			activity.logException(result.toString());
			e.printStackTrace();
		}
	}
}
