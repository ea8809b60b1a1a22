/*
 * Reads the current track's bitrate and sample rate off the UI thread, then hands them to
 * TrackInfoUpdater on the UI thread of PlayerScreen2Activity.
 */
package com.norsarix.xplayp.activities;

import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.model.DetailedTrackItem;

import java.util.HashMap;

final class TrackInfoLoader implements Runnable {
	final PlayerScreen2Activity activity;

	TrackInfoLoader(PlayerScreen2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
			try {
				final HashMap map = MusicUtils
						.readBasicAudioInfo(((DetailedTrackItem) MusicUtils.getTrackList().get(
								MusicUtils.getCurrentTrackNumber())).path);

				// Views may only be changed on the UI thread, so the result is posted there.
				activity.runOnUiThread(new TrackInfoUpdater(this, map));

			} catch (final Exception ex) {
			}
	}
}
