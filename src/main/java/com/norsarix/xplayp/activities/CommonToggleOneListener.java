/*
 * Switch listener that passes each checked-state change to MusicUtils.setAutoPlay, so the stored
 * setting follows the toggle both on and off.
 */
package com.norsarix.xplayp.activities;

import android.widget.CompoundButton;

import com.norsarix.xplayp.core.MusicUtils;

final class CommonToggleOneListener implements CompoundButton.OnCheckedChangeListener
{
	final SettingsCommonActivity activity;

	CommonToggleOneListener(final SettingsCommonActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
	{
		MusicUtils.setAutoPlay(isChecked);
	}
}
