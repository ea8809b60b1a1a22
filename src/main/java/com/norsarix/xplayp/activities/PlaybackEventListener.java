package com.norsarix.xplayp.activities;

import android.os.RemoteException;

import com.norsarix.xplayp.core.PlaybackListener;

final class PlaybackEventListener implements PlaybackListener {
	final PlayerScreen2Activity activity;

	PlaybackEventListener(PlayerScreen2Activity activity2) {
		this.activity = activity2;
	}

	@Override
	public final void onUpdate(final long track, final int totalTracks) {
		try {
			// Forwards with totalTracks first. A remote failure is only logged.
			activity.scanForward(totalTracks, track);
		} catch (final RemoteException e) {
			e.printStackTrace();
		}
	}

}
