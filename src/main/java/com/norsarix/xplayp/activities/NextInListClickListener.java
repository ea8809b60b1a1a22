/*
 * Moves the visualizer to the next type in MusicUtils.visualizationTypes, wrapping to the first,
 * and does so only while the visualizer is enabled.
 */
package com.norsarix.xplayp.activities;

import android.view.View;

import com.norsarix.xplayp.core.MusicUtils;

final class NextInListClickListener implements View.OnClickListener {
	final PlayerScreen2Activity activity;

	NextInListClickListener(PlayerScreen2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		// Cycles to the next visualization type, wrapping around to the first
		if (MusicUtils.isVisualizerEnabled()) {
			String curValue = MusicUtils.getVisualizationType();
			String newValue = "";
			// With types [A, B, C] and current C, the match is at i = 2, and 3 is not less than 3,
			// so A is chosen. A current value missing from the array changes nothing.
			for (int i = 0; i < MusicUtils.visualizationTypes.length; i++) {
				if (MusicUtils.visualizationTypes[i].equals(curValue)) {
					if (i + 1 < MusicUtils.visualizationTypes.length)
						newValue = MusicUtils.visualizationTypes[i + 1];
					else
						newValue = MusicUtils.visualizationTypes[0];
					MusicUtils.setVisualizationType(newValue);
					break;
				}
			}
			return;
		}
	}
}
