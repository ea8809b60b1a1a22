/*
 * Drives the equalizer screen: five band sliders, virtualizer and bass boost knobs, an enable
 * toggle and a preset spinner backed by a preset database. onCreate only looks up views, opens the
 * database, and loads the presets and the digital font. The wiring waits for onServiceReady,
 * because the band frequencies and levels come from the player service. Presets move both ways:
 * applyPreset pushes levels to the service and applyBandLevels moves the sliders and records the
 * current preset in MusicUtils, while readSliderLevels and readCurrentLevels build a preset back
 * from the sliders or from the service. Listener objects are built with this activity as an
 * argument.
 */
package com.norsarix.xplayp.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SlidingDrawer;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import com.norsarix.xplayp.core.CrashReporter;
import com.norsarix.xplayp.core.InitialKnobControl;
import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.core.MySpinner;
import com.norsarix.xplayp.core.PlayerCore;
import com.norsarix.xplayp.core.VerticalRatingBar;
import com.norsarix.xplayp.core.XplaypDatabase;
import com.norsarix.xplayp.model.EqualizerPreset;

import java.util.ArrayList;

public class EqualizerMain extends InitialLibraryActivity {

	/**
	 * Opened in onCreate; refreshPresetList rereads the whole preset list from it.
	 */
	XplaypDatabase presetStore;
	Spinner presetSpinner;
	/**
	 * Presets in database order; presetNames holds their names at the same positions, so a spinner
	 * position is also an index into this list.
	 */
	ArrayList<EqualizerPreset> presets;
	ViewFlipper viewFlipper;
	SlidingDrawer slidingDrawer;
	/**
	 * The band level bounds are read once, when the activity is constructed; every slider's max is
	 * maxLevel - minLevel, and progress 0 stands for minLevel.
	 */
	public short minLevel = (short) MusicUtils.getMinEqLevel();
	public short maxLevel = (short) MusicUtils.getMaxEqLevel();
	public ArrayList<String> presetNames = new ArrayList<String>();
	boolean bandTouchActive = false;
	InitialKnobControl virtualizerKnob;
	InitialKnobControl bassBoostKnob;
	VerticalRatingBar virtualizerBandSeek;
	VerticalRatingBar bassBoostBandSeek;
	ToggleButton disableEqToggle;
	Button newPresetButton;
	Button editPresetButton;
	Button deletePresetButton;
	TableRow bandsRow;
	/**
	 * Loaded in onCreate and put on each band frequency label by bindBandListeners, so onCreate
	 * has to run before those calls.
	 */
	Typeface digitalFont;

	@Override
	protected final void showOptionsMenu() {
	}

	/**
	 * Runs once the player service is bound: it reloads the presets, labels the bands, sets the
	 * slider ranges, attaches every listener and loads the effect strengths. When playerService is
	 * null a band label is left unchanged, and a failing frequency read is reported and shown as 0
	 * hz.
	 */
	@Override
	protected final void onServiceReady() {

		Log.w("PERF", "protected void AfterServiceConnected() {");
		refreshPresetList();

		for (int i = 0; i < 5; i++) {
			RelativeLayout relativeLayout = (RelativeLayout) bandsRow.getChildAt(i);
			TextView bandFrequency = (TextView) relativeLayout.findViewById(R.id.BandFrequency);
			int freq = 0;
			if (playerService != null) {
				try {
					// The centre frequency is divided by 1000, so a value of 60000 is shown as "60
					// hz".
					freq = playerService.getCenterFreq((short) i) / 1000;
				} catch (Exception e) {
					CrashReporter.reportException(e, "private_void_SetFrequencies.stacktrace", "||BAND = " + i);
					e.printStackTrace();
				}
				bandFrequency.setText((freq) + " hz");
			}
		}

		// Every matching name moves the selection, so with duplicate names the last match wins.
		for (int i = 0; i < presets.size(); i++) {
			if (presets.get(i).name.equals(MusicUtils.getCurrentPreset().name)) {
				this.presetSpinner.setSelection(i);
			}
		}
		// The five setMax calls below give each slider maxLevel - minLevel steps; bounds of -1500
		// and 1500 give 3000.
		Log.w("PERF", "mSpinnerPresets.setSelection(i);");

		((SeekBar) ((RelativeLayout) bandsRow.getChildAt(0)).findViewById(R.id.BandSeekBar)).setMax(this.maxLevel - this.minLevel);
		((SeekBar) ((RelativeLayout) bandsRow.getChildAt(1)).findViewById(R.id.BandSeekBar)).setMax(this.maxLevel - this.minLevel);
		((SeekBar) ((RelativeLayout) bandsRow.getChildAt(2)).findViewById(R.id.BandSeekBar)).setMax(this.maxLevel - this.minLevel);
		((SeekBar) ((RelativeLayout) bandsRow.getChildAt(3)).findViewById(R.id.BandSeekBar)).setMax(this.maxLevel - this.minLevel);
		((SeekBar) ((RelativeLayout) bandsRow.getChildAt(4)).findViewById(R.id.BandSeekBar)).setMax(this.maxLevel - this.minLevel);
		presetSpinner.setOnItemSelectedListener(new EqualizerSpinnerListener(this));
		((MySpinner) presetSpinner).setSpinnerListener(new PresetSpinnerListener(this));
		newPresetButton.setOnClickListener(new EqualizerActionOneListener(this));
		editPresetButton.setOnClickListener(new EqualizerActionTwoListener(this));
		deletePresetButton.setOnClickListener(new EqualizerActionThreeListener(this));
		slidingDrawer.setOnDrawerCloseListener(new EqualizerDrawerCloseListener(this));
		slidingDrawer.setOnDrawerOpenListener(new EqualizerDrawerOpenListener(this));

		virtualizerKnob.setChangeListener(new VirtualizerSeekListener(this));
		// The strength is shown twice: the knob gets the raw value, and the 0 to 10 bar gets it
		// divided by 100 and rounded, so 650 becomes 6.5 and shows as 7.
		int virtualizerStrength = MusicUtils.getVirtualizerStrength();
		virtualizerKnob.useWideRange();
		virtualizerKnob.setupKnob();
		virtualizerBandSeek.setMax(10);
		virtualizerBandSeek.setProgress(Math.round(virtualizerStrength / 100f));
		virtualizerBandSeek.touchEnabled = false;
		virtualizerKnob.setVolume(virtualizerStrength);

		bassBoostKnob.setChangeListener(new BassSeekListener(this));
		// Bass boost uses the same mapping as the virtualizer, so a strength of 1000 shows as 10
		// on the bar.
		int bassBoostStrength = MusicUtils.getBassBoostStrength();
		bassBoostKnob.useWideRange();
		bassBoostKnob.setupKnob();
		bassBoostBandSeek.setMax(10);
		bassBoostBandSeek.setProgress(Math.round(bassBoostStrength / 100f));
		bassBoostBandSeek.touchEnabled = false;
		bassBoostKnob.setVolume(bassBoostStrength);

		// The listener is attached before setChecked, and setChecked calls it only when the saved
		// state differs from the toggle's current state.
		disableEqToggle.setOnCheckedChangeListener(new EqualizerToggleListener(this));
		disableEqToggle.setChecked(MusicUtils.isEqEnabled());

		// Each band index from 0 to 4 is passed into EqualizerSliderListener, together with a
		// touch listener and the digital font for its label.
		bindBandListeners(0);
		bindBandListeners(1);
		bindBandListeners(2);
		bindBandListeners(3);
		bindBandListeners(4);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Only looks up views and loads data; nothing here calls the player service, which
	 * onServiceReady uses later.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.w("PERF", "super.onCreate(savedInstanceState);");
		setContentView(R.layout.equalizer_main);

		Log.w("PERF", "setContentView(R.layout.equalizer_main);");
		slidingDrawer = (SlidingDrawer) findViewById(R.id.slidingDrawerFlipper);
		presetSpinner = (Spinner) findViewById(R.id.spinnerPresets);
		viewFlipper = (ViewFlipper) this.findViewById(R.id.viewFlipperAudioEffects);
		virtualizerKnob = (InitialKnobControl) findViewById(R.id.initialKnobControlVirtualizer);
		bassBoostKnob = (InitialKnobControl) findViewById(R.id.initialKnobControlBassBust);
		virtualizerBandSeek = (VerticalRatingBar) findViewById(R.id.BandSeekVirtualizer);
		bassBoostBandSeek = (VerticalRatingBar) findViewById(R.id.BandSeekBassBust);
		disableEqToggle = (ToggleButton) findViewById(R.id.buttonDisableEq);
		Log.w("PERF", "buttonDisableEq = (ToggleButton) findViewById(R.id.buttonDisableEq);");
		this.newPresetButton = (Button) findViewById(R.id.buttonNewPreset);
		editPresetButton = (Button) findViewById(R.id.buttonEditPreset);
		deletePresetButton = (Button) findViewById(R.id.buttonDeletePreset);

		applyBackgroundColor();

		this.presetStore = new XplaypDatabase(getApplicationContext());

		TableLayout bandsTable = (TableLayout) findViewById(R.id.Bandstable);
		// The first row of the table holds the five band cells; every band lookup in this class
		// uses its children 0 to 4 and the BandSeekBar and BandFrequency ids inside each cell.
		this.bandsRow = (TableRow) bandsTable.getChildAt(0);

		// refreshPresetList later replaces this list and builds the spinner names from it.
		presets = presetStore.getAllPresets();
		digitalFont = Typeface.createFromAsset(getAssets(), "DS-DIGIB.TTF");
		Log.w("PERF", "dsDigitalFont =  Typeface.createFromAsset(getAssets(),");
	}

	// Builds a preset named like the current one from the band slider positions.
	static EqualizerPreset readSliderLevels(EqualizerMain main) {
		String name = MusicUtils.getCurrentPreset().name;
		// Each level is minLevel plus the slider's progress, so with minLevel -1500 a progress of
		// 1800 reads as 300. Children 0 to 4 fill the five constructor fields in order.
		int bassLevel = main.minLevel + ((SeekBar) main.bandsRow.getChildAt(0).findViewById(R.id.BandSeekBar)).getProgress();
		int trebleLevel = main.minLevel + ((SeekBar) main.bandsRow.getChildAt(1).findViewById(R.id.BandSeekBar)).getProgress();
		int loudnessLevel = main.minLevel + ((SeekBar) main.bandsRow.getChildAt(2).findViewById(R.id.BandSeekBar)).getProgress();
		int balanceLevel = main.minLevel + ((SeekBar) main.bandsRow.getChildAt(3).findViewById(R.id.BandSeekBar)).getProgress();
		int reverbLevel = main.minLevel + ((SeekBar) main.bandsRow.getChildAt(4).findViewById(R.id.BandSeekBar)).getProgress();
		return new EqualizerPreset(name, bassLevel, trebleLevel, loudnessLevel, balanceLevel, reverbLevel);
	}

	/**
	 * Static entry point that only forwards to applyBandLevels on the given activity.
	 */
	static void updateBandSliders(EqualizerMain main, EqualizerPreset preset) {
		main.applyBandLevels(preset);
	}

	/**
	 * Sets each slider to |minLevel| plus the band level, which undoes readSliderLevels when
	 * minLevel is zero or below: with minLevel -1500, a level of 300 becomes progress 1800. The
	 * preset is recorded as current only when all five sliders were set, and any exception skips
	 * the remaining steps without a report.
	 */
	void applyBandLevels(EqualizerPreset preset) {
		try {
			((SeekBar) ((RelativeLayout) bandsRow.getChildAt(0)).findViewById(R.id.BandSeekBar)).setProgress(Math.abs(minLevel)
					+ preset.bassLevel);
			((SeekBar) ((RelativeLayout) bandsRow.getChildAt(1)).findViewById(R.id.BandSeekBar)).setProgress(Math.abs(minLevel)
					+ preset.trebleLevel);
			((SeekBar) ((RelativeLayout) bandsRow.getChildAt(2)).findViewById(R.id.BandSeekBar)).setProgress(Math.abs(minLevel)
					+ preset.loudnessLevel);
			((SeekBar) ((RelativeLayout) bandsRow.getChildAt(3)).findViewById(R.id.BandSeekBar)).setProgress(Math.abs(minLevel)
					+ preset.balanceLevel);
			((SeekBar) ((RelativeLayout) bandsRow.getChildAt(4)).findViewById(R.id.BandSeekBar)).setProgress(Math.abs(minLevel)
					+ preset.reverbLevel);

			MusicUtils.setCurrentPreset(preset);
		} catch (Exception e) {
		}
	}

	/**
	 * Sends the five levels to the player service as bands 0 to 4. Each band is tried on its own,
	 * so one failing band is reported with its index and level while the others are still sent; a
	 * null playerService makes every band fail this way.
	 */
	public final void applyPreset(EqualizerPreset preset) {
		int[] presetValues = { preset.bassLevel, preset.trebleLevel, preset.loudnessLevel, preset.balanceLevel, preset.reverbLevel };
		for (int i = 0; i < 5; i++) {
			try {
				playerService.setBandLevel(i, presetValues[i]);
			} catch (Exception e) {
				CrashReporter.reportException(e, "ApplyEqPresetToEq_band_exception_path.stacktrace", "|| BAND = " + i + "|| LEVEL = "
						+ presetValues[i]);
			}
		}
	}

	/**
	 * Builds a preset from the service's live band levels under the current preset's name. With no
	 * service it only requests a bind with flags 0, which does not ask the system to create the
	 * service, and it returns all levels as 0. A RemoteException partway through keeps the levels
	 * read so far and leaves the rest at 0.
	 */
	final EqualizerPreset readCurrentLevels() {
		int bassLevel = 0;
		int trebleLevel = 0;
		int loudnessLevel = 0;
		int balanceLevel = 0;
		int reverbLevel = 0;
		String name = MusicUtils.getCurrentPreset().name;
		try {
			if (playerService == null) {
				getApplicationContext().bindService(new Intent(EqualizerMain.this, PlayerCore.class), serviceConnection, 0);
			} else {
				bassLevel = playerService.getBandLevel(0);
				trebleLevel = playerService.getBandLevel(1);
				loudnessLevel = playerService.getBandLevel(2);
				balanceLevel = playerService.getBandLevel(3);
				reverbLevel = playerService.getBandLevel(4);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return new EqualizerPreset(name, bassLevel, trebleLevel, loudnessLevel, balanceLevel, reverbLevel);
	}

	/**
	 * Finds the band cell at index; its slider gets the change and touch listeners and its
	 * frequency label gets digitalFont, so the font has to be loaded first.
	 */
	private void bindBandListeners(int index) {
		((SeekBar) ((RelativeLayout) bandsRow.getChildAt(index)).findViewById(R.id.BandSeekBar))
				.setOnSeekBarChangeListener(new EqualizerSliderListener(this, index));
		((SeekBar) ((RelativeLayout) bandsRow.getChildAt(index)).findViewById(R.id.BandSeekBar))
				.setOnTouchListener(new EqualizerTouchListener(this));
		((TextView) ((RelativeLayout) bandsRow.getChildAt(index)).findViewById(R.id.BandFrequency)).setTypeface(digitalFont);
	}

	/**
	 * Opens a name dialog that does not dim the screen behind it, asks for the soft keyboard and
	 * puts focus in the name field. Save goes to PresetAddClickListener and Cancel to
	 * PresetDialogCancelClickListener.
	 */
	public final void showAddPresetDialog() {
		VolumeKeyDialog dialog = new VolumeKeyDialog(EqualizerMain.this);
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		dialog.show();
		Button cancel = (Button) dialog.findViewById(R.id.ButtonCancel);
		Button save = (Button) dialog.findViewById(R.id.buttonSavePreset);
		EditText editTextPresetName = (EditText) dialog.findViewById(R.id.editTextPresetName);
		editTextPresetName.requestFocus();
		cancel.setOnClickListener(new PresetDialogCancelClickListener(EqualizerMain.this, dialog));
		save.setOnClickListener(new PresetAddClickListener(this, dialog));
	}

	/**
	 * Uses the same dialog as adding, but changes the header to the edit title, labels the button
	 * SAVE and fills in the current preset's name; PresetSaveClickListener handles the save.
	 */
	public final void showEditPresetDialog() {
		VolumeKeyDialog dialog = new VolumeKeyDialog(EqualizerMain.this);
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		dialog.show();
		TextView textViewHeaderAddPreset = (TextView) dialog.findViewById(R.id.relativeLayoutHeaderAddPreset);
		textViewHeaderAddPreset.setText(R.string.edit_preset);
		EditText editTextPresetName = (EditText) dialog.findViewById(R.id.editTextPresetName);
		editTextPresetName.setText(MusicUtils.getCurrentPreset().name);
		Button cancel = (Button) dialog.findViewById(R.id.ButtonCancel);
		Button save = (Button) dialog.findViewById(R.id.buttonSavePreset);
		save.setText(R.string.SAVE);
		editTextPresetName = (EditText) dialog.findViewById(R.id.editTextPresetName);
		editTextPresetName.requestFocus();
		cancel.setOnClickListener(new PresetDialogCancelClickListener2(EqualizerMain.this, dialog));
		save.setOnClickListener(new PresetSaveClickListener(this, dialog));
	}

	/**
	 * Asks for confirmation in a themed dialog. The button with id buttonSavePlayList acts as the
	 * confirm action and is handled by PresetConfirmListener.
	 */
	protected final void showDeletePresetDialog() {
		final Dialog dialog = new Dialog(EqualizerMain.this, R.style.ThemeDialogCustom);
		dialog.setContentView(R.layout.delete_item_alert);
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.show();
		// add listeners
		Button cancel = (Button) dialog.findViewById(R.id.ButtonCancel);
		cancel.setOnClickListener(new DialogDismissClickListener(this, dialog));
		Button confirmDelete = (Button) dialog.findViewById(R.id.buttonSavePlayList);
		confirmDelete.setOnClickListener(new PresetConfirmListener(this, dialog));
	}

	/**
	 * Rereads every preset from the database, rebuilds presetNames in the same order, gives the
	 * spinner a new adapter and selects the current preset again. It ends by pushing the current
	 * preset to the service and to the sliders, so the sound and the sliders both follow
	 * MusicUtils' current preset.
	 */
	final void refreshPresetList() {
		this.presets = this.presetStore.getAllPresets();
		this.presetNames = new ArrayList<String>();
		for (short i = 0; i < this.presets.size(); i++) {
			this.presetNames.add(this.presets.get(i).name);
		}
		ArrayAdapter<String> spinnerPresetAdapter = new ArrayAdapter<String>(EqualizerMain.this,
				android.R.layout.simple_spinner_dropdown_item, this.presetNames);
		this.presetSpinner.setAdapter(spinnerPresetAdapter);

		for (int i = 0; i < presets.size(); i++) {
			if (this.presets.get(i).name.equals(MusicUtils.getCurrentPreset().name)) {
				this.presetSpinner.setSelection(i);
			}
		}
		applyPreset(MusicUtils.getCurrentPreset());
		this.applyBandLevels(MusicUtils.getCurrentPreset());
	}

	/**
	 * If the superclass call throws, the flipper is stopped and the exception is not passed on.
	 */
	@Override
	public void onDetachedFromWindow() {
		try {
			super.onDetachedFromWindow();
		} catch (Exception ex) {
			((ViewFlipper) findViewById(R.id.viewFlipperAudioEffects)).stopFlipping();
		}
	}
}
