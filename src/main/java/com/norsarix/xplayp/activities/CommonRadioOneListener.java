/*
 * Radio-button listener that stores whether "previous" starts the track again. When its button
 * becomes checked, option 0 sets MusicUtils.setPreviousStartAgain to true and any other option
 * sets it to false.
 */
package com.norsarix.xplayp.activities;

import android.widget.CompoundButton;

import com.norsarix.xplayp.core.MusicUtils;

final class CommonRadioOneListener implements CompoundButton.OnCheckedChangeListener
{
	final SettingsCommonActivity activity;
	private final int option;

	CommonRadioOneListener(final SettingsCommonActivity activity, final int option)
	{
		this.activity = activity;
		this.option = option;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
	{
		// Unchecking is ignored, so in a group only the newly checked button writes the setting.
		if (isChecked)
		{
			if (option == 0)
			{
				MusicUtils.setPreviousStartAgain(true);
			}
			else
			{
				MusicUtils.setPreviousStartAgain(false);
			}
		}
	}
}
