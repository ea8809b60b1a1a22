/*
 * Switch listener for the equalizer. It first stores the enabled state through MusicUtils and then
 * asks the equalizer's player service, over its remote interface, to apply the same state.
 */
package com.norsarix.xplayp.activities;

import android.os.RemoteException;
import android.widget.CompoundButton;

import com.norsarix.xplayp.core.MusicUtils;

final class EqualizerToggleListener implements CompoundButton.OnCheckedChangeListener
{
	final EqualizerMain equalizer;

	EqualizerToggleListener(final EqualizerMain equalizer)
	{
		this.equalizer = equalizer;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
	{
		MusicUtils.setEqEnabled(isChecked);
		try
		{
			// A RemoteException is only printed, so the stored setting stays changed even when the
			// service call fails.
			equalizer.playerService.setEqualizerEnabled(isChecked);
		}
		catch (final RemoteException e)
		{
			e.printStackTrace();
		}
	}
}
