/*
 * Switch listener that passes each checked-state change to MusicUtils.setShowAlbumArt, so the
 * stored setting follows the toggle both on and off.
 */
package com.norsarix.xplayp.activities;

import android.widget.CompoundButton;

import com.norsarix.xplayp.core.MusicUtils;

final class LockToggleTwoListener implements CompoundButton.OnCheckedChangeListener
{
	final SettingsLockActivity activity;

	LockToggleTwoListener(final SettingsLockActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
	{
		MusicUtils.setShowAlbumArt(isChecked);
	}
}
