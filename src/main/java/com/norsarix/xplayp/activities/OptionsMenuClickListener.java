package com.norsarix.xplayp.activities;

import android.view.View;

final class OptionsMenuClickListener implements View.OnClickListener {
	final PlayerScreen2Activity activity;

	OptionsMenuClickListener(PlayerScreen2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		// Every click goes to showOptionsMenu, whatever view was clicked.
		activity.showOptionsMenu();
	}
}
