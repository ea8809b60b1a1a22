/*
 * Radio listener that stores the seek type as a string when its button becomes checked. Option 0
 * maps to "Progressive", 1 to "Linear5", 2 to "Linear10" and 3 to "Linear20".
 */
package com.norsarix.xplayp.activities;

import android.widget.CompoundButton;

import com.norsarix.xplayp.core.MusicUtils;

final class SeekTypeRadioListener implements CompoundButton.OnCheckedChangeListener
{
	final SettingsCommonActivity activity;
	private final int option;

	SeekTypeRadioListener(final SettingsCommonActivity activity, final int option)
	{
		this.activity = activity;
		this.option = option;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
	{
		if (isChecked)
		{
			// An option outside 0 to 3 matches no branch and leaves the seek type unchanged.
			// Unchecking does nothing.
			if (option == 0)
			{
				MusicUtils.setSeekType("Progressive");
			}
			if (option == 1)
			{
				MusicUtils.setSeekType("Linear5");
			}
			if (option == 2)
			{
				MusicUtils.setSeekType("Linear10");
			}
			if (option == 3)
			{
				MusicUtils.setSeekType("Linear20");
			}
		}
	}
}
