/*
 * Switch listener that stores the hide-bar-in-library setting and then asks SettingsInterface to
 * reapply its window flags.
 */
package com.norsarix.xplayp.activities;

import android.widget.CompoundButton;

import com.norsarix.xplayp.core.MusicUtils;

final class InterfaceToggleOneListener implements CompoundButton.OnCheckedChangeListener
{
	final SettingsInterface settings;

	InterfaceToggleOneListener(final SettingsInterface settings)
	{
		this.settings = settings;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
	{
		MusicUtils.setHideBarInLibrary(isChecked);
		// Called after the setter, so the flags are applied with the new value already stored.
		settings.applyWindowFlags();
	}
}
