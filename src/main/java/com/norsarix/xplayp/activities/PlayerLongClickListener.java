/*
 * Opens the visualization dialog of PlayerScreen2Activity when the bound view is long-pressed.
 */
package com.norsarix.xplayp.activities;

import android.view.View;

final class PlayerLongClickListener implements View.OnLongClickListener {
	final PlayerScreen2Activity activity;

	PlayerLongClickListener(PlayerScreen2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onLongClick(final View view) {
		activity.showVisualizationDialog();
		// Returning false reports the long press as not consumed.
		return false;
	}

}
