/*
 * Builds the headset settings screen from MusicUtils values. Three checkboxes are shown first and
 * then wired to their own listener classes. Two radio groups get a listener per button, carrying
 * the button's index, and then the stored value checks one button. Since that check happens after
 * the listeners are attached, the matching listener is called during onCreate.
 */
package com.norsarix.xplayp.activities;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsarix.xplayp.core.MusicUtils;

public class SettingsHeadsetActivity extends InitialActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_headset_activity);
		((TextView) findViewById(R.id.textViewHeaderTop))
				.setText(XplaypActivity.getResourceString(R.string.Headset_settings));
		RelativeLayout rlayout = (RelativeLayout) findViewById(R.id.ItemIsEnableHeadsetControl);
		// The checkbox id is shared by all rows, so it is looked up inside this row's layout.
		CheckBox checkBox = (CheckBox) rlayout.findViewById(R.id.checkBox1);
		checkBox.setChecked(MusicUtils.isEnableHeadsetControl());
		checkBox.setOnCheckedChangeListener(new HeadsetToggleOneListener(
				SettingsHeadsetActivity.this));
		RelativeLayout autoPlayOnConnectRow = (RelativeLayout) findViewById(R.id.ItemIsAutoPlayOnConnect);
		CheckBox autoPlayOnConnectCheckBox = (CheckBox) autoPlayOnConnectRow.findViewById(R.id.checkBox1);
		autoPlayOnConnectCheckBox.setChecked(MusicUtils.isAutoPlayOnConnect());
		autoPlayOnConnectCheckBox.setOnCheckedChangeListener(new HeadsetToggleTwoListener(
				SettingsHeadsetActivity.this));

		RelativeLayout playSystemSoundRow = (RelativeLayout) findViewById(R.id.ItemIsPlaySystemSound);
		CheckBox playSystemSoundCheckBox = (CheckBox) playSystemSoundRow.findViewById(R.id.checkBox1);
		playSystemSoundCheckBox.setChecked(MusicUtils.isPlaySystemSound());
		playSystemSoundCheckBox.setOnCheckedChangeListener(new HeadsetToggleThreeListener(
				SettingsHeadsetActivity.this));

		RelativeLayout changeVolumeOnDoubleClickRow = (RelativeLayout) findViewById(R.id.ItemIsChangeVolumeOnDoubleClick);
		RadioGroup changeVolumeOnDoubleClickGroup = (RadioGroup) changeVolumeOnDoubleClickRow
				.findViewById(R.id.RadioGroup);
		// list of radios
		for (int i = 0; i < changeVolumeOnDoubleClickGroup.getChildCount(); ++i) {
			// A listener instance per button, carrying its position, lets one listener class tell
			// the options apart.
			RadioButton radio = (RadioButton) changeVolumeOnDoubleClickGroup.getChildAt(i);
			// create listener with unique index
			radio.setOnCheckedChangeListener(new HeadsetRadioListener(
					SettingsHeadsetActivity.this, i));
		}
		// true selects child 0 and false selects child 1, so exactly one button ends up checked
		// for this group.
		if (MusicUtils.isChangeVolumeOnDoubleClick()) {
			RadioButton button = (RadioButton) changeVolumeOnDoubleClickGroup.getChildAt(0);
			button.setChecked(true);
		} else {
			RadioButton button = (RadioButton) changeVolumeOnDoubleClickGroup.getChildAt(1);
			button.setChecked(true);
		}

		RelativeLayout seekSpeedLongClickRow = (RelativeLayout) findViewById(R.id.ItemSeekSpeedLongClick);
		RadioGroup seekSpeedLongClickGroup = (RadioGroup) seekSpeedLongClickRow
				.findViewById(R.id.RadioGroup);
		// list of radios
		for (int i = 0; i < seekSpeedLongClickGroup.getChildCount(); ++i) {
			RadioButton radio = (RadioButton) seekSpeedLongClickGroup.getChildAt(i);
			// create listener with unique index
			radio.setOnCheckedChangeListener(new SeekSpeedRadioListener(
					SettingsHeadsetActivity.this, i));
		}
		// The stored speed is matched by exact float equality: 0.1f to child 0, 0.25f to child 1,
		// 0.3f to child 2. For example, 0.25f checks the second button. A value equal to none of
		// these leaves the group unchecked.
		if (MusicUtils.getSeekSpeedLongClick() == 0.1f) {
			RadioButton button = (RadioButton) seekSpeedLongClickGroup.getChildAt(0);
			button.setChecked(true);
		}
		if (MusicUtils.getSeekSpeedLongClick() == 0.25f) {
			RadioButton button = (RadioButton) seekSpeedLongClickGroup.getChildAt(1);
			button.setChecked(true);
		}
		if (MusicUtils.getSeekSpeedLongClick() == 0.3f) {
			RadioButton button = (RadioButton) seekSpeedLongClickGroup.getChildAt(2);
			button.setChecked(true);
		}

	}
}
