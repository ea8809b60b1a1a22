/*
 * Searches the media library and plays a single track picked from the results. The optional intent
 * extra "by" limits the search to one category; without it, tracks, artists, albums, playlists and
 * genres are all searched. A SearchTextWatcher bound to this activity is attached to the search
 * field, and reloadContent runs the repository searches for the current query and replaces the
 * adapter's items. getTracksForItem turns each kind of result into its list of tracks.
 */
package com.norsarix.xplayp.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.norsarix.xplayp.adapters.SearchAdapter;
import com.norsarix.xplayp.core.MediaRepository;
import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.model.DetailedTrackItem;
import com.norsarix.xplayp.model.FolderItem;
import com.norsarix.xplayp.model.GenreItem;
import com.norsarix.xplayp.model.IndexedItem;
import com.norsarix.xplayp.model.SongItem;
import com.norsarix.xplayp.model.YearItem;

import java.util.ArrayList;

public class LibrarySearchActivity extends InitialLibraryActivity
{
	private EditText searchField;
	/**
	 * Every category is searched unless the "by" extra narrows it in onCreate.
	 */
	private boolean searchTracks = true;
	private boolean searchAlbums = true;
	private boolean searchArtists = true;
	private boolean searchGenres = true;
	private boolean searchPlayLists = true;
	/**
	 * While the query is empty, reloadContent leaves the shown results unchanged.
	 */
	String query = "";
	int selectedPosition = 0;
	private String filterBy;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.library_search);
		applyBackgroundColor();
		searchField = (EditText)findViewById(R.id.editTextSearch);
		listView = (ListView)findViewById(R.id.LibraryListSearch);
		filterBy = getIntent().getStringExtra("by");
		// Every flag is cleared, and only the one named by the extra is turned back on. For
		// example "Albums" searches albums only, and an unknown value leaves every flag off, so no
		// search returns anything.
		if (filterBy != null)
		{
			searchAlbums = false;
			searchArtists = false;
			searchGenres = false;
			searchPlayLists = false;
			searchTracks = false;
			if (filterBy.equals("Tracks"))
			{
				searchTracks = true;
			}
			if (filterBy.equals("Albums"))
			{
				searchAlbums = true;
			}
			if (filterBy.equals("Artists"))
			{
				searchArtists = true;
			}
			if (filterBy.equals("Genres"))
			{
				searchGenres = true;
			}
			if (filterBy.equals("PlayLists"))
			{
				searchPlayLists = true;
			}
		}
		adapter = new SearchAdapter(getApplicationContext(),
				new ArrayList<IndexedItem>());
		listView.setAdapter(adapter);
		setListClickListener(listView);
		searchField.addTextChangedListener(new SearchTextWatcher(this));
	}

	public final void setListClickListener(ListView listView)
	{
		listView.setOnItemClickListener(new SearchResultClickListener(this));
	}

	@Override
	protected final void playItem(int position)
	{
		IndexedItem item = (IndexedItem)adapter.getItem(position);
		// Any result position is recorded, but only track results start playback here.
		selectedPosition = position;
		if (item instanceof DetailedTrackItem)
		{
			playSingleTrack(item);
		}
	}

	@Override
	protected void onResume()
	{
		reloadContent();
		super.onResume();
	}

	@Override
	protected final void reloadContent()
	{
		if (query.length() > 0)
		{
			// The results are appended in a fixed order: tracks, artists, albums, playlists,
			// genres.
			ArrayList results = new ArrayList();
			if (searchTracks)
			{
				results.addAll(repository.SearchTracks(query));
			}
			if (searchArtists)
			{
				results.addAll(repository.SearchArtists(query));
			}
			if (searchAlbums)
			{
				results.addAll(repository.SearchAlbums(query));
			}
			if (searchPlayLists)
			{
				results.addAll(repository.SearchPlayLists(query));
			}
			if (searchGenres)
			{
				results.addAll(repository.SearchGenres(query));
			}
			adapter.setItems(results);
			// The item click listener is set again after each reload.
			setListClickListener(listView);
		}
	}

	@Override
	public final ArrayList<DetailedTrackItem> getTracksForItem(
			IndexedItem item)
	{
		// This uses a new MediaRepository built from the content resolver, which shadows the
		// inherited repository field.
		MediaRepository repository = new MediaRepository(
				getContentResolver());
		ArrayList<DetailedTrackItem> checkedItems = new ArrayList();
		// The type checks are separate ifs, so an item matching more than one type gets the result
		// of the last match. An item matching none gives an empty list.
		if (item instanceof DetailedTrackItem)
		{
			checkedItems.add((DetailedTrackItem)item);
		}
		if (item instanceof SongItem)
		{
			// SongItem maps to album tracks, GenreItem to artist tracks by label, FolderItem to
			// genre tracks by position, and YearItem to playlist tracks.
			checkedItems = repository
					.GetTracksForAlbum(((SongItem)item).album);
		}
		if (item instanceof GenreItem)
		{
			checkedItems = repository
					.GetTracksForArtist(((GenreItem)item).label);
		}
		if (item instanceof FolderItem)
		{
			checkedItems = repository.GetTracksForGenre(Integer
					.toString(((FolderItem)item).position));
		}
		if (item instanceof YearItem)
		{
			checkedItems = repository.GetTracksForPlayList(item.position);
		}
		return checkedItems;
	}

	void playSingleTrack(IndexedItem item)
	{
		ArrayList<DetailedTrackItem> checkedItems = new ArrayList();
		checkedItems.add((DetailedTrackItem)item);
		// The player is told to use the "PlayListTrack" query with this one track's path, starting
		// at track 0.
		MusicUtils.setStoredQuery("PlayListTrack");
		MusicUtils.setStoredPath(checkedItems.get(0).path);
		MusicUtils.setCurrentTrackNumber(0);
		// When no service is bound, the stored values change but nothing starts playing.
		if (playerService != null)
		{
			try
			{
				this.playerService.reloadPlaylist();
				this.playerService.playSelectedTrack();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back closes the screen. Every key returns false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			this.finish();
		}
		return false;
	}
}
