/*
 * Radio-button listener that stores whether a double click changes the volume. When its button
 * becomes checked, option 0 sets the flag to true and any other option sets it to false.
 */
package com.norsarix.xplayp.activities;

import android.widget.CompoundButton;

import com.norsarix.xplayp.core.MusicUtils;

final class HeadsetRadioListener implements CompoundButton.OnCheckedChangeListener
{
	final SettingsHeadsetActivity activity;
	private final int option;

	HeadsetRadioListener(final SettingsHeadsetActivity activity, final int option)
	{
		this.activity = activity;
		this.option = option;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
	{
		// Unchecking is ignored, so only the newly checked button in the group writes the setting.
		if (isChecked)
		{
			if (option == 0)
			{
				MusicUtils.setChangeVolumeOnDoubleClick(true);
			}
			else
			{
				MusicUtils.setChangeVolumeOnDoubleClick(false);
			}
		}
	}
}
