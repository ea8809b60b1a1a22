package com.norsarix.xplayp.activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsarix.xplayp.core.MusicUtils;

/**
 * Settings screen for volume buttons, error reports and reset actions. It is built the same way as
 * the navigation settings screen.
 */
public class SettingsOtherActivity extends InitialActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_other_activity);

        TextView textHeader = (TextView) findViewById(R.id.textViewHeaderTop);
        textHeader.setText(XplaypActivity.getResourceString(R.string.other_options));

        // The check box is looked up inside its row because all rows share the id checkBox1. Its
        // stored state is set before the listener is attached, so loading fires nothing.
        RelativeLayout isEnableVolumeButtonControl = (RelativeLayout) findViewById(R.id.ItemIsEnableVolumeButtonControl);
        CheckBox isEnableVolumeButtonControlCheckBox = (CheckBox) isEnableVolumeButtonControl.findViewById(R.id.checkBox1);
        isEnableVolumeButtonControlCheckBox.setChecked(MusicUtils.isEnableVolumeButtonControl());
        isEnableVolumeButtonControlCheckBox.setOnCheckedChangeListener(new OtherToggleListener(this));

        RelativeLayout isVolumeButtonDefaultBehavior = (RelativeLayout) findViewById(R.id.ItemIsVolumeButtonDefaultBehavior);
        RadioGroup volumeButtonDefaultBehaviorGroup = (RadioGroup) isVolumeButtonDefaultBehavior.findViewById(R.id.RadioGroup);
        // Listeners are attached first, so the setChecked below also fires OtherFlagListener once.
        // Child 0 is checked when the flag is true, child 1 when it is false.
        for (int i = 0; i < volumeButtonDefaultBehaviorGroup.getChildCount(); i++) {
            RadioButton listItemButton = (RadioButton) volumeButtonDefaultBehaviorGroup.getChildAt(i);
            listItemButton.setOnCheckedChangeListener(new OtherFlagListener(this, i));
        }
        if (MusicUtils.isVolumeButtonDefaultBehavior()) {
            RadioButton listItemButton = (RadioButton) volumeButtonDefaultBehaviorGroup.getChildAt(0);
            listItemButton.setChecked(true);
        } else {
            RadioButton listItemButton = (RadioButton) volumeButtonDefaultBehaviorGroup.getChildAt(1);
            listItemButton.setChecked(true);
        }
        RelativeLayout isSendErrorsToDeveloper = (RelativeLayout) findViewById(R.id.ItemIsSendErrorstoDeveloper);
        CheckBox isSendErrorsToDeveloperCheckBox = (CheckBox) isSendErrorsToDeveloper.findViewById(R.id.checkBox1);
        isSendErrorsToDeveloperCheckBox.setChecked(MusicUtils.isSendErrorsToDeveloper());
        isSendErrorsToDeveloperCheckBox.setOnCheckedChangeListener(new OtherToggleListener2(this));

        // These three items are plain buttons found directly in the activity, not rows holding a
        // check box.
        Button clearRating = (Button) findViewById(R.id.ItemClearRating);
        clearRating.setOnClickListener(new RatingClearClickListener(this));

        Button clearAllSettings = (Button) findViewById(R.id.ItemClearAllSettings);
        clearAllSettings.setOnClickListener(new SetupCleanClickListener(this));

        Button tagsConverter = (Button) findViewById(R.id.ItemTagsConverter);
        tagsConverter.setOnClickListener(new EncodingDialogOpenClickListener(this));
    }
}
