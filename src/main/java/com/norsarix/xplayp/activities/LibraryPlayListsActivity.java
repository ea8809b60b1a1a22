/*
 * Shows the stored playlists in a list and lets the user play, delete or search them. onCreate
 * sets up an empty PlaylistAdapter and the click listeners, and reloadContent fills the adapter
 * from repository.GetAllPlayLists on every resume and after a sort change. State shared with the
 * rest of the app lives in static MusicUtils values: the stored query and the stored playlist id
 * decide which row is scrolled into view. Deleting a playlist first stops playback when the track
 * now playing belongs to it.
 */
package com.norsarix.xplayp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.norsarix.xplayp.adapters.PlaylistAdapter;
import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.model.DetailedTrackItem;
import com.norsarix.xplayp.model.IndexedItem;
import com.norsarix.xplayp.model.YearItem;

import java.util.ArrayList;

public class LibraryPlayListsActivity extends InitialLibraryActivity
{
	private boolean refreshEnabled = true;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.library_playlists);
		setupBackButton();
		applyBackgroundColor();
		// The sort choices come from a shared static list, and the current order and direction
		// come from MusicUtils; refreshLibrary writes both back.
		sortOptions = XplaypActivity.playlistSortOptions;
		sortOrder = MusicUtils.getPlayListOrderName();
		sortAscending = MusicUtils.isPlayListAsc();
		listView = (ListView)findViewById(R.id.PlayListsLibraryListView);
		Button buttonAddPlayList = (Button)findViewById(R.id.buttonAddPlayList);
		buttonAddPlayList.setOnClickListener(new PlaylistButtonClickListener(this));
		// The adapter starts empty and is only filled when onResume calls reloadContent.
		adapter = new PlaylistAdapter(getApplicationContext(), new ArrayList());
		listView.setAdapter(adapter);
		setLongClickListener(listView);
		listView.setOnItemClickListener(new PlaylistItemClickListener(this));
	}

	@Override
	protected void onResume()
	{
		// finish() does not return early, so the list is still reloaded in this same call.
		if (MusicUtils.isReady)
		{
			finish();
		}
		reloadContent();
		((PlaylistAdapter)listView.getAdapter()).action = MusicUtils.getStoredQuery();
		((PlaylistAdapter)listView.getAdapter()).notifyDataSetChanged();
		// When the player is working from a playlist, the list is scrolled so that playlist's row
		// shows with one row above it.
		if (MusicUtils.getStoredQuery().equals("GetTracksForPlayList"))
		{
			int selectedId = MusicUtils.getStoredPlayListId();
			int index = 0;
			ArrayList<YearItem> items = (ArrayList<YearItem>) ((PlaylistAdapter)listView.getAdapter())
					.getItems();
			for (YearItem item : items)
			{
				if (item.position == selectedId)
				{
					// Example: a match at index 4 selects row 3, and a match at index 0 selects
					// row 0. The loop keeps going after a match, so if two rows share the id, the
					// later one wins.
					listView.setSelection(index - 1 >= 0 ? index - 1 : index);
				}
				index++;
			}
		}
		super.onResume();
	}

	@Override
	protected final void reloadContent()
	{
		TextView top = (TextView)findViewById(R.id.textViewTopBar);
		top.setText(XplaypActivity.getResourceString(R.string.playlists));
		adapter.setItems(repository.GetAllPlayLists());
		// The adapter's action field gets the stored query on every reload, not only in onResume.
		adapter.action = MusicUtils.getStoredQuery();
		adapter.notifyDataSetChanged();
	}

	@Override
	protected final void playItem(int position)
	{
		// The stored id and query are written before reloadPlaylist, and the track number is
		// set to 0 before playSelectedTrack.
		IndexedItem tm = (IndexedItem)adapter.getItems().get(position);
		getTracksForItem(tm);
		MusicUtils.setStoredPlayListId(MusicUtils.getLastPlayListId());
		MusicUtils.setStoredQuery(MusicUtils.getLastQuery());
		try
		{
			this.playerService.reloadPlaylist();
		}
		catch (RemoteException e)
		{
			// A failed reload is only printed, and playSelectedTrack is still attempted
			// afterwards.
			e.printStackTrace();
		}
		MusicUtils.setCurrentTrackNumber(0);
		try
		{
			this.playerService.playSelectedTrack();
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}
		// reloadContent runs with refreshEnabled false, and the flag is restored to true right
		// after.
		refreshEnabled = false;
		reloadContent();
		refreshEnabled = true;
	}

	@Override
	public final void removeItem(int position)
	{
		int selectedId = 0;
		int nowPlayingId = 0;
		// The YearItem's position field holds the playlist id, which is used for both the track
		// lookup and the delete.
		selectedId = ((YearItem)adapter.getItem(position)).position;
		// The currently playing track is read by the current track number, so this needs a track
		// list with that index in range.
		DetailedTrackItem set = (DetailedTrackItem)MusicUtils.getTrackList().get(
				MusicUtils.getCurrentTrackNumber());
		nowPlayingId = set.position;
		ArrayList<DetailedTrackItem> tracks = repository
				.GetTracksForPlayList(selectedId);
		// stopPlayback is called once for every track in the playlist whose position matches the
		// playing one.
		for (DetailedTrackItem track : tracks)
		{
			if (track.position == nowPlayingId)
			{
				try
				{
					this.playerService.stopPlayback();
				}
				catch (RemoteException e)
				{
					e.printStackTrace();
				}
			}
		}
		if (MusicUtils.getStoredQuery().equals("GetTracksForPlayList"))
		{
			int playListId = MusicUtils.getStoredPlayListId();
		}
		// DeletePlayList takes the id as a string. The row is removed from the adapter only after
		// this call.
		repository.DeletePlayList(Integer
				.toString(((YearItem)adapter.getItem(position)).position));
		adapter.remove(adapter.getItem(position));
	}

	@Override
	public final ArrayList<DetailedTrackItem> getTracksForItem(
			IndexedItem item)
	{
		return repository.GetTracksForPlayList(item.position);
	}

	@Override
	protected final void refreshLibrary()
	{
		MusicUtils.setPlayListOrderName(sortOrder);
		MusicUtils.setPlayListAsc(sortAscending);
		reloadContent();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// A first press of the search key opens the search limited to playlists.
		if ((keyCode == KeyEvent.KEYCODE_SEARCH)
				&& (event.getRepeatCount() == 0))
		{
			this.openSearch(new String[0]);
		}
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0))
		{
			// Back either closes this screen or opens the player screen, depending on the stored
			// setting. super.onKeyDown still runs for every key.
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
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final void openSearch(String... params)
	{
		super.openSearch("PlayLists");
	}

	@Override
	protected final void startDeleteTask()
	{
		// The deletion runs in a PlaylistDeleteTask.
		new PlaylistDeleteTask(this, (byte) 0).execute(new Long[0]);
	}

	@Override
	protected final void onDeleteChecked()
	{
		showDeleteConfirmation();
	}

	@Override
	protected final ArrayList<?> getCheckedItems()
	{
		// This returns the tracks of every selected playlist as one flat list, not the playlists
		// themselves. A track found in two selected playlists appears twice.
		ArrayList<DetailedTrackItem> checkedItems = new ArrayList();
		ArrayList<YearItem> items = (ArrayList<YearItem>) adapter.getItems();
		for (YearItem item : items)
		{
			if (item.selected)
			{
				checkedItems.addAll(getTracksForItem(item));
			}
		}
		return checkedItems;
	}

	@Override
	protected final void enterCheckMode()
	{
		// Check mode uses a single column and the checked-items action menu.
		this.twoColumns = false;
		this.menuItems = XplaypActivity.checkedActionItems;
	}
}
