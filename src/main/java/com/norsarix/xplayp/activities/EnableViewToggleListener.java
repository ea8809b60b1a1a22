/*
 * Switch listener that stores the visualizer-enabled setting through MusicUtils and then applies
 * the same state to the object returned by MusicUtils.getVisualizer.
 */
package com.norsarix.xplayp.activities;

import android.widget.CompoundButton;

import com.norsarix.xplayp.core.MusicUtils;

final class EnableViewToggleListener implements CompoundButton.OnCheckedChangeListener
{
	final SettingsCommonActivity activity;

	EnableViewToggleListener(final SettingsCommonActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
	{
		MusicUtils.setVisualizerEnabled(isChecked);

		activity.getApplicationContext();
		// Depends on getVisualizer returning an object at this point, because setEnabled is called
		// on it directly.
		MusicUtils.getVisualizer().setEnabled(isChecked);
	}
}
