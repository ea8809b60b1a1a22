package com.norsarix.xplayp.activities;

import android.view.View;

import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.core.VisualizerView;

final class EqualizerButtonClickListener implements View.OnClickListener {
	final PlayerScreen2Activity activity;

	EqualizerButtonClickListener(PlayerScreen2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		// The flag is cleared first, so capture callbacks stop drawing before the visualizer is
		// disabled and the equalizer opens over this screen.
		PlayerScreen2Activity.visualizerActive = false;

		VisualizerView.skipFrame = true;		
		
		MusicUtils.getVisualizer().setEnabled(false);
		activity.openEqualizer();
		VisualizerView.skipFrame = true;
	}
}
