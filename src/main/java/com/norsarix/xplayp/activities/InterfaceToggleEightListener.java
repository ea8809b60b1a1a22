/*
 * Switch listener that passes each checked-state change to
 * MusicUtils.setShowVisualizerEqualizerButtons, so the stored setting follows the toggle both on
 * and off.
 */
package com.norsarix.xplayp.activities;

import android.widget.CompoundButton;

import com.norsarix.xplayp.core.MusicUtils;

final class InterfaceToggleEightListener implements CompoundButton.OnCheckedChangeListener
{
	final SettingsInterface settings;

	InterfaceToggleEightListener(final SettingsInterface settings)
	{
		this.settings = settings;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
	{
		MusicUtils.setShowVisualizerEqualizerButtons(isChecked);
	}
}
