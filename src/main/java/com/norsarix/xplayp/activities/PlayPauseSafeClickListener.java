/*
 * Toggles playback like PlayPauseClickListener2, but catches any exception and refreshes the full
 * track display instead of only the play button.
 */
package com.norsarix.xplayp.activities;

import android.view.View;

import java.io.PrintWriter;
import java.io.StringWriter;

final class PlayPauseSafeClickListener implements View.OnClickListener {
	final PlayerScreen2Activity activity;

	PlayPauseSafeClickListener(final PlayerScreen2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		try {
			if (activity.playerService != null) {
				if (activity.playerService.isPlaying()) {
					activity.playerService.pausePlayback();
				} else {
					activity.playerService.startPlayback();
				}
			}
		} catch (final Exception e) {
			// The stack trace is written to a string, so logException receives the full trace text
			// as well as the console copy.
			final StringWriter result = new StringWriter();
			final PrintWriter printWriter = new PrintWriter(result);
			e.printStackTrace(printWriter);
			activity.logException(result.toString());
			e.printStackTrace();
		}
		// Runs after success, failure or with no bound service, so the screen matches whatever
		// state playback is left in.
		activity.refreshTrackInfo(true);
	}

}
