/*
 * Provides the shared base for the library list screens. onCreate builds a MediaRepository over
 * the content resolver and takes the normal list menu set. Choices from the options dialog come
 * back through onMenuItemSelected and lead to navigation, ringtone, rescan, search, selection-mode
 * and playlist actions. playItem, removeItem, reloadContent, refreshLibrary and onDeleteChecked do
 * nothing here and are overridden by LibraryAlbumsActivity. Many screens open through an Intent
 * held in pendingIntent, and info screens receive their item through static fields set before
 * startActivity; playback state is read from and written to the static MusicUtils.
 */
package com.norsarix.xplayp.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norsarix.xplayp.adapters.CheckableListAdapter;
import com.norsarix.xplayp.adapters.TrackAdapter;
import com.norsarix.xplayp.core.CrashReporter;
import com.norsarix.xplayp.core.HeadsetReceiver;
import com.norsarix.xplayp.core.MediaRepository;
import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.model.DetailedTrackItem;
import com.norsarix.xplayp.model.FullTrackItem;
import com.norsarix.xplayp.model.IndexedItem;

import java.io.File;
import java.util.ArrayList;

public class InitialLibraryActivity extends InitialActivity {

	public static boolean isActive = false;
	
	protected ListView listView;
	protected CheckableListAdapter adapter;
	public TrackPropertiesDialog propertiesDialog;
	protected Button backButton;
	protected MediaRepository repository;
	/**
	 * Current sort key and direction. showSortDialog hands them to SortDialog as sortKey and
	 * descending, and LibraryAlbumsActivity loads them from MusicUtils and saves them back there.
	 */
	protected String sortOrder;
	protected boolean sortAscending = false;
	/**
	 * Holds the last Intent built for navigation. startPendingActivity starts it and then moves
	 * the task to the back, while showItemInfo and showSingleInfo start it without moving the
	 * task.
	 */
	protected Intent pendingIntent = null;
	protected ArrayList sortOptions = new ArrayList();
	protected int position = 0;
	/**
	 * Items shown by showOptionsMenu. enterCheckMode replaces them with
	 * XplaypActivity.checkedPlaylistItems, and the "SetUncheckState" choice restores
	 * XplaypActivity.listMenuItems.
	 */
	protected ArrayList menuItems = new ArrayList();
	protected long lastClickTime = -1;
	protected int lastClickedId = 0;

	/**
	 * Returns null in this base class; LibraryAlbumsActivity overrides it to return the tracks of
	 * the checked rows.
	 */
	protected ArrayList getCheckedItems() {
		return null;
	}
	
	/**
	 * Picks the options grid width: true gives 2 columns, as set in selection mode, and false
	 * gives 3.
	 */
	protected boolean twoColumns = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Each screen starts with the normal list menu, not the selection-mode set.
		menuItems = XplaypActivity.listMenuItems;

		repository = new MediaRepository(getContentResolver());
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		// The screen closes itself on resume whenever MusicUtils.isReady is set; finish() is only
		// queued, so the base onResume still runs.
		if (MusicUtils.isReady) {
			this.finish();
		}
		super.onResume();
	}

	/**
	 * Puts the shared MusicUtils.bitmapOptions back to a full decode at native size in ARGB_8888,
	 * so a bounds-only or scaled decode made earlier with the same object does not carry over.
	 */
	protected static void resetBitmapOptions() {
		MusicUtils.bitmapOptions.inDither = false;
		MusicUtils.bitmapOptions.inJustDecodeBounds = false;
		MusicUtils.bitmapOptions.inScaled = false;
		MusicUtils.bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		MusicUtils.bitmapOptions.inDither = false; // Disable Dithering mode
	}

	protected final void applyBackgroundColor() {
		findViewById(R.id.main).setBackgroundColor(
				getResources().getColor(R.color.DefaultBackGround));
	}

	/**
	 * An empty path leaves the view's background unchanged. Otherwise the image is copied into a
	 * new bitmap of the same size and config, and the overlay color is painted over it before it
	 * is set on the main view.
	 */
	protected final void loadBackgroundImage() {
		resetBitmapOptions();
		if (MusicUtils.getBackgroundImagePath().length() > 0) {
			MusicUtils.placeholderBitmap = (BitmapFactory.decodeFile(
					MusicUtils.getBackgroundImagePath()));
			// A file that is gone or cannot be decoded keeps the plain background as well.
			if (MusicUtils.placeholderBitmap == null)
				return;

			// The copy is needed because a bitmap from decodeFile is immutable by default, and a
			// Canvas can only draw into a mutable bitmap.
			Bitmap processedBackGroundBitmap = Bitmap.createBitmap(
					MusicUtils.placeholderBitmap.getWidth(),
					MusicUtils.placeholderBitmap.getHeight(),
					MusicUtils.placeholderBitmap.getConfig());
			Canvas processCanvas = new Canvas(processedBackGroundBitmap);
			processCanvas.drawBitmap(MusicUtils.placeholderBitmap, 0f, 0f,
					new Paint());
			// Draw semitransparent color on canvas
			processCanvas
					.drawColor(getResources().getColor(
							R.color.DefaultTransparentBackGround));

			findViewById(R.id.main).setBackgroundDrawable(
					new BitmapDrawable(processedBackGroundBitmap));
		}
	}

	@Override
	protected final void onAppExiting() {
		this.finish();
	}

	/**
	 * Layouts without the button are skipped. With isBackDefaultButton set, the button reads
	 * "player" on the reflected background with padding 10/20; otherwise it reads "back" with
	 * padding 20/10. Either way a click goes to PlayerLaunchClickListener.
	 */
	protected void setupBackButton() {
		backButton = (Button) findViewById(R.id.imageButtonBack);
		if (backButton != null) {
			if (MusicUtils.isBackDefaultButton()) {
				backButton.setPadding(10, 0, 20, 0);
				backButton.setText(XplaypActivity
						.getResourceString(R.string.player));
				backButton
						.setBackgroundResource(R.drawable.back_selector_reflected);
			} else {
				backButton.setPadding(20, 0, 10, 0);
				backButton.setText(XplaypActivity
						.getResourceString(R.string.back));
				backButton.setBackgroundResource(R.drawable.back_selector);
			}

			backButton.setOnClickListener(new PlayerLaunchClickListener(this));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key opens the custom dialog, and the event still goes on to the base handler.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			showOptionsMenu();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shows menuItems in a grid dialog anchored to the bottom that closes on an outside touch; its
	 * dismissal is handled by SettingsDialogDismissListener.
	 */
	protected void showOptionsMenu() {
		ActionMenuDialog dialog = new ActionMenuDialog(this);
		dialog.setContentView(R.layout.options_dialog);
		GridView menuGrid = (GridView) dialog
				.findViewById(R.id.gridViewMenuItems);
		if (twoColumns)
			menuGrid.setNumColumns(2);
		else
			menuGrid.setNumColumns(3);

		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.setItems(menuItems);
		dialog.setOnDismissListener(new SettingsDialogDismissListener(this));
		dialog.show();

	}

	protected void prepareItemMenu() {

	}


	protected final void setLongClickListener(ListView listView2) {
		listView2.setOnItemLongClickListener(new TrackLongClickListener(this));
	}

	/**
	 * Compares selectedValue with each key in turn. The keys are distinct, so at most one branch
	 * runs, and an unknown value falls through every check.
	 */
	public final void onMenuItemSelected(ActionMenuDialog dialog) {
		if (dialog.selectedValue.equals("Current")) {

			pendingIntent = new Intent(getApplicationContext(),
					PlayerScreen2Activity.class);

			startPendingActivity();
		}
		if (dialog.selectedValue.equals("Settings")) {
			startActivity(new Intent(this, SettingsMainActivity.class));
		}

		if (dialog.selectedValue.equals("Help")) {
		}

		if (dialog.selectedValue.equals("About")) {
		}

		if (dialog.selectedValue.equals("Hide")) {
			this.moveTaskToBack(true);
		}

		if (dialog.selectedValue.equals("Library")) {
			openLibrary();
		}

		if (dialog.selectedValue.equals("Visualization")) {
			showVisualizationDialog();
		}

		if (dialog.selectedValue.equals("Exit")) {
			exitApp();
		}

		if (dialog.selectedValue.equals("Info")) {
			pendingIntent = new Intent(getApplicationContext(),
					InformationActivity.class);

			// The current track goes to the info screen through a static field. getTrackList must
			// hold the index returned by getCurrentTrackNumber, or get throws.
			InformationActivity.editedItem = (IndexedItem) MusicUtils
					.getTrackList().get(MusicUtils.getCurrentTrackNumber());
			startPendingActivity();
		}

		if (dialog.selectedValue.equals("PlayList")) {
		}

		if (dialog.selectedValue.equals("Equalizer")) {
			openEqualizer();
		}

		if (dialog.selectedValue.equals("SetAsRingtone")) {
			// An empty array makes setAsRingtone fall back to the current track.
			setAsRingtone(new DetailedTrackItem[] {});
		}

		if (dialog.selectedValue.equals("CurrentPlay")) {
			pendingIntent = new Intent(getApplicationContext(),
					PlayerScreen2Activity.class);

			startPendingActivity();
		}

		if (dialog.selectedValue.equals("Rescan")) {
			// true adds the IsShowAlert extra for the scanning screen.
			rescanLibrary(true);
		}

		if (dialog.selectedValue.equals("Search")) {
			openSearch(new String[] {});
		}

		// Entering selection mode shows the select-all box in place of the back button, switches
		// the adapter to selection mode, and then lets enterCheckMode swap the menu set and column
		// count.
		if (dialog.selectedValue.equals("Check")) {
			CheckBox checkBoxAll = (CheckBox) findViewById(R.id.checkBoxCheckAll);
			checkBoxAll.setVisibility(View.VISIBLE);
			if (findViewById(R.id.imageButtonBack) != null)
				findViewById(R.id.imageButtonBack).setVisibility(View.INVISIBLE);

			adapter.setSelectionMode(true);
			checkBoxAll
					.setOnCheckedChangeListener(new SelectAllCheckListener(
							this));
			enterCheckMode();
		}

		// Leaving selection mode reverses each step: the box is hidden, the back button shown,
		// selection is turned off, and the list menu and three columns come back.
		if (dialog.selectedValue.equals("SetUncheckState")) {
			CheckBox checkBoxAll = (CheckBox) findViewById(R.id.checkBoxCheckAll);
			checkBoxAll.setVisibility(View.INVISIBLE);
			if (findViewById(R.id.imageButtonBack) != null)
				findViewById(R.id.imageButtonBack).setVisibility(View.VISIBLE);

			adapter.setSelectionMode(false);
			checkBoxAll.setOnCheckedChangeListener(new CheckAllTracksListener(
					this));
			menuItems = XplaypActivity.listMenuItems;
			twoColumns = false;
		}

		if (dialog.selectedValue.equals("DeleteChecked")) {
			onDeleteChecked();
		}

		if (dialog.selectedValue.equals("ToPlayListChecked")) {
			showAddToPlaylistDialog();
		}

		if (dialog.selectedValue.equals("Sort")) {
			showSortDialog();
		}

		if (dialog.selectedValue.equals("ToPlayList")) {
			// Replaces the adapter field with a TrackAdapter over the whole track list in which
			// the current track is the one selected item, and then opens the playlist dialog.
			adapter = new TrackAdapter(getApplicationContext(),
					R.layout.library_artists_item, MusicUtils.getTrackList());
			((IndexedItem)adapter.getItem(MusicUtils.getCurrentTrackNumber())).selected = true;
			showAddToPlaylistDialog();
		}

	}

	/**
	 * Returns an empty list in this base class; LibraryAlbumsActivity overrides it.
	 */
	public ArrayList getTracksForItem(IndexedItem object) {
		return new ArrayList();
	}

	public void openLibrary() {
	}

	/**
	 * Shutdown order matters. The visualizer is disabled before release and then nulled. The
	 * playback position is read before stopPlayback() so the saved value is where playback was.
	 */
	public void exitApp() {
		MusicUtils.setLastExitTime();
		MusicUtils.getVisualizer().setEnabled(false);
		MusicUtils.getVisualizer().release();
		MusicUtils.visualizer = null;
		// These flags are set before the service is stopped, so they already hold when playback
		// ends.
		HeadsetReceiver.registered = true;
		MusicUtils.setExit(true);
		if (playerService != null) {
			try {				
				MusicUtils.setLastPosition(playerService.getCurrentPosition());
				playerService.stopPlayback();
				
				if (playerService != null) {
					getApplicationContext().unbindService(serviceConnection);
					playerService = null;
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		// CLEAR_TOP with NEW_TASK brings XplaypActivity forward; if it is already in the task, the
		// activities above it are finished.
		final Intent intent = new Intent(getApplicationContext(),
				XplaypActivity.class);

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	public final void openEqualizer() {
		pendingIntent = new Intent(getApplicationContext(), EqualizerMain.class);

		startPendingActivity();
	}

	/**
	 * Uses the item's path only when exactly one item is passed. With null, none or several, it
	 * falls back to the current track's path in MusicUtils, and it does nothing if that path is
	 * empty as well.
	 */
	public void setAsRingtone(DetailedTrackItem... track_items) {
		Uri filePath = null;
		if (track_items != null && track_items.length == 1)
			filePath = Uri.fromFile(new File(track_items[0].path));

		if (filePath == null) {
			String currentTrack = "";
			int currentPosition = MusicUtils.getCurrentTrackNumber();
			ArrayList records = MusicUtils.getTrackList();
			if (records != null) {
				DetailedTrackItem record = (DetailedTrackItem) records
						.get(currentPosition);
				if (record != null && record.path.length() > 0)
					currentTrack = record.path;
			}

			if (currentTrack.length() > 0)
				filePath = Uri.fromFile(new File(currentTrack));
		}

		if (filePath != null) {
			// The path is looked up again to get the repository item whose position
			// MusicUtils.setAsRingtone needs. A path not found there uploads a crash report and
			// shows an error toast.
			DetailedTrackItem item = repository
					.GetTrackItemByPath(filePath.getPath());
			if (item != null) {
				MusicUtils.setAsRingtone(getApplicationContext(),
						item.position);
				showToast(XplaypActivity
						.getResourceString(R.string.Track)
						+ " '"
						+ item.title
						+ "' "
						+ XplaypActivity
								.getResourceString(R.string.successfully_installed_as_a_ringtone));
			} else {
				CrashReporter
						.uploadReport(
								filePath.getPath(),
								"SetAsRingtone_GetTrackItemByPath.stacktrace",
								CrashReporter.REPORT_URL);
				showToast("Error in operation");
			}

		}
	}

	public final void rescanLibrary(boolean isShowDialogBack) {
		// The media-mounted broadcast for external storage asks the media scanner to rescan before
		// the progress screen opens.
		// From Android 4.4 only the system may send it, so the rescan request is skipped there.
		try {
			this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri
					.parse("file://" + Environment.getExternalStorageDirectory())));
		} catch (SecurityException e) {
		}
		Intent intent = new Intent();
		intent.setClass(this, ScanningProgress.class);
		if (isShowDialogBack)
			intent.putExtra("IsShowAlert", "YES");
		// Request code 11 marks the scan result when it comes back to this activity.
		startActivityForResult(intent, 11);
	}

	public final void rescanWithoutAlert() {
		rescanLibrary(false);
	}

	/**
	 * Only the first value is sent, as the "by" extra; with none, search opens without it.
	 */
	public void openSearch(String... type) {

		pendingIntent = new Intent(getApplicationContext(),
				LibrarySearchActivity.class);
		if (type.length > 0)
			pendingIntent.putExtra("by", type[0]);

		startPendingActivity();
	}

	/**
	 * moveTaskToBack(false) moves the task only when this activity is the root of its task;
	 * otherwise the call has no effect.
	 */
	private void startPendingActivity() {
		startActivity(pendingIntent);
		moveTaskToBack(false);
	}

	protected void playItem(int position) {

	}

	public void removeItem(int position) {

	}

	/**
	 * FullTrackItems flagged isFolder and all non-track items open the single-item info screen.
	 * Every other track opens InformationActivity. The item is handed over through a static field,
	 * so it is set before startActivity.
	 */
	protected final void showItemInfo(int position) {
		IndexedItem item = (IndexedItem) listView.getItemAtPosition(position);
		if (item instanceof DetailedTrackItem) {
			if (item instanceof FullTrackItem) {
				if (((FullTrackItem) item).isFolder)
					showSingleInfo(item);
				else {
					pendingIntent = new Intent(getApplicationContext(),
							InformationActivity.class);

					InformationActivity.editedItem = item;
					startActivity(pendingIntent);
				}
			} else {

				pendingIntent = new Intent(getApplicationContext(),
						InformationActivity.class);

				InformationActivity.editedItem = item;
				startActivity(pendingIntent);
			}
		} else
			showSingleInfo(item);
	}

	private void showSingleInfo(IndexedItem item) {
		pendingIntent = new Intent(getApplicationContext(),
				InformationSingleActivity.class);

		InformationSingleActivity.currentItem = item;
		startActivity(pendingIntent);
	}

	/**
	 * The dialog is seeded with the options and the current key and direction, and its result
	 * comes back through RadioSelectionDismissListener.
	 */
	protected void showSortDialog() {
		SortDialog sortDialog2 = new SortDialog(this);
		sortDialog2.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		sortDialog2.sortOptions = sortOptions;
		sortDialog2.sortKey = sortOrder;
		sortDialog2.descending = sortAscending;
		sortDialog2.show();
		sortDialog2.setCanceledOnTouchOutside(true);
		sortDialog2
				.setOnDismissListener(new RadioSelectionDismissListener(this));

	}
	
	/**
	 * Forces the soft keyboard visible and puts focus in the name field. Save goes to
	 * CreatePlaylistClickListener, and Cancel goes to DismissDialogClickListener.
	 */
	public final void showPlaylistNameDialog() {
		AddPlaylistDialog addplaylistDialog = new AddPlaylistDialog(this);
		addplaylistDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		addplaylistDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		addplaylistDialog.show();
		Button buttonSavePlayList = (Button) addplaylistDialog
				.findViewById(R.id.buttonSavePlayList);
		Button buttonCancel = (Button) addplaylistDialog
				.findViewById(R.id.ButtonCancel);
		EditText editTextPlayListName = (EditText) addplaylistDialog
				.findViewById(R.id.editTextPlayListName);
		editTextPlayListName.requestFocus();

		buttonCancel.setOnClickListener(new DismissDialogClickListener(this,
				addplaylistDialog));

		buttonSavePlayList.setOnClickListener(new CreatePlaylistClickListener(
				this, addplaylistDialog));
	}

	protected void refreshLibrary() {
	}

	protected void reloadContent() {
		
	}

	/**
	 * In this layout the confirm button has the id buttonSavePlayList; it goes to
	 * CloseDialogAndRefreshListener, and Cancel goes to CloseDialogClickListener.
	 */
	protected final void showDeleteConfirmation() {
		Dialog alertDialog = new Dialog(this, R.style.ThemeDialogCustom);
		alertDialog.setContentView(R.layout.delete_item_alert);
		alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		alertDialog.show();
		Button cancel = (Button) alertDialog.findViewById(R.id.ButtonCancel);
		Button delete = (Button) alertDialog
				.findViewById(R.id.buttonSavePlayList);
		cancel.setOnClickListener(new CloseDialogClickListener(this,
				alertDialog));
		delete.setOnClickListener(new CloseDialogAndRefreshListener(this,
				alertDialog));
	}

	/**
	 * The base version runs DeleteTracksFromPlaylistTask with no ids; LibraryAlbumsActivity
	 * overrides it to delete album files.
	 */
	protected void startDeleteTask() {

		new DeleteTracksFromPlaylistTask(this, (byte) 0).execute(new Long[] {});
	}

	protected void onDeleteChecked() {

	}

	protected final void confirmDeletion() {
		String title = XplaypActivity
				.getResourceString(R.string.Deletion);
		String message = XplaypActivity
				.getResourceString(R.string.really_want_to_delete_the_item);

		showDeleteConfirmation();
	}

	/**
	 * Only swaps the menu set and sets two columns; the view changes are made by the "Check"
	 * branch of onMenuItemSelected.
	 */
	protected void enterCheckMode() {
		twoColumns = true;
		menuItems = XplaypActivity.checkedPlaylistItems;
	}

	/**
	 * With no playlists in the repository, a toast replaces the dialog. The dialog starts with
	 * playlist 0 selected and is handled on dismiss by PlaylistDialogDismissListener.
	 */
	protected final void showAddToPlaylistDialog() {

		PlayListDialog dialogPlayList = new PlayListDialog(this);
		dialogPlayList.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialogPlayList.selectedPlayList = 0;
		if (repository.GetAllPlayLists().size() <= 0)
			showToast("Not found any playlists");
		else {
			dialogPlayList.show();
			dialogPlayList
					.setOnDismissListener(new PlaylistDialogDismissListener(
							this));
		}
	}

	@Override
	protected final void onLibraryUnavailable() {
		this.finish();
	}
	
	/**
	 * Checks the radio button whose id matches the stored visualization type, leaving none checked
	 * for an unmatched type. Every child of the group is cast to RadioButton and gets a
	 * VisualizerModeClickListener.
	 */
	protected final void showVisualizationDialog() {
		VolumeKeyDialog2 visualizationDialog=new VolumeKeyDialog2(this);
		visualizationDialog.getWindow().setGravity(Gravity.BOTTOM);
		visualizationDialog.setContentView(R.layout.select_visualization_dialog);
		visualizationDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		RadioGroup radio=(RadioGroup)visualizationDialog.findViewById(R.id.radiogroup);
		String type=MusicUtils.getVisualizationType();
		if (type.equals("SpectrumAnalyzerSimmetrical"))
			((RadioButton)radio.findViewById(R.id.SpectrumAnalyzerSimmetrical)).setChecked(true);
		if (type.equals("SpectrumAnalyzerDefault"))
			((RadioButton)radio.findViewById(R.id.SpectrumAnalyzerDefault)).setChecked(true);
		if (type.equals("OscilloscopeDefault"))
			((RadioButton)radio.findViewById(R.id.OscilloscopeDefault)).setChecked(true);
		if (type.equals("OscilloscopeSimmetrical"))
			((RadioButton)radio.findViewById(R.id.OscilloscopeSimmetrical)).setChecked(true);
		if (type.equals("OscilloscopeDots"))
			((RadioButton)radio.findViewById(R.id.OscilloscopeDots)).setChecked(true);
		if (type.equals("OscilloscopeLines"))
			((RadioButton)radio.findViewById(R.id.OscilloscopeLines)).setChecked(true);									
		int count=radio.getChildCount();
		for (int i=0;i<count;i++) {
			RadioButton rb=(RadioButton)radio.getChildAt(i);
			rb.setOnClickListener(new VisualizerModeClickListener(this));
		}
				
		visualizationDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		visualizationDialog.show();		
	}	

}
