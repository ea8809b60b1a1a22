/*
 * Builds the interface settings screen. It mirrors many boolean options into checkboxes with
 * per-option listeners and shows a radio group choosing between no background image and a picked
 * one. It also shows a seek bar with a text label for main album-art transparency. The button,
 * radio group, seek bar and label are fields because refreshImageSelection, onActivityResult and
 * the listeners reach them after onCreate. After an image is picked, onActivityResult turns the
 * returned URI into a file path, saves it in MusicUtils and refreshes the radio and button state.
 */
package com.norsarix.xplayp.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norsarix.xplayp.core.MediaRepository;
import com.norsarix.xplayp.core.MusicUtils;

import java.io.File;
import java.net.URI;

public class SettingsInterface extends InitialActivity {

	/**
	 * Holds the background choice: child 0 means no image and child 1 means a custom image.
	 */
	RadioGroup backgroundGroup;
	/**
	 * Shown only when a background path is stored, labelled with that file's name.
	 */
	Button selectImageButton;
	SeekBar albumArtTransparencySeek;
	/**
	 * Displays the numeric transparency next to the seek bar.
	 */
	TextView albumArtTransparencyValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_interface);
		((TextView) findViewById(R.id.textViewHeaderTop))
				.setText(XplaypActivity.getResourceString(R.string.Interface_settings));

		selectImageButton = (Button) findViewById(R.id.SelectImageButton);

		RelativeLayout rlayout = (RelativeLayout) findViewById(R.id.ItemIsHideBarInLibrary);
		CheckBox checkBox = (CheckBox) rlayout.findViewById(R.id.checkBox1);
		checkBox.setChecked(MusicUtils.isHideBarInLibrary());
		// Each checkbox gets its saved value before its listener, so loading the screen writes
		// nothing back.
		checkBox.setOnCheckedChangeListener(new InterfaceToggleOneListener(
				SettingsInterface.this));

		RelativeLayout hideBarInPlayBackRow = (RelativeLayout) findViewById(R.id.ItemIsHideBarInPlayBack);
		CheckBox hideBarInPlayBackCheckBox = (CheckBox) hideBarInPlayBackRow
				.findViewById(R.id.checkBox1);
		hideBarInPlayBackCheckBox.setChecked(MusicUtils.isHideBarInPlayBack());
		hideBarInPlayBackCheckBox
				.setOnCheckedChangeListener(new InterfaceToggleSixListener(
						SettingsInterface.this));
						
		RelativeLayout showRatingRow = (RelativeLayout) findViewById(R.id.ItemIsShowRating);
		CheckBox showRatingCheckBox = (CheckBox) showRatingRow
				.findViewById(R.id.checkBox1);
		showRatingCheckBox.setChecked(MusicUtils.isShowRating());
		showRatingCheckBox
				.setOnCheckedChangeListener(new InterfaceToggleSevenListener(
						SettingsInterface.this));
		
		RelativeLayout rlayoutVisualizationButtons = (RelativeLayout) findViewById(R.id.ItemIsShowVisualizerEqualizerButtons);
		CheckBox checkVisualizationButtons = (CheckBox) rlayoutVisualizationButtons
				.findViewById(R.id.checkBox1);
		checkVisualizationButtons.setChecked(MusicUtils.isShowVisualizerEqualizerButtons());
		checkVisualizationButtons
				.setOnCheckedChangeListener(new InterfaceToggleEightListener(
						SettingsInterface.this));
				
		// radios

		RelativeLayout backgroundImageRow = (RelativeLayout) findViewById(R.id.ItemBackGroundImagePath);
		// Kept in a field because refreshImageSelection reads it, also after an image result
		// arrives.
		backgroundGroup = (RadioGroup) backgroundImageRow
				.findViewById(R.id.RadioGroup);
		// list of radios
		for (int i = 0; i < backgroundGroup.getChildCount(); ++i) {
			RadioButton radio = (RadioButton) backgroundGroup.getChildAt(i);
			// create listener with unique index
			radio.setOnCheckedChangeListener(new InterfaceModeRadioListener(
					SettingsInterface.this, i));
		}
		// Called after the radio listeners are attached, so the check it makes reaches the
		// listener for the matching index.
		refreshImageSelection();
		// The click listener is given this activity so the picker's result returns to
		// onActivityResult.
		selectImageButton.setOnClickListener(new ImagePickClickListener(this));

		// bottom part

		RelativeLayout keepScreenOnRow = (RelativeLayout) findViewById(R.id.ItemIsKeepScreenOn);
		CheckBox keepScreenOnCheckBox = (CheckBox) keepScreenOnRow
				.findViewById(R.id.checkBox1);
		keepScreenOnCheckBox.setChecked(MusicUtils.isKeepScreenOn());
		keepScreenOnCheckBox
				.setOnCheckedChangeListener(new InterfaceToggleNineListener(
						SettingsInterface.this));

		RelativeLayout hideBitrateRow = (RelativeLayout) findViewById(R.id.ItemIsHideBitrate);
		CheckBox hideBitrateCheckBox = (CheckBox) hideBitrateRow
				.findViewById(R.id.checkBox1);
		hideBitrateCheckBox.setChecked(MusicUtils.isHideBitrate());
		hideBitrateCheckBox
				.setOnCheckedChangeListener(new InterfaceToggleTenListener(
						SettingsInterface.this));

		RelativeLayout hideSamplerateRow = (RelativeLayout) findViewById(R.id.ItemIsHideSamplerate);
		CheckBox hideSamplerateCheckBox = (CheckBox) hideSamplerateRow
				.findViewById(R.id.checkBox1);
		hideSamplerateCheckBox.setChecked(MusicUtils.isHideSamplerate());
		hideSamplerateCheckBox
				.setOnCheckedChangeListener(new InterfaceToggleElevenListener(
						SettingsInterface.this));

		RelativeLayout showRemainTimeRow = (RelativeLayout) findViewById(R.id.ItemIsShowRemainTime);
		CheckBox showRemainTimeCheckBox = (CheckBox) showRemainTimeRow
				.findViewById(R.id.checkBox1);
		showRemainTimeCheckBox.setChecked(MusicUtils.isShowRemainTime());
		showRemainTimeCheckBox
				.setOnCheckedChangeListener(new InterfaceToggleTwoListener(
						SettingsInterface.this));

		RelativeLayout scrollTrackInfoRow = (RelativeLayout) findViewById(R.id.ItemIsScrollTrackInfo);
		CheckBox scrollTrackInfoCheckBox = (CheckBox) scrollTrackInfoRow
				.findViewById(R.id.checkBox1);
		scrollTrackInfoCheckBox.setChecked(MusicUtils.isScrollTrackInfo());
		scrollTrackInfoCheckBox
				.setOnCheckedChangeListener(new InterfaceToggleThreeListener(
						SettingsInterface.this));

		RelativeLayout rlayoutIsHideAllIcons = (RelativeLayout) findViewById(R.id.ItemIsHideAllIcons);
		CheckBox checkBoxIsHideAllIcons = (CheckBox) rlayoutIsHideAllIcons
				.findViewById(R.id.checkBox1);
		checkBoxIsHideAllIcons.setChecked(MusicUtils.isHideAllIcons());
		checkBoxIsHideAllIcons
				.setOnCheckedChangeListener(new InterfaceToggleFourListener(
						SettingsInterface.this));
		
		RelativeLayout rlayoutIsHideAlbumIcon = (RelativeLayout) findViewById(R.id.ItemIsHideAlbumIcon);
		CheckBox checkBoxIsHideAlbumIcon = (CheckBox) rlayoutIsHideAlbumIcon
				.findViewById(R.id.checkBox1);
		checkBoxIsHideAlbumIcon.setChecked(MusicUtils.isHideAlbumIcon());
		checkBoxIsHideAlbumIcon
				.setOnCheckedChangeListener(new InterfaceToggleFiveListener(
						SettingsInterface.this));
		
		//Album Art Transparency settings 
		albumArtTransparencyValue = (TextView)findViewById(R.id.AlbumArtTransparencyValue);
		// The value is concatenated with an empty string so setText gets text rather than an int,
		// which it would treat as a resource id.
		albumArtTransparencyValue.setText(MusicUtils.getAlbumArtMainTransparency()+"");
		albumArtTransparencySeek = (SeekBar)findViewById(R.id.AlbumArtTransparencySeek);
		// Progress is set before the listener is attached, so the initial value fires no change
		// callback.
		albumArtTransparencySeek.setProgress(MusicUtils.getAlbumArtMainTransparency());
		albumArtTransparencySeek.setOnSeekBarChangeListener(new SeekBarTextListener(SettingsInterface.this));
	}

	/**
	 * Derives the whole background UI from the stored path alone. For example, a path of
	 * "/sdcard/Pictures/bg.jpg" checks child 1 and labels the button "bg.jpg", while an empty path
	 * checks child 0 and hides the button.
	 */
	final void refreshImageSelection() {
		if (MusicUtils.getBackgroundImagePath().length() == 0) {
			RadioButton radio = (RadioButton) backgroundGroup.getChildAt(0);
			radio.setChecked(true);
			selectImageButton.setVisibility(View.GONE);
			selectImageButton.setText("Select image");
		} else {
			RadioButton radio = (RadioButton) backgroundGroup.getChildAt(1);
			radio.setChecked(true);
			selectImageButton.setVisibility(View.VISIBLE);
			File file = new File(MusicUtils.getBackgroundImagePath());
			selectImageButton.setText(file.getName());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		

		// Only results whose request code equals imageRequestCode (0) are handled; cancelled or
		// other results change nothing.
		if (requestCode == imageRequestCode) {
			if (resultCode == RESULT_OK) {
				Uri picUri = data.getData();
				data.getType();
				if (picUri != null) {
					String path = picUri.toString();
					if (path.toLowerCase().startsWith("file://")) {
						// Selected file/directory path is below
						File file = new File(URI.create(path));
						path = file.getAbsolutePath();
					} else {
						// Other schemes, such as content URIs, are resolved to a file path through
						// the content resolver.
						MediaRepository repository = new MediaRepository(
								getContentResolver());
						path = repository.getRealPathFromURI(picUri);
					}

					// An empty resolved path is ignored, so the stored background and the UI stay
					// unchanged and no toast appears.
					if (path.length() > 0) {
						MusicUtils.setBackgroundImagePath(path);
						// Refreshing after saving switches the radio to child 1 and shows the new
						// file name on the button.
						refreshImageSelection();
						showToast(
								XplaypActivity.getResourceString(R.string.The_image_is_set_as_the_background));

					}
				}
			}
		}
	}

	/**
	 * Request code that onActivityResult compares against.
	 */
	int imageRequestCode = 0;

}
