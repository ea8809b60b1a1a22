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
		// Each checkbox is restored before its listener is set, so startup fires no change
		// callbacks.
		CheckBox checkBox = (CheckBox) rlayout.findViewById(R.id.checkBox1);
		checkBox.setChecked(MusicUtils.isEnableHeadsetControl());
		checkBox.setOnCheckedChangeListener(new HeadsetToggleOneListener(
				SettingsHeadsetActivity.this));
		RelativeLayout rlayout2 = (RelativeLayout) findViewById(R.id.ItemIsAutoPlayOnConnect);
		CheckBox checkBox2 = (CheckBox) rlayout2.findViewById(R.id.checkBox1);
		checkBox2.setChecked(MusicUtils.isAutoPlayOnConnect());
		checkBox2.setOnCheckedChangeListener(new HeadsetToggleTwoListener(
				SettingsHeadsetActivity.this));

		RelativeLayout rlayout3 = (RelativeLayout) findViewById(R.id.ItemIsPlaySystemSound);
		CheckBox checkBox3 = (CheckBox) rlayout3.findViewById(R.id.checkBox1);
		checkBox3.setChecked(MusicUtils.isPlaySystemSound());
		checkBox3.setOnCheckedChangeListener(new HeadsetToggleThreeListener(
				SettingsHeadsetActivity.this));

		RelativeLayout rlayoutRadio2 = (RelativeLayout) findViewById(R.id.ItemIsChangeVolumeOnDoubleClick);
		RadioGroup radios2 = (RadioGroup) rlayoutRadio2
				.findViewById(R.id.RadioGroup);
		// list of radios
		for (int i = 0; i < radios2.getChildCount(); ++i) {
			RadioButton radio = (RadioButton) radios2.getChildAt(i);
			// create listener with unique index
			radio.setOnCheckedChangeListener(new HeadsetRadioListener(
					SettingsHeadsetActivity.this, i));
		}
		// true selects child 0 and false selects child 1.
		if (MusicUtils.isChangeVolumeOnDoubleClick()) {
			RadioButton bn = (RadioButton) radios2.getChildAt(0);
			bn.setChecked(true);
		} else {
			RadioButton bn = (RadioButton) radios2.getChildAt(1);
			bn.setChecked(true);
		}

		RelativeLayout rlayoutRadio3 = (RelativeLayout) findViewById(R.id.ItemSeekSpeedLongClick);
		RadioGroup radios3 = (RadioGroup) rlayoutRadio3
				.findViewById(R.id.RadioGroup);
		// list of radios
		for (int i = 0; i < radios3.getChildCount(); ++i) {
			RadioButton radio = (RadioButton) radios3.getChildAt(i);
			// create listener with unique index
			radio.setOnCheckedChangeListener(new HeadsetVolumeRadioListener(
					SettingsHeadsetActivity.this, i));
		}
		// Exact float matches only: 0.1f selects 0, 0.25f selects 1 and 0.3f selects 2. Any other
		// stored value leaves the group unchecked.
		if (MusicUtils.getSeekSpeedLongClick() == 0.1f) {
			RadioButton bn3 = (RadioButton) radios3.getChildAt(0);
			bn3.setChecked(true);
		}
		if (MusicUtils.getSeekSpeedLongClick() == 0.25f) {
			RadioButton bn33 = (RadioButton) radios3.getChildAt(1);
			bn33.setChecked(true);
		}
		if (MusicUtils.getSeekSpeedLongClick() == 0.3f) {
			RadioButton bn34 = (RadioButton) radios3.getChildAt(2);
			bn34.setChecked(true);
		}

	}
}
