package com.norsarix.xplayp.activities;

import android.view.View;

import com.norsarix.xplayp.core.MusicUtils;

final class ShuffleToggleClickListener implements android.view.View.OnClickListener {
	final PlayerScreen2Activity activity;

	ShuffleToggleClickListener(PlayerScreen2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		// Flips the stored shuffle flag and shows its new state. updateRepeatShuffleButtons runs in both
		// cases.
		if (MusicUtils.isShuffle()) {
			MusicUtils.setShuffle(false);
			activity.showToast(XplaypActivity.getResourceString(R.string.Shuffle_off));
		} else {
			MusicUtils.setShuffle(true);
			activity.showToast(XplaypActivity.getResourceString(R.string.Shuffle_on));
		}
		activity.updateRepeatShuffleButtons();
	}
}
