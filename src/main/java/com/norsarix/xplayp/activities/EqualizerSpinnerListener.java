/*
 * Applies the equalizer preset picked in EqualizerMain's spinner. It looks the name up in the
 * activity's presetStore, makes the match the current preset in MusicUtils, applies it, moves the
 * band sliders to it, and hides the edit and delete buttons for the preset named Manual.
 */
package com.norsarix.xplayp.activities;

import android.view.View;
import android.widget.AdapterView;

import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.model.EqualizerPreset;

final class EqualizerSpinnerListener implements AdapterView.OnItemSelectedListener {

	final EqualizerMain activity;

	EqualizerSpinnerListener(EqualizerMain activity) {
		this.activity = activity;
	}

	public void onItemSelected(AdapterView parent, View view, int pos, long id) {
		// Selections are ignored while bandTouchActive is true.
		if (!activity.bandTouchActive) {
			final String selectedText = (String) parent.getItemAtPosition(pos);
			final EqualizerPreset preset = activity.presetStore
					.getPreset(selectedText);	
			// An unknown name leaves the current preset unchanged, and that preset is still
			// applied again below.
			if (preset != null)
				MusicUtils.setCurrentPreset(preset);
			activity.applyPreset(MusicUtils.getCurrentPreset());
			// Uses the same current preset as applyPreset, so the sliders match what was just
			// applied.
			EqualizerMain.updateBandSliders(activity, MusicUtils.getCurrentPreset());
			// The manual preset cannot be edited or deleted
			if (MusicUtils.getCurrentPreset().name.equals("Manual")) {
				activity.deletePresetButton.setVisibility(View.GONE);
				activity.editPresetButton.setVisibility(View.GONE);
			} else {
				activity.deletePresetButton.setVisibility(View.VISIBLE);
				activity.editPresetButton.setVisibility(View.VISIBLE);
			}
		}
	}

	public void onNothingSelected(AdapterView parent) {
	}

};
