/*
 * Switch listener that passes each checked-state change to MusicUtils.setEnableHeadsetControl, so
 * the stored setting follows the toggle both on and off.
 */
package com.norsarix.xplayp.activities;

import android.widget.CompoundButton;

import com.norsarix.xplayp.core.MusicUtils;

final class HeadsetToggleOneListener implements CompoundButton.OnCheckedChangeListener
{
	final SettingsHeadsetActivity activity;

	HeadsetToggleOneListener(final SettingsHeadsetActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
	{
		MusicUtils.setEnableHeadsetControl(isChecked);
	}
}
