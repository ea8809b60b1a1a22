/*
 * Seek-bar listener that saves the album-art transparency and shows the same number in a text
 * label of SettingsInterface.
 */
package com.norsarix.xplayp.activities;

import android.widget.SeekBar;

import com.norsarix.xplayp.core.MusicUtils;

final class SeekBarTextListener implements SeekBar.OnSeekBarChangeListener
{
	final SettingsInterface settings;

	SeekBarTextListener(final SettingsInterface settings)
	{
		this.settings = settings;
	}

	@Override
	public void onStopTrackingTouch(final SeekBar seekBar)
	{
	}

	@Override
	public void onStartTrackingTouch(final SeekBar seekBar)
	{
	}

	@Override
	public void onProgressChanged(final SeekBar seekBar, final int progress,
			final boolean fromUser)
	{
		// Only user drags are handled, so a programmatic setProgress call neither writes the
		// setting nor changes the label.
		if (fromUser)
		{
			MusicUtils.setAlbumArtMainTransparency(progress);
			// Concatenating with an empty string gives the decimal text, so a progress of 42 shows
			// "42".
			settings.albumArtTransparencyValue.setText(progress+"");
		}
	}
}
