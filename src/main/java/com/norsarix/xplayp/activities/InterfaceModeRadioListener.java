/*
 * Radio listener for the background choice in SettingsInterface, acting only when its button
 * becomes checked. Option 0 clears the stored background image path and refreshes the image
 * selection. Any other option checks the group's second radio button and shows the select-image
 * button.
 */
package com.norsarix.xplayp.activities;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.norsarix.xplayp.core.MusicUtils;

final class InterfaceModeRadioListener implements CompoundButton.OnCheckedChangeListener
{
	final SettingsInterface settings;
	private final int option;

	InterfaceModeRadioListener(final SettingsInterface settings, final int option)
	{
		this.settings = settings;
		this.option = option;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
	{
		if (isChecked)
		{
			if (option == 0)
			{
				MusicUtils.setBackgroundImagePath("");
				// Runs after the path is cleared, so the refresh sees the new value if it reads it
				// from MusicUtils.
				settings.refreshImageSelection();
			}
			else
			{
				((RadioButton) settings.backgroundGroup.getChildAt(1)).setChecked(true);
				// Makes the button visible so an image can be picked for this mode.
				settings.selectImageButton.setVisibility(View.VISIBLE);
			}
		}
	}
}
