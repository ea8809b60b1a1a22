/*
 * Stops playback by pausing and rewinding the player service to position 0, then refreshes the
 * play button and track display.
 */
package com.norsarix.xplayp.activities;

import android.view.View;

final class StopButtonClickListener implements View.OnClickListener {
	final PlayerScreen2Activity activity;

	StopButtonClickListener(PlayerScreen2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		if (activity.playerService != null) {
			try {
				activity.playerService.pausePlayback();
				activity.playerService.seekTo(0);
				activity.updatePlayButton();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		activity.refreshTrackInfo(true);
	}
}
