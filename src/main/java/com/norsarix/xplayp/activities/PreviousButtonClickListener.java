/*
 * Handles the previous button. When the restart option is on and the track has played for 2000 ms
 * or more, it restarts the current track; otherwise it goes to the previous track in the list.
 */
package com.norsarix.xplayp.activities;

import android.os.RemoteException;
import android.view.View;

import com.norsarix.xplayp.core.MusicUtils;

final class PreviousButtonClickListener implements View.OnClickListener {

	final PlayerScreen2Activity activity;

	PreviousButtonClickListener(PlayerScreen2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		if (activity.playerService != null) {
			try {
				if (MusicUtils.isPreviousStartAgain()) {
					// Example: at 1500 ms playback goes to the previous track, while at 5000 ms it
					// seeks to 0 and plays again.
					if (activity.playerService.getCurrentPosition() < 2000) {
						activity.playerService.playPreviousInList();
					} else {
						activity.playerService.seekTo(0);
						activity.playerService.startPlayback();
					}
				} else {
					activity.playerService.playPreviousInList();
					// The play button is updated only on this path.
					activity.updatePlayButton();
				}

			} catch (RemoteException e) {
				e.printStackTrace();
			}
			// Only reached when a service is bound, unlike the next button, which refreshes either
			// way.
			activity.refreshTrackInfo(true);
		}
	}
}
