/*
 * Cycles the stored repeat mode on each click from NoRepeat to RepeatList to RepeatTrack and back
 * to NoRepeat, shows a toast naming the new mode, and redraws the repeat and shuffle buttons.
 */
package com.norsarix.xplayp.activities;

import android.view.View;

import com.norsarix.xplayp.core.MusicUtils;

final class RepeatModeClickListener implements View.OnClickListener {
	final PlayerScreen2Activity activity;

	RepeatModeClickListener(PlayerScreen2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		if (MusicUtils.getPlayerRepeat().equals("NoRepeat")) {
			MusicUtils.setPlayerRepeat("RepeatList");
			activity.showToast(XplaypActivity.getResourceString(R.string.Repeat_list));
		} else {
			if (MusicUtils.getPlayerRepeat().equals("RepeatList")) {
				MusicUtils.setPlayerRepeat("RepeatTrack");
				activity.showToast(XplaypActivity.getResourceString(R.string.Repeat_track));
			} else {
				// Only RepeatTrack is rewritten here; any other stored value keeps its value, yet
				// the off toast below is still shown.
				if (MusicUtils.getPlayerRepeat().equals("RepeatTrack")) {
					MusicUtils.setPlayerRepeat("NoRepeat");
				}
				activity.showToast(XplaypActivity.getResourceString(R.string.Repeat_off));
			}
		}
		activity.updateRepeatShuffleButtons();
	}
}
