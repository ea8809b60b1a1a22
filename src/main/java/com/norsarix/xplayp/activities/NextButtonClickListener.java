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
		if (activity.mediaService != null) {
			try {
				// Only a RemoteException is caught here.
				activity.mediaService.next();
				PlayerScreen2Activity.updatePlayButton(activity);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		// Runs even with no bound service, so the track info is refreshed on every press.
		PlayerScreen2Activity.refreshTrackInfo(activity, true);
	}
}
