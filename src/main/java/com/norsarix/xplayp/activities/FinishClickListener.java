/*
 * Closes the player screen when the bound view is clicked, by finishing PlayerScreen2Activity.
 */
package com.norsarix.xplayp.activities;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

	final PlayerScreen2Activity activity;

	FinishClickListener(PlayerScreen2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		activity.finish();
	}

}
