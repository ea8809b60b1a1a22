/*
 * Radio-button listener for the unlock style, acting only when its button becomes checked. The
 * mapping is inverted compared with the other radio listeners: option 0 turns compact unlock off
 * and any other option turns it on.
 */
package com.norsarix.xplayp.activities;

import android.widget.CompoundButton;

import com.norsarix.xplayp.core.MusicUtils;

final class LockRadioListener implements CompoundButton.OnCheckedChangeListener
{
	final SettingsLockActivity activity;
	private final int option;

	LockRadioListener(final SettingsLockActivity activity, final int option)
	{
		this.activity = activity;
		this.option = option;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
	{
		if (isChecked)
		{
			if (option == 0)
			{
				MusicUtils.setCompactUnlock(false);
			}
			else
			{
				MusicUtils.setCompactUnlock(true);
			}
		}
	}
}
