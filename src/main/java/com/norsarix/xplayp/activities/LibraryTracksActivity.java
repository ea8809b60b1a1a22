/*
 * Shows a list of tracks whose source is picked by the "FromActivity" intent extra: all tracks, an
 * album, a genre, an artist, an artist's album, a playlist, or the player's current list. For each
 * source, reloadContent runs the matching repository query; when MusicUtils' stored query and key
 * match the shown list, it highlights the playing track and scrolls to it. playTrack writes the
 * matching stored query and keys into MusicUtils, then asks the PlayerCore service to reload and
 * play, or binds to the service when none is connected. Lists opened from the playlist screen can
 * be reordered by dragging, toggled by the sort action, and use a different delete and menu path
 * than other sources.
 */
package com.norsarix.xplayp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.norsarix.xplayp.adapters.TrackAdapter;
import com.norsarix.xplayp.core.DragNDropListView;
import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.core.PlayerCore;
import com.norsarix.xplayp.core.PressListener;
import com.norsarix.xplayp.core.ProgressChangeListener;
import com.norsarix.xplayp.core.XplaypDatabase;
import com.norsarix.xplayp.model.DetailedTrackItem;
import com.norsarix.xplayp.model.IndexedItem;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

public class LibraryTracksActivity extends InitialLibraryActivity
{
	/**
	 * dragEnabled is toggled by showSortDialog, and drag only applies when dragSupported is true.
	 */
	private boolean dragEnabled = false;
	/**
	 * dragSupported is set only when the list is opened from the playlist screen.
	 */
	private boolean dragSupported = false;
	private boolean isCurrentPlayList = false;
	String fromActivity;
	/**
	 * ratingsChanged is a static flag that onResume checks and clears.
	 */
	public static boolean ratingsChanged = false;
	long lastTrackClickTime = -1;
	int lastTrackClickId = 0;
	ProgressChangeListener dragListener;
	ProgressAnimationDialog progressDialog;
	PressListener dragDropListener = new DragDropListener(this);
	/**
	 * selectedTracks is rebuilt on each run of startDeleteTask from the rows checked at that
	 * moment.
	 */
	ArrayList<DetailedTrackItem> selectedTracks = new ArrayList<DetailedTrackItem>();

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.library_tracks);
		setupBackButton();
		applyBackgroundColor();
		// Most methods call equals on fromActivity, so the activity needs this extra.
		fromActivity = getIntent().getStringExtra("FromActivity");
		listView = (ListView)findViewById(R.id.TracksLibraryListView);
		setLongClickListener(listView);
		// The list view is also published through a static MusicUtils field.
		MusicUtils.listView = listView;
		adapter = new TrackAdapter(getApplicationContext(),
				R.layout.library_tracks_item, new ArrayList<IndexedItem>());
		if (fromActivity.equals("LibraryPlayListActivity"))
		{
			dragSupported = true;
			menuItems = XplaypActivity.playlistMenuItems;
		}
		sortOptions = XplaypActivity.trackSortOptions;
		sortOrder = MusicUtils.getTracksOrderName();
		sortAscending = MusicUtils.isTracksAsc();
		dragListener = new TrackMoveListener(this);
		// dragEnabled is still false at this point, so the drop and drag listeners are cleared
		// here.
		if (dragSupported)
		{
			DragNDropListView dragList = (DragNDropListView)listView;
			if (dragEnabled)
			{
				dragList.setDropListener(dragListener);
				dragList.setDragListener(dragDropListener);
			}
			else
			{
				dragList.setDropListener(null);
				dragList.setDragListener(null);
			}
		}
		// isCurrentPlayList is true only when the player is working from a playlist and it is the
		// one this screen shows.
		final int playListId = getIntent().getIntExtra("PlayList", 0);
		if (MusicUtils.getStoredQuery().equals("GetTracksForPlayList"))
		{
			if (fromActivity.equals("LibraryPlayListActivity"))
			{
				if (playListId == MusicUtils.getStoredPlayListId())
				{
					isCurrentPlayList = true;
				}
			}
		}
		setLongClickListener(listView);
		listView.setOnItemClickListener(new TrackItemClickListener(this));
		listView.setAdapter(adapter);
	}

	@Override
	protected final void showSortDialog()
	{
		// For a playlist source, the sort action switches drag mode on or off instead of showing a
		// sort dialog. The adapter's dragMode mirrors the flag, and the drag listeners are
		// installed or removed to match.
		if (fromActivity.equals("LibraryPlayListActivity"))
		{
			if (!dragEnabled)
			{
				dragEnabled = true;
				((TrackAdapter)adapter).dragMode = true;
				((TrackAdapter)adapter).notifyDataSetChanged();
			}
			else
			{
				dragEnabled = false;
				((TrackAdapter)adapter).dragMode = false;
				((TrackAdapter)adapter).notifyDataSetChanged();
			}
			if (dragSupported)
			{
				DragNDropListView dragList = (DragNDropListView)listView;
				if (dragEnabled)
				{
					dragList.setDropListener(dragListener);
					dragList.setDragListener(dragDropListener);
				}
				else
				{
					dragList.setDropListener(null);
					dragList.setDragListener(null);
				}
			}
		}
		else
		{
			super.showSortDialog();
		}
	}

	// Stores the query of the shown list and starts playback at the given position
	void playTrack(int position)
	{
		// The stored query starts as the last query, and the source checks below then store the
		// key that identifies the list.
		MusicUtils.setStoredQuery(MusicUtils.getLastQuery());
		if (fromActivity.equals("LibraryAlbumsActivity"))
		{
			MusicUtils.setStoredAlbum(getIntent().getStringExtra("Album"));
		}
		if (fromActivity.equals("LibraryGenresActivity"))
		{
			MusicUtils.setStoredGenreId(getIntent().getIntExtra("Genre", 0));
		}
		if (fromActivity.equals("LibraryPlayListActivity"))
		{
			// For a playlist, both the last query and the stored query are set to
			// "GetTracksForPlayList" along with the playlist id.
			MusicUtils.setStoredPlayListId(getIntent().getIntExtra("PlayList", 0));
			MusicUtils.setLastQuery("GetTracksForPlayList");
			MusicUtils.setStoredQuery("GetTracksForPlayList");
		}
		if (fromActivity.equals("LibraryArtistsActivity"))
		{
			MusicUtils.setStoredArtist(getIntent().getStringExtra("Artist"));
		}
		if (fromActivity.equals("LibraryMainActivity"))
		{
			repository.GetAllTracks();
			MusicUtils.setStoredQuery(MusicUtils.getLastQuery());
		}
		if (fromActivity.equals("LibraryAlbumsForArtistActivity"))
		{
			String selectedAlbum = getIntent().getStringExtra("Album");
			MusicUtils.setStoredArtist(getIntent().getStringExtra("Artist"));
			MusicUtils.setStoredAlbum(selectedAlbum);
		}
		// When the service is not bound yet, it is bound with flags 0, and nothing is played in
		// this call.
		if (playerService != null)
		{
			try
			{
				playerService.reloadPlaylist();
				// The track number is set only after reloadPlaylist returns without throwing.
				MusicUtils.setCurrentTrackNumber(position);
			}
			catch (RemoteException e)
			{
				// The stack trace is turned into a string so logException can record it.
				StringWriter writer = new StringWriter();
				PrintWriter printWriter = new PrintWriter(writer);
				e.printStackTrace(printWriter);
				String s = writer.toString();
				logException(s);
				e.printStackTrace();
			}
			try
			{
				playerService.playSelectedTrack();
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			Intent serviceIntent = new Intent(this, PlayerCore.class);
			getApplicationContext().bindService(serviceIntent,
					serviceConnection, 0);
		}
		((TrackAdapter)adapter).highlightPlaying = true;
		((TrackAdapter)adapter).notifyDataSetChanged();
		// The player screen opens after a pick only when that setting is on.
		if (MusicUtils.isShowPlayAfterSelect())
		{
			startActivity(new Intent(this, PlayerScreen2Activity.class));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean stopProcessing = false;
		if ((keyCode == KeyEvent.KEYCODE_SEARCH)
				&& (event.getRepeatCount() == 0))
		{
			this.openSearch(new String[0]);
		}
		// Back is handled without calling super and returns false. Every other key, including
		// search, goes to super.onKeyDown.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0))
		{
			if (MusicUtils.isBackDefaultButton())
			{
				this.finish();
			}
			else
			{
				playerIntent = new Intent(getApplicationContext(),
						PlayerScreen2Activity.class);
				startActivity(playerIntent);
			}
		}
		else
		{
			stopProcessing = super.onKeyDown(keyCode, event);
		}
		return stopProcessing;
	}

	@Override
	public final void openSearch(String... params)
	{
		super.openSearch("Tracks");
	}

	@Override
	public final ArrayList<DetailedTrackItem> getTracksForItem(
			IndexedItem item)
	{
		// The cast assumes that every row in this list is a DetailedTrackItem.
		DetailedTrackItem selectedItem = (DetailedTrackItem)item;
		ArrayList<DetailedTrackItem> checkedItems = new ArrayList();
		checkedItems.add(selectedItem);
		return checkedItems;
	}

	@Override
	protected final void reloadContent()
	{
		TextView top = (TextView)findViewById(R.id.textViewTopBar);
		top.setText(XplaypActivity.getResourceString(R.string.tracks));
		// For the player source, the last query is set from the stored query, MusicUtils rebuilds
		// its track list, the service reloads or is bound, and the adapter shows MusicUtils' track
		// list.
		if (fromActivity.equals("PlayerScreenActivity"))
		{
			MusicUtils.setLastQuery(MusicUtils.getStoredQuery());
			MusicUtils.queryTracks();
			try
			{
				if (playerService != null)
				{
					playerService.reloadPlaylist();
				}
				else
				{
					Intent serviceIntent = new Intent(this, PlayerCore.class);
					getApplicationContext().bindService(serviceIntent,
							serviceConnection, 0);
				}
			}
			catch (RemoteException e)
			{
				StringWriter writer = new StringWriter();
				PrintWriter printWriter = new PrintWriter(writer);
				e.printStackTrace(printWriter);
				String s = writer.toString();
				logException(s);
				e.printStackTrace();
			}
			adapter.setItems(MusicUtils.getTrackList());
		}
		if (fromActivity.equals("LibraryMainActivity"))
		{
			adapter.setItems(repository.GetAllTracks());
			// The playing track is highlighted only when the stored query names this source. The
			// selection row is one above the current track: for example, track 5 selects row 4,
			// and track 0 selects row 0.
			if (MusicUtils.getStoredQuery().equals("GetAllTracks"))
			{
				listView.setAdapter(adapter);
				((TrackAdapter)listView.getAdapter()).highlightPlaying = true;
				int current = MusicUtils.getCurrentTrackNumber();
				listView.setSelection(current - 1 >= 0 ? current - 1 : current);
			}
		}
		if (fromActivity.equals("LibraryAlbumsActivity"))
		{
			String selectedAlbum = getIntent().getStringExtra("Album");
			adapter.setItems(repository.GetTracksForAlbum(selectedAlbum));
			// For albums, artists, genres and playlists, the stored key must also equal this
			// screen's extra before the playing track is highlighted.
			if (MusicUtils.getStoredQuery().equals("GetTracksForAlbum")
					&& MusicUtils.getStoredAlbum().equals(selectedAlbum))
			{
				listView.setAdapter(adapter);
				((TrackAdapter)listView.getAdapter()).highlightPlaying = true;
				int current = MusicUtils.getCurrentTrackNumber();
				listView.setSelection(current - 1 >= 0 ? current - 1 : current);
			}
		}
		if (fromActivity.equals("LibraryGenresActivity"))
		{
			int selectedGenre = getIntent().getIntExtra("Genre", 0);
			adapter.setItems(repository.GetTracksForGenre(Integer
					.toString(selectedGenre)));
			if (MusicUtils.getStoredQuery().equals("GetTracksForGenre")
					&& MusicUtils.getStoredGenreId() == selectedGenre)
			{
				listView.setAdapter(adapter);
				((TrackAdapter)listView.getAdapter()).highlightPlaying = true;
				int current = MusicUtils.getCurrentTrackNumber();
				listView.setSelection(current - 1 >= 0 ? current - 1 : current);
			}
		}
		if (fromActivity.equals("LibraryPlayListActivity"))
		{
			int selectedPlayList = getIntent().getIntExtra("PlayList", 0);
			ArrayList<DetailedTrackItem> source = repository
					.GetTracksForPlayList(selectedPlayList);
			adapter.setItems(source);
			if (MusicUtils.getStoredQuery().equals("GetTracksForPlayList")
					&& MusicUtils.getStoredPlayListId() == selectedPlayList)
			{
				listView.setAdapter(adapter);
				((TrackAdapter)listView.getAdapter()).highlightPlaying = true;
				int current = MusicUtils.getCurrentTrackNumber();
				listView.setSelection(current - 1 >= 0 ? current - 1 : current);
			}
		}
		if (fromActivity.equals("LibraryArtistsActivity"))
		{
			String selectedArtist = getIntent().getStringExtra("Artist");
			adapter.setItems(repository.GetTracksForArtist(selectedArtist));
			if (MusicUtils.getStoredQuery().equals("GetTracksForArtist")
					&& MusicUtils.getStoredArtist().equals(selectedArtist))
			{
				listView.setAdapter(adapter);
				((TrackAdapter)listView.getAdapter()).highlightPlaying = true;
				int current = MusicUtils.getCurrentTrackNumber();
				listView.setSelection(current - 1 >= 0 ? current - 1 : current);
			}
		}
		if (fromActivity.equals("LibraryAlbumsForArtistActivity"))
		{
			String selectedAlbum = getIntent().getStringExtra("Album");
			String selectedArtist = getIntent().getStringExtra("Artist");
			Boolean isTracksForArtist = getIntent().getBooleanExtra(
					"IsTracksForArtist", false);
			// IsTracksForArtist chooses between every track of the artist and only that artist's
			// tracks on the given album.
			if (isTracksForArtist)
			{
				adapter.setItems(repository.GetTracksForArtist(selectedArtist));
				if (MusicUtils.getStoredQuery().equals("GetTracksForArtist")
						&& MusicUtils.getStoredArtist().equals(selectedArtist))
				{
					listView.setAdapter(adapter);
					((TrackAdapter)listView.getAdapter()).highlightPlaying = true;
					int current = MusicUtils.getCurrentTrackNumber();
					listView.setSelection(current - 1 >= 0 ? current - 1
							: current);
				}
			}
			else
			{
				adapter.setItems(repository.GetTracksForAlbumArtist(
						selectedArtist, selectedAlbum));
				if (MusicUtils.getStoredQuery().equals("GetTracksForAlbumArtist")
						&& MusicUtils.getStoredAlbum().equals(selectedAlbum)
						&& MusicUtils.getStoredArtist().equals(selectedArtist))
				{
					listView.setAdapter(adapter);
					((TrackAdapter)listView.getAdapter()).highlightPlaying = true;
					int current = MusicUtils.getCurrentTrackNumber();
					listView.setSelection(current - 1 >= 0 ? current - 1
							: current);
				}
			}
		}
		((TrackAdapter)listView.getAdapter()).notifyDataSetChanged();
	}

	@Override
	protected final void prepareItemMenu()
	{
		if (fromActivity.equals("LibraryPlayListActivity"))
		{
			// For a playlist source, the properties dialog uses its alternate list.
			propertiesDialog.useAltList = true;
		}
	}

	@Override
	protected void onResume()
	{
		// ratingsChanged is static; ratings are refreshed once, before the list is reloaded, and the
		// flag is then cleared.
		if (ratingsChanged)
		{
			XplaypDatabase db = new XplaypDatabase(this);
			db.refreshRatings();
			ratingsChanged = false;
		}
		reloadContent();
		super.onResume();
	}

	@Override
	protected final void onServiceReady()
	{
		// Runs refreshLibrary once when the static refresh flag is set, then clears the flag.
		if (InitialActivity.libraryNeedsRefresh)
		{
			// refreshLibrary runs before the static flag is cleared.
			refreshLibrary();
			InitialActivity.libraryNeedsRefresh = false;
		}
	}

	@Override
	protected final void playItem(int position)
	{
		playTrack(position);
	}

	@Override
	public final void removeItem(int position)
	{
		IndexedItem selectedItem = (IndexedItem)adapter.getItem(position);
		// Only the adapter row is removed; the repository is not touched here.
		adapter.remove(selectedItem);
	}

	@Override
	protected final void onDeleteChecked()
	{
		if (fromActivity.equals("LibraryPlayListActivity"))
		{
			XplaypActivity.getResourceString(R.string.Deletion);
			XplaypActivity
					.getResourceString(
							R.string.Are_you_sure_you_want_to_delete_the_selected_tracks_from_the_playlists);
			// Confirmation is shown only for a playlist source; for any other source this does
			// nothing.
			showDeleteConfirmation();
		}
	}

	@Override
	protected final void startDeleteTask()
	{
		// For sources other than a playlist, the checked rows are collected and their paths are
		// passed to a TrackRemoveTask while a progress dialog shows. A playlist source uses the
		// base class deletion.
		if (!fromActivity.equals("LibraryPlayListActivity"))
		{
			selectedTracks = new ArrayList<DetailedTrackItem>();
			ArrayList<String> checkedPaths = new ArrayList<String>();
			ArrayList<DetailedTrackItem> tracks = (ArrayList<DetailedTrackItem>) adapter.getItems();
			// The playing track is read by the current track number, so this needs a track list
			// with that index in range.
			DetailedTrackItem set = (DetailedTrackItem)MusicUtils
					.getTrackList().get(MusicUtils.getCurrentTrackNumber());
			int selectedPlayList = getIntent().getIntExtra("PlayList", 0);
			String currentPath = set.path;
			// The service is bound here if it is missing, but playback is only stopped when a
			// service is already connected in this call.
			if (playerService == null)
			{
				Intent serviceIntent = new Intent(this, PlayerCore.class);
				getApplicationContext().bindService(serviceIntent,
						serviceConnection, 0);
			}
			for (int i = 0; i < tracks.size(); i++)
			{
				if (tracks.get(i).selected)
				{
					if (fromActivity.equals("LibraryPlayListActivity"))
					{
						if (MusicUtils.getStoredQuery().equals("GetTracksForPlayList"))
						{
							if (fromActivity.equals("LibraryPlayListActivity"))
							{
								if (selectedPlayList == MusicUtils.getStoredPlayListId())
								{
									if (i == MusicUtils.getCurrentTrackNumber())
									{
										if (playerService != null)
										{
											try
											{
												playerService.stopPlayback();
												MusicUtils
														.setStoredQuery("GetAllTracks");
												MusicUtils
														.setCurrentTrackNumber(0);
											}
											catch (RemoteException e)
											{
												e.printStackTrace();
											}
										}
									}
								}
							}
						}
					}
					else
					{
						// When a checked track has the same path as the one playing, playback
						// stops, and the stored query resets to "GetAllTracks" at track 0.
						if (currentPath.equals(tracks.get(i).path))
						{
							if (playerService != null)
							{
								try
								{
									playerService.stopPlayback();
									MusicUtils.setStoredQuery("GetAllTracks");
									MusicUtils.setCurrentTrackNumber(0);
								}
								catch (RemoteException e)
								{
									e.printStackTrace();
								}
							}
						}
					}
					selectedTracks.add(tracks.get(i));
					checkedPaths.add(tracks.get(i).path);
				}
			}
			progressDialog = new ProgressAnimationDialog(this);
			// The progress dialog is shown without dimming the screen behind it.
			progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			progressDialog.show();
			new TrackRemoveTask(this, (byte) 0).execute(checkedPaths
					.toArray(new String[checkedPaths.size()]));
		}
		else
		{
			super.startDeleteTask();
		}
	}

	@Override
	protected final void refreshLibrary()
	{
		MusicUtils.setTracksOrderName(sortOrder);
		MusicUtils.setTracksAsc(sortAscending);
		// The position id of the playing track is saved before the reload so its new index can be
		// found afterwards.
		int position = ((DetailedTrackItem)MusicUtils.getTrackList().get(
				MusicUtils.getCurrentTrackNumber())).position;
		reloadContent();
		if (playerService == null)
		{
			Intent serviceIntent = new Intent(this, PlayerCore.class);
			getApplicationContext().bindService(serviceIntent,
					serviceConnection, 0);
		}
		if (playerService != null)
		{
			try
			{
				playerService.reloadPlaylist();
			}
			catch (RemoteException e)
			{
				StringWriter writer = new StringWriter();
				PrintWriter printWriter = new PrintWriter(writer);
				e.printStackTrace(printWriter);
				String s = writer.toString();
				logException(s);
				e.printStackTrace();
			}
		}
		ArrayList<DetailedTrackItem> tracks = MusicUtils.getTrackList();
		// Example: the playing track has id 42 and sits at index 3 before the re-sort. If it is at
		// index 7 afterwards, the current track number becomes 7. If it is not found, the number
		// is left unchanged.
		for (int i = 0; i < tracks.size(); i++)
		{
			if (((DetailedTrackItem)tracks.get(i)).position == position)
			{
				MusicUtils.setCurrentTrackNumber(i);
			}
		}
	}

	@Override
	protected final ArrayList<DetailedTrackItem> getCheckedItems()
	{
		ArrayList<DetailedTrackItem> checkedItems = new ArrayList<DetailedTrackItem>();
		ArrayList<DetailedTrackItem> items = (ArrayList<DetailedTrackItem>) adapter.getItems();
		for (DetailedTrackItem item : items)
		{
			if (item.selected)
			{
				checkedItems.add(item);
				// Each collected row has its selected flag cleared, so a second call returns an
				// empty list.
				item.selected = false;
			}
		}
		return checkedItems;
	}

	@Override
	protected final void enterCheckMode()
	{
		if (fromActivity.equals("LibraryPlayListActivity"))
		{
			// A playlist source uses a single column and the checked-items menu, and any other
			// source uses the base class check mode.
			this.twoColumns = false;
			this.menuItems = XplaypActivity.checkedActionItems;
		}
		else
		{
			super.enterCheckMode();
		}
	}
}
