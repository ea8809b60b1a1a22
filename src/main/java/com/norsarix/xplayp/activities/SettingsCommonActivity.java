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
		CheckBox checkBox = (CheckBox) rlayout.findViewById(R.id.checkBox1);
		checkBox.setChecked(MusicUtils.isAutoPlay());
		// setChecked runs before the listener is attached, so loading the saved value fires no
		// callback.
		checkBox.setOnCheckedChangeListener(new CommonToggleOneListener(SettingsCommonActivity.this));

		RelativeLayout rlayout2 = (RelativeLayout) findViewById(R.id.ItemSaveBookMark);
		CheckBox checkBox2 = (CheckBox) rlayout2.findViewById(R.id.checkBox1);
		checkBox2.setChecked(MusicUtils.isSaveBookMark());
		checkBox2.setOnCheckedChangeListener(new CommonToggleTwoListener(SettingsCommonActivity.this));
		
		RelativeLayout rlayoutRadio4 = (RelativeLayout) findViewById(R.id.IsPreviousStartAgain);
		RadioGroup radios4 = (RadioGroup) rlayoutRadio4.findViewById(R.id.RadioGroup);
		// list of radios
		for (int i = 0; i < radios4.getChildCount(); ++i) {
			RadioButton radio = (RadioButton) radios4.getChildAt(i);
			// create listener with unique index
			radio.setOnCheckedChangeListener(new CommonRadioOneListener(
					SettingsCommonActivity.this, i));
		}
		
		// Child 0 means true and child 1 means false. Listeners are already attached, so this
		// initial check reaches them.
		if(MusicUtils.isPreviousStartAgain()){
			RadioButton bn4 = (RadioButton) radios4.getChildAt(0);
			bn4.setChecked(true);
		}else{
			RadioButton bn4 = (RadioButton) radios4.getChildAt(1);
			bn4.setChecked(true);
		}
		
		
		RelativeLayout rlayoutRadio2 = (RelativeLayout) findViewById(R.id.ItemSeekType);
		RadioGroup radios2 = (RadioGroup) rlayoutRadio2.findViewById(R.id.RadioGroup);
		// list of radios
		for (int i = 0; i < radios2.getChildCount(); ++i) {
			RadioButton radio = (RadioButton) radios2.getChildAt(i);
			// create listener with unique index
			radio.setOnCheckedChangeListener(new EqualizerPresetListener(
					SettingsCommonActivity.this, i));
		}
		// Maps "Progressive" to 0, "Linear5" to 1, "Linear10" to 2 and "Linear20" to 3. Any other
		// value leaves no radio checked.
		if(MusicUtils.getSeekType().equals("Progressive")){
			RadioButton bn2 = (RadioButton) radios2.getChildAt(0);
			bn2.setChecked(true);
		}
		if(MusicUtils.getSeekType().equals("Linear5")){
			RadioButton bn2 = (RadioButton) radios2.getChildAt(1);
			bn2.setChecked(true);
		}
		if(MusicUtils.getSeekType().equals("Linear10")){
			RadioButton bn2 = (RadioButton) radios2.getChildAt(2);
			bn2.setChecked(true);
		}
		if(MusicUtils.getSeekType().equals("Linear20")){
			RadioButton bn2 = (RadioButton) radios2.getChildAt(3);
			bn2.setChecked(true);
		}
	

		RelativeLayout rlayout3 = (RelativeLayout) findViewById(R.id.ItemIsFadeEffect);
		CheckBox checkBox3 = (CheckBox) rlayout3.findViewById(R.id.checkBox1);
		checkBox3.setChecked(MusicUtils.isFadeEffect());
		// The same pattern as above: restore first, then listen, so no change fires during setup.
		checkBox3.setOnCheckedChangeListener(new CommonToggleThreeListener(SettingsCommonActivity.this));

		RelativeLayout rlayoutViz = (RelativeLayout) findViewById(R.id.ItemIsVisualizerEnabled);
		CheckBox checkBoxViz = (CheckBox) rlayoutViz.findViewById(R.id.checkBox1);
		checkBoxViz.setChecked(MusicUtils.isVisualizerEnabled());
		checkBoxViz.setOnCheckedChangeListener(new EnableViewToggleListener(SettingsCommonActivity.this));

		
		RelativeLayout rlayout5 = (RelativeLayout) findViewById(R.id.ItemIsShowNavNotivications);
		CheckBox checkBox5 = (CheckBox) rlayout5.findViewById(R.id.checkBox1);
		checkBox5.setChecked(MusicUtils.isShowNavNotifications());
		checkBox5.setOnCheckedChangeListener(new CommonToggleFourListener(SettingsCommonActivity.this));
		
	}
	
}
