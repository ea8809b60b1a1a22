/*
 * Builds the general settings screen. For each row it reads the current value from MusicUtils,
 * shows it in that row's checkbox or radio group, and attaches a listener object that owns the
 * write-back. Rows share child ids, so every lookup is scoped to its row layout. Checkboxes get
 * their value before their listener, so startup fires no callback. Radio groups get listeners
 * first, so the initial check reaches the listener for that index.
 */
package com.norsarix.xplayp.activities;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsarix.xplayp.core.MusicUtils;

public class SettingsCommonActivity extends InitialActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_common);
		TextView headerText = (TextView) findViewById(R.id.textViewHeaderTop);
		headerText.setText(XplaypActivity.getResourceString(R.string.general_settings));
		
		RelativeLayout rlayout = (RelativeLayout) findViewById(R.id.ItemAutoPlay);
		// checkBox1 is reused in every row, so searching inside the row layout is what picks this
		// row's checkbox instead of the first one in the screen.
		CheckBox checkBox = (CheckBox) rlayout.findViewById(R.id.checkBox1);
		checkBox.setChecked(MusicUtils.isAutoPlay());
		checkBox.setOnCheckedChangeListener(new CommonToggleOneListener(SettingsCommonActivity.this));

		RelativeLayout saveBookMarkRow = (RelativeLayout) findViewById(R.id.ItemSaveBookMark);
		CheckBox saveBookMarkCheckBox = (CheckBox) saveBookMarkRow.findViewById(R.id.checkBox1);
		saveBookMarkCheckBox.setChecked(MusicUtils.isSaveBookMark());
		saveBookMarkCheckBox.setOnCheckedChangeListener(new CommonToggleTwoListener(SettingsCommonActivity.this));
		
		RelativeLayout previousStartAgainRow = (RelativeLayout) findViewById(R.id.IsPreviousStartAgain);
		RadioGroup previousStartAgainGroup = (RadioGroup) previousStartAgainRow.findViewById(R.id.RadioGroup);
		// list of radios
		for (int i = 0; i < previousStartAgainGroup.getChildCount(); ++i) {
			// Each child of the group is assumed to be a RadioButton; any other child type would
			// fail this cast.
			RadioButton radio = (RadioButton) previousStartAgainGroup.getChildAt(i);
			// create listener with unique index
			radio.setOnCheckedChangeListener(new CommonRadioOneListener(
					SettingsCommonActivity.this, i));
		}
		
		// Child 0 stands for true and child 1 for false. Because listeners are already attached,
		// this setChecked call fires the listener for that index.
		if(MusicUtils.isPreviousStartAgain()){
			RadioButton button = (RadioButton) previousStartAgainGroup.getChildAt(0);
			button.setChecked(true);
		}else{
			RadioButton button = (RadioButton) previousStartAgainGroup.getChildAt(1);
			button.setChecked(true);
		}
		
		
		RelativeLayout seekTypeRow = (RelativeLayout) findViewById(R.id.ItemSeekType);
		RadioGroup seekTypeGroup = (RadioGroup) seekTypeRow.findViewById(R.id.RadioGroup);
		// list of radios
		for (int i = 0; i < seekTypeGroup.getChildCount(); ++i) {
			RadioButton radio = (RadioButton) seekTypeGroup.getChildAt(i);
			// create listener with unique index
			radio.setOnCheckedChangeListener(new SeekTypeRadioListener(
					SettingsCommonActivity.this, i));
		}
		// The stored seek type maps to a child by exact string match: "Progressive" to 0,
		// "Linear5" to 1, "Linear10" to 2 and "Linear20" to 3. For example, "Linear10" checks the
		// third button. Any other string leaves no button checked.
		if(MusicUtils.getSeekType().equals("Progressive")){
			RadioButton button = (RadioButton) seekTypeGroup.getChildAt(0);
			button.setChecked(true);
		}
		if(MusicUtils.getSeekType().equals("Linear5")){
			RadioButton button = (RadioButton) seekTypeGroup.getChildAt(1);
			button.setChecked(true);
		}
		if(MusicUtils.getSeekType().equals("Linear10")){
			RadioButton button = (RadioButton) seekTypeGroup.getChildAt(2);
			button.setChecked(true);
		}
		if(MusicUtils.getSeekType().equals("Linear20")){
			RadioButton button = (RadioButton) seekTypeGroup.getChildAt(3);
			button.setChecked(true);
		}
	

		// Same pattern as the other checkboxes: the value is shown first, then the listener is
		// attached, so showing the saved state triggers no write.
		RelativeLayout fadeEffectRow = (RelativeLayout) findViewById(R.id.ItemIsFadeEffect);
		CheckBox fadeEffectCheckBox = (CheckBox) fadeEffectRow.findViewById(R.id.checkBox1);
		fadeEffectCheckBox.setChecked(MusicUtils.isFadeEffect());
		fadeEffectCheckBox.setOnCheckedChangeListener(new CommonToggleThreeListener(SettingsCommonActivity.this));

		RelativeLayout rlayoutViz = (RelativeLayout) findViewById(R.id.ItemIsVisualizerEnabled);
		CheckBox checkBoxViz = (CheckBox) rlayoutViz.findViewById(R.id.checkBox1);
		checkBoxViz.setChecked(MusicUtils.isVisualizerEnabled());
		// Only this toggle uses a differently named listener class; the value it reflects is
		// whether the visualizer is enabled.
		checkBoxViz.setOnCheckedChangeListener(new EnableViewToggleListener(SettingsCommonActivity.this));

		
		RelativeLayout navNotificationsRow = (RelativeLayout) findViewById(R.id.ItemIsShowNavNotivications);
		CheckBox navNotificationsCheckBox = (CheckBox) navNotificationsRow.findViewById(R.id.checkBox1);
		navNotificationsCheckBox.setChecked(MusicUtils.isShowNavNotifications());
		navNotificationsCheckBox.setOnCheckedChangeListener(new CommonToggleFourListener(SettingsCommonActivity.this));
		
	}
	
}
