/*
 * Toggles playback through the bound player service on each click, pausing when it is playing and
 * starting otherwise, then updates the play button.
 */
package com.norsarix.xplayp.activities;

import android.os.RemoteException;
import android.view.View;

final class PlayPauseClickListener2 implements View.OnClickListener {
	final PlayerScreen2Activity activity;

	PlayPauseClickListener2(PlayerScreen2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		if (activity.playerService != null) {
			try {
				if (activity.playerService.isPlaying()) {
					activity.playerService.pausePlayback();
				} else {
					activity.playerService.startPlayback();
				}
			} catch (final RemoteException e) {
				e.printStackTrace();
			}
		}
		// Runs even without a service or after a RemoteException, so the button always reflects
		// the state as it is now.
		activity.updatePlayButton();
	}

}
