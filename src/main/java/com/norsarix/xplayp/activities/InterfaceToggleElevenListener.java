/*
 * Switch listener that passes each checked-state change to MusicUtils.setHideSamplerate, so the
 * stored setting follows the toggle both on and off.
 */
package com.norsarix.xplayp.activities;

import android.widget.CompoundButton;

import com.norsarix.xplayp.core.MusicUtils;

final class InterfaceToggleElevenListener implements CompoundButton.OnCheckedChangeListener
{
	final SettingsInterface settings;

	InterfaceToggleElevenListener(final SettingsInterface settings)
	{
		this.settings = settings;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
	{
		MusicUtils.setHideSamplerate(isChecked);
	}
}
