/*
 * Skips to the next track in the player service's list when clicked, then refreshes the play
 * button and track display of PlayerScreen2Activity.
 */
package com.norsarix.xplayp.activities;

import android.os.RemoteException;
import android.view.View;

final class NextButtonClickListener implements View.OnClickListener {
	final PlayerScreen2Activity activity;

	NextButtonClickListener(PlayerScreen2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		if (activity.playerService != null) {
			try {
				activity.playerService.playNextInList();
				activity.updatePlayButton();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		// Runs even when no service is bound, so the display is refreshed either way.
		activity.refreshTrackInfo(true);
	}
}
