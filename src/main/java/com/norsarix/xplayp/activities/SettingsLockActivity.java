/*
 * Builds the lock screen settings screen. It reads each option from MusicUtils into a radio group,
 * several checkboxes and two seek bars with value labels. Each control is then wired to its own
 * listener class, which receives this activity. The seek bars and labels are fields so those
 * listeners can reach them after onCreate.
 */
package com.norsarix.xplayp.activities;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norsarix.xplayp.core.MusicUtils;

public class SettingsLockActivity extends InitialActivity {

	/**
	 * Seek bar for album-art transparency on the lock screen, paired with the label below it.
	 */
	SeekBar lockAlbumArtTransparencySeek;
	TextView lockAlbumArtTransparencyValue;
	/**
	 * Seek bar for background darkening on the lock screen, paired with the label below it.
	 */
	SeekBar lockBackgroundDarkeningSeek;
	TextView lockBackgroundDarkeningValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_lock_screen);
		((TextView) findViewById(R.id.textViewHeaderTop))
				.setText(XplaypActivity.getResourceString(R.string.Lock_screen_settings));

		RelativeLayout compactUnlockRow = (RelativeLayout) findViewById(R.id.ItemIsCompactUnlock);
		RadioGroup compactUnlockGroup = (RadioGroup) compactUnlockRow
				.findViewById(R.id.RadioGroup);
		// list of radios
		for (int i = 0; i < compactUnlockGroup.getChildCount(); ++i) {
			// Listeners are attached to every button before one is checked, so the initial
			// selection calls the listener for that index.
			RadioButton radio = (RadioButton) compactUnlockGroup.getChildAt(i);
			// create listener with unique index
			radio.setOnCheckedChangeListener(new LockRadioListener(
					SettingsLockActivity.this, i));
		}
		// The mapping is inverted compared with the other groups: false checks child 0 and true
		// checks child 1.
		if (!MusicUtils.isCompactUnlock()) {
			RadioButton button = (RadioButton) compactUnlockGroup.getChildAt(0);
			button.setChecked(true);
		} else {
			RadioButton button = (RadioButton) compactUnlockGroup.getChildAt(1);
			button.setChecked(true);
		}
		RelativeLayout rlayout = (RelativeLayout) findViewById(R.id.ItemPreventDefaultLockScreen);
		// checkBox1 exists in every row, so it is looked up inside this row's layout.
		CheckBox checkBox = (CheckBox) rlayout.findViewById(R.id.checkBox1);
		checkBox.setChecked(MusicUtils.isPreventDefaultLockScreen());
		checkBox.setOnCheckedChangeListener(new LockScreenToggleListener(
				SettingsLockActivity.this));

		RelativeLayout enableLockScreenRow = (RelativeLayout) findViewById(R.id.ItemIsEnableLockScreen);
		CheckBox enableLockScreenCheckBox = (CheckBox) enableLockScreenRow.findViewById(R.id.checkBox1);
		enableLockScreenCheckBox.setChecked(MusicUtils.isEnableLockScreen());
		enableLockScreenCheckBox.setOnCheckedChangeListener(new LockScreenToggleListener2(
				SettingsLockActivity.this));

		RelativeLayout showHomeScreenAfterUnlockRow = (RelativeLayout) findViewById(R.id.ItemIsShowHomeScreenAfterUnlock);
		CheckBox showHomeScreenAfterUnlockCheckBox = (CheckBox) showHomeScreenAfterUnlockRow.findViewById(R.id.checkBox1);
		showHomeScreenAfterUnlockCheckBox.setChecked(MusicUtils.isShowHomeScreenAfterUnlock());
		showHomeScreenAfterUnlockCheckBox.setOnCheckedChangeListener(new LockScreenToggleListener3(
				SettingsLockActivity.this));

		lockAlbumArtTransparencyValue = (TextView) findViewById(R.id.AlbumArtTransparencyLockValue);
		// The value is turned into a string so setText does not treat the int as a resource id.
		lockAlbumArtTransparencyValue.setText(MusicUtils.getAlbumArtLockTransparency() + "");
		lockAlbumArtTransparencySeek = (SeekBar) findViewById(R.id.AlbumArtTransparencyLockSeek);
		// Progress is set before the listener is attached, so showing the stored value fires no
		// callback.
		lockAlbumArtTransparencySeek.setProgress(MusicUtils.getAlbumArtLockTransparency());
		lockAlbumArtTransparencySeek
				.setOnSeekBarChangeListener(new LockTransparencySeekListener(
						SettingsLockActivity.this));

		lockBackgroundDarkeningValue = (TextView) findViewById(R.id.LockBackgroundDarkeningValue);
		lockBackgroundDarkeningValue.setText(MusicUtils.getLockBackgroundDarkening() + "");
		lockBackgroundDarkeningSeek = (SeekBar) findViewById(R.id.LockBackgroundDarkeningSeek);
		// Same order as the transparency bar: label, then progress, then listener.
		lockBackgroundDarkeningSeek.setProgress(MusicUtils.getLockBackgroundDarkening());
		lockBackgroundDarkeningSeek
				.setOnSeekBarChangeListener(new LockDarkeningSeekListener(
						SettingsLockActivity.this));

		RelativeLayout showLockStatusBarRow = (RelativeLayout) findViewById(R.id.ItemIsShowLockStatusBar);
		CheckBox showLockStatusBarCheckBox = (CheckBox) showLockStatusBarRow
				.findViewById(R.id.checkBox1);
		// From here each checkbox gets its stored value before its listener, so opening the screen
		// writes nothing back.
		showLockStatusBarCheckBox.setChecked(MusicUtils.isShowLockStatusBar());
		showLockStatusBarCheckBox
				.setOnCheckedChangeListener(new LockStatusBarToggleListener(
						SettingsLockActivity.this));
		RelativeLayout showClockRow = (RelativeLayout) findViewById(R.id.ItemIsShowClock);
		CheckBox showClockCheckBox = (CheckBox) showClockRow
				.findViewById(R.id.checkBox1);
		showClockCheckBox.setChecked(MusicUtils.isShowClock());
		showClockCheckBox
				.setOnCheckedChangeListener(new LockClockToggleListener(
						SettingsLockActivity.this));
		RelativeLayout showSeekBarRow = (RelativeLayout) findViewById(R.id.ItemIsShowSeekBar);
		CheckBox showSeekBarCheckBox = (CheckBox) showSeekBarRow
				.findViewById(R.id.checkBox1);
		showSeekBarCheckBox.setChecked(MusicUtils.isShowSeekBar());
		showSeekBarCheckBox
				.setOnCheckedChangeListener(new LockSeekBarToggleListener(
						SettingsLockActivity.this));

		RelativeLayout showRepeatShuffleRow = (RelativeLayout) findViewById(R.id.ItemIsShowRepeatShuffle);
		CheckBox showRepeatShuffleCheckBox = (CheckBox) showRepeatShuffleRow
				.findViewById(R.id.checkBox1);
		showRepeatShuffleCheckBox.setChecked(MusicUtils.isShowRepeatShuffle());
		showRepeatShuffleCheckBox
				.setOnCheckedChangeListener(new LockToggleOneListener(
						SettingsLockActivity.this));
		RelativeLayout showAlbumArtRow = (RelativeLayout) findViewById(R.id.ItemIsShowAlbumArt);
		CheckBox showAlbumArtCheckBox = (CheckBox) showAlbumArtRow
				.findViewById(R.id.checkBox1);
		showAlbumArtCheckBox.setChecked(MusicUtils.isShowAlbumArt());
		showAlbumArtCheckBox
				.setOnCheckedChangeListener(new LockToggleTwoListener(
						SettingsLockActivity.this));

	}
}
