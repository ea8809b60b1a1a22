package com.norsarix.xplayp.activities;

import android.view.View;

final class PlayerLongClickListener implements View.OnLongClickListener {
	final PlayerScreen2Activity activity;

	PlayerLongClickListener(PlayerScreen2Activity activity2) {
		activity = activity2;
	}

	@Override
	public final boolean onLongClick(final View view) {
		activity.showVisualizationDialog();
		// Returning false leaves the long click unconsumed, so a plain click can still follow on
		// release.
		return false;
	}

}
