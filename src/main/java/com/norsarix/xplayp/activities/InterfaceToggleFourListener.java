/*
 * Switch listener that passes each checked-state change to MusicUtils.setHideAllIcons, so the
 * stored setting follows the toggle both on and off.
 */
package com.norsarix.xplayp.activities;

import android.widget.CompoundButton;

import com.norsarix.xplayp.core.MusicUtils;

final class InterfaceToggleFourListener implements CompoundButton.OnCheckedChangeListener
{
	final SettingsInterface settings;

	InterfaceToggleFourListener(final SettingsInterface settings)
	{
		this.settings = settings;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
	{
		MusicUtils.setHideAllIcons(isChecked);
	}
}
