/*
 * Radio listener that sets the long-click seek speed when its button becomes checked. Option 0
 * gives 0.1, option 1 gives 0.25 and option 2 gives 0.3.
 */
package com.norsarix.xplayp.activities;

import android.widget.CompoundButton;

import com.norsarix.xplayp.core.MusicUtils;

final class SeekSpeedRadioListener implements CompoundButton.OnCheckedChangeListener
{
	final SettingsHeadsetActivity activity;
	private final int option;

	SeekSpeedRadioListener(final SettingsHeadsetActivity activity, final int option)
	{
		this.activity = activity;
		this.option = option;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
	{
		if (isChecked)
		{
			// The three checks are independent, so an option outside 0 to 2 matches none of them
			// and leaves the speed unchanged.
			if (option == 0)
			{
				MusicUtils.setSeekSpeedLongClick(0.1f);
			}
			if (option == 1)
			{
				MusicUtils.setSeekSpeedLongClick(0.25f);
			}
			if (option == 2)
			{
				MusicUtils.setSeekSpeedLongClick(0.3f);
			}
		}
	}
}
