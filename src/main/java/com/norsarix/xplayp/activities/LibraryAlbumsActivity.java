/*
 * Lists either every album or one artist's albums headed by an "All" row, chosen by the
 * FromActivity extra. reloadContent fills the adapter from MediaRepository and scrolls back to the
 * album stored in MusicUtils. playItem saves the last query into MusicUtils, has the player
 * service reload its playlist and starts from the first track. Checked rows become tracks in
 * getCheckedItems or album names for DeleteAlbumFilesTask in startDeleteTask. removeItem and
 * onResume close the screen once nothing but the "All" row is left, passing that check on through
 * MusicUtils.isUpdateList.
 */
package com.norsarix.xplayp.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.norsarix.xplayp.adapters.AlbumListAdapter;
import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.model.DetailedTrackItem;
import com.norsarix.xplayp.model.IndexedItem;
import com.norsarix.xplayp.model.SongItem;

import java.util.ArrayList;

public class LibraryAlbumsActivity extends InitialLibraryActivity {
	ProgressDialog progressDialog;
	/**
	 * Value of the FromActivity extra; "LibraryMainActivity" selects all albums and
	 * "LibraryArtistsActivity" selects one artist's albums.
	 */
	String sourceActivity = "";
	public int selectedPosition = 0;
	/**
	 * reloadContent scrolls to the stored album only while this is true. playItem clears it
	 * around its own reload.
	 */
	private boolean restoringSelection = true;
	/**
	 * Row indexes chosen for deletion by startDeleteTask.
	 */
	ArrayList<Integer> selectedItems = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.library_albums);
		setupBackButton();
		applyBackgroundColor();
		listView = (ListView) findViewById(R.id.AlbumsLibraryListView);
		sortOptions = XplaypActivity.albumListColumns;
		sortOrder = MusicUtils.getAlbumOrderName();
		sortAscending = MusicUtils.isAlbumAsc();
		sourceActivity = this.getIntent().getStringExtra("FromActivity");
		// Starts empty; onResume fills it through reloadContent.
		adapter = new AlbumListAdapter(getApplicationContext(), new ArrayList());
		listView.setAdapter(adapter);
		((AlbumListAdapter)adapter).screen=sourceActivity;
		setLongClickListener(listView);
		listView.setOnItemClickListener(new LibraryAlbumClickListener(this));
	}

	@Override
	public final void reloadContent() {
		adapter.action=MusicUtils.getStoredQuery();
		if (sourceActivity.equals("LibraryMainActivity")) {

			adapter.setItems(repository.GetAllAlbums());
			((TextView) findViewById(R.id.textViewTopBar))
					.setText(XplaypActivity
							.getResourceString(R.string.All_albums));

			ArrayList albumsList = adapter.getItems();
			// The list scrolls back only when the stored query is an album query.
			if (MusicUtils.getStoredQuery().equals("GetTracksForAlbum")) {
				int i = 0;
				String album = MusicUtils.getStoredAlbum();
				for (SongItem record : (ArrayList<SongItem>) albumsList) {
					if (record.album.equals(album) && restoringSelection) {
						// Selects the row just above the match so the album shows second from the
						// top. A match at index 5 selects 4, and one at index 0 selects 0; the
						// loop does not stop, so the last match wins.
						listView.setSelection(i - 1 >= 0 ? i - 1 : i);
					}
					i++;
				}
			}
		}
		if (sourceActivity.equals("LibraryArtistsActivity")) {
			((TextView) findViewById(R.id.textViewTopBar))
					.setText(XplaypActivity
							.getResourceString(R.string.Albums_of_artist));
			String artist = this.getIntent().getStringExtra("Artist");
			ArrayList items = repository.GetAlbumsForArtist(artist);
			// Row 0 is an "All" entry made from the artist and the artist's song count; the other
			// methods treat a row with position 0 as this entry.
			items.add(0, new SongItem(XplaypActivity
					.getResourceString(R.string.All), 0, XplaypActivity
					.getResourceString(R.string.All), artist, repository
					.GetSongsCountForArtist(artist), ""));
			adapter.setItems(items);
			ArrayList albumsList = adapter.getItems();
			if (MusicUtils.getStoredQuery().equals("GetTracksForAlbumArtist")) {
				int i = 0;
				String album = MusicUtils.getStoredAlbum();
				for (SongItem record : (ArrayList<SongItem>) albumsList) {
					if (record.album.equals(album) && restoringSelection) {
						listView.setSelection(i - 1 >= 0 ? i - 1 : i);
					}
					i++;
				}
			}
		}
	}

	@Override
	protected final void refreshLibrary() {
		// The sort state is saved to MusicUtils before the reload, so the next reload uses it.
		MusicUtils.setAlbumOrderName(sortOrder);
		MusicUtils.setAlbumAsc(sortAscending);

		reloadContent();
		setLongClickListener(listView);
	}

	

	@Override
	public final ArrayList getTracksForItem(IndexedItem selectedObject) {
		SongItem selectedSong = (SongItem) selectedObject;
		ArrayList list = new ArrayList();
		if (selectedSong.position == 0) {
			list = repository.GetTracksForArtist(selectedSong.artist);
		} else {
			if (sourceActivity.equals("LibraryArtistsActivity")) {
				list = repository.GetTracksForAlbumArtist(
						selectedSong.artist, selectedSong.album);
			} else
				list = repository.GetTracksForAlbum(selectedSong.album);
		}
		return list;
	}

	@Override
	protected final void playItem(int position) {
		getTracksForItem((IndexedItem) adapter.getItem(position));
		if (sourceActivity.equals("LibraryArtistsActivity"))
			MusicUtils.setStoredArtist(MusicUtils.getLastArtist());
		// Copies the last album and query (and the artist, on the artist screen) into the stored
		// values before the service reloads its playlist.
		MusicUtils.setStoredAlbum(MusicUtils.getLastAlbum());
		MusicUtils.setStoredQuery(MusicUtils.getLastQuery());
		try {
			playerService.reloadPlaylist();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		// The track number is reset before playSelectedTrack() so playback starts from the first track of
		// the new queue.
		MusicUtils.setCurrentTrackNumber(0);
		try {
			playerService.playSelectedTrack();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		restoringSelection = false;
		reloadContent();
		restoringSelection = true;
	}

	@Override
	protected final ArrayList getCheckedItems() {
		ArrayList list = new ArrayList();
		ArrayList items = new ArrayList();
		if (adapter.getItems().size() > 0) {
			if (((SongItem) adapter.getItems().get(0)).position == 0
					&& ((SongItem) adapter.getItems().get(0)).selected) {
				for (SongItem album : (ArrayList<SongItem>) adapter.getItems()) {
					items.add(album.album);
					album.selected = false;
				}
			} else {
				for (SongItem album : (ArrayList<SongItem>) adapter.getItems()) {
					if (album.selected) {
						items.add(album.album);
						album.selected = false;
					}
				}
			}
		}
		if (sourceActivity.equals("LibraryArtistsActivity")) {
			String artistName = this.getIntent().getStringExtra("Artist");
			list = repository.RetrieveTracksForArtistAlbumRange(artistName,
					(String[]) items.toArray(new String[items.size()]));
		} else
			list = repository.RetrieveTracksForAlbumRange((String[]) items
					.toArray(new String[items.size()]));
		return list;
	}

	@Override
	public final void removeItem(int position) {
		// The screen finishes when the list empties, when only the "All" row is left, or when row
		// 0 is removed on the artist screen. Setting isUpdateList first makes the screen below
		// run the same check in its onResume.
		adapter.remove(adapter.getItem(position));
		if (sourceActivity.equals("LibraryArtistsActivity") && position == 0) {
			MusicUtils.isUpdateList = true;
			this.finish();
		}
		if ((adapter.getItems().size() == 0 || adapter.getItems().size() == 1)) {

			if (adapter.getItems().size() == 0) {
				MusicUtils.isUpdateList = true;
				this.finish();
			} else {
				if (((IndexedItem) adapter.getItems().get(0)).position == 0) {
					MusicUtils.isUpdateList = true;
					this.finish();
				}
			}

		}
		if (sourceActivity.equals("LibraryArtistsActivity")
				&& adapter.getItems().size() == 1
				&& ((IndexedItem) adapter.getItems().get(0)).position == 0) {
			MusicUtils.isUpdateList = true;
			this.finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		reloadContent();
		// A screen above set this flag when it closed. It is cleared and then set again only if
		// this list is also empty or holds just the "All" row, so the check passes further down.
		if (MusicUtils.isUpdateList) {
			MusicUtils.isUpdateList = false;
			if (adapter.getItems().size() == 0) {
				MusicUtils.isUpdateList = true;
				this.finish();
			}
			if (adapter.getItems().size() == 1
					&& ((SongItem) adapter.getItems().get(0)).position == 0) {
				MusicUtils.isUpdateList = true;
				this.finish();
			}
		}
		
		((AlbumListAdapter)listView.getAdapter()).action=MusicUtils.getStoredQuery();
		((AlbumListAdapter)listView.getAdapter()).notifyDataSetChanged();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeat events are ignored, and both keys still go on to the base handler.
		if (keyCode == KeyEvent.KEYCODE_SEARCH
				&& event.getRepeatCount() == 0) {
			openSearch();
		}
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (MusicUtils.isBackDefaultButton())
				this.finish();
			else {
				pendingIntent = new Intent(getApplicationContext(),
						PlayerScreen2Activity.class);
				this.startActivity(pendingIntent);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override		
	public final void openSearch(String ...type) {
		super.openSearch("Albums");
	}

	@Override
	protected final void onDeleteChecked() {
		showDeleteConfirmation();
	}

	@Override
	protected final void startDeleteTask() {
		// Starts a rescan without the alert, then collects the names of the albums to delete and
		// hands them to DeleteAlbumFilesTask behind a progress dialog.
		rescanLibrary(false);
		selectedItems = new ArrayList();
		ArrayList albumNames = new ArrayList();
		ArrayList items = adapter.getItems();
		String currentAlbum = ((DetailedTrackItem) MusicUtils.getTrackList()
				.get(MusicUtils.getCurrentTrackNumber())).albumName;
		// Only checked albums are deleted, unless the first row is a checked "All": then every
		// other row is deleted regardless of its check state (as in getCheckedItems).
		for (int i = 0; i < items.size(); i++) {
			// Unchecked albums are skipped unless the first entry is the checked "All" item
			if ((((SongItem) items.get(0)).position != 0 || !((SongItem) items.get(0)).selected)
					&& !((SongItem) items.get(i)).selected) {

			} else {
				// The "All" row itself is never deleted.
				if (((SongItem) items.get(i)).position != 0) {
					// If the playing track's album is being deleted, the service is refreshed and
					// playback falls back to all tracks from track 0.
					if (currentAlbum.equals(((SongItem) items.get(i)).album)) {
						try {
							playerService.refreshService();
							MusicUtils.setStoredQuery("GetAllTracks");
							MusicUtils.setCurrentTrackNumber(0);
						} catch (RemoteException e) {
							e.printStackTrace();
						}

					}
					selectedItems.add(i);
					albumNames.add(((SongItem) items.get(i)).album);
				}
			}
		}
		this.progressDialog = ProgressDialog.show(this, "", "Удаление...");
		new DeleteAlbumFilesTask(this, (byte) 0).execute((String[]) albumNames
				.toArray(new String[albumNames.size()]));

	}

	

}
