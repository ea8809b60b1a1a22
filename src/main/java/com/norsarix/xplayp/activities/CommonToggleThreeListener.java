/*
 * Switch listener that passes each checked-state change to MusicUtils.setFadeEffect, so the stored
 * setting follows the toggle both on and off.
 */
package com.norsarix.xplayp.activities;

import android.widget.CompoundButton;

import com.norsarix.xplayp.core.MusicUtils;

final class CommonToggleThreeListener implements CompoundButton.OnCheckedChangeListener
{
	final SettingsCommonActivity activity;

	CommonToggleThreeListener(final SettingsCommonActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
	{
		MusicUtils.setFadeEffect(isChecked);
	}
}
