/*
 * Shows the genres from the repository and plays a genre's tracks on tap. playItem fetches the
 * genre's tracks, copies MusicUtils' last genre id and last query into the stored ones, and tells
 * the player service to reload and play from track 0. onResume reloads the list, closes the
 * activity when MusicUtils.isReady is set, and scrolls to the stored genre's row when the stored
 * query is "GetTracksForGenre".
 */
package com.norsarix.xplayp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.norsarix.xplayp.adapters.GenreAdapter;
import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.model.FolderItem;
import com.norsarix.xplayp.model.IndexedItem;

import java.util.ArrayList;
import java.util.Iterator;

public class LibraryGenresActivity extends InitialLibraryActivity {
	int selectedPosition              = 0;
	private boolean restoringSelection= true;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.library_genres);
		
		setupBackButton();
		applyBackgroundColor();

		// Sort order and direction come from the stored genre settings. refreshLibrary writes them
		// back.
		sortOptions   = XplaypActivity.albumSortOptions;
		sortOrder     = MusicUtils.getGenreOrderName();
		sortAscending = MusicUtils.isGenreAsc();

		this.listView=(ListView) findViewById(R.id.GenresLibraryListView);	
		this.adapter=new GenreAdapter(this.getApplicationContext(), new ArrayList<FolderItem>());
		this.listView.setAdapter(this.adapter);
		this.setLongClickListener(this.listView);
		this.listView.setOnItemClickListener( new  GenreItemClickListener(this) );		
	}

	@Override
	public final ArrayList getTracksForItem( IndexedItem item ) {
		// Genres are looked up by their numeric position field, passed as a string.
		return this.repository.GetTracksForGenre( String.valueOf(item.position) );
	}

	@Override
	protected final void reloadContent() {
		TextView topBar = (TextView)this.findViewById(R.id.textViewTopBar);
		topBar.setText( XplaypActivity.getResourceString(R.string.genres) );
		this.adapter.setItems( this.repository.GetAllGenres() );
		this.adapter.notifyDataSetChanged();
	}

	@Override
	protected final void playItem(int position) {
		// The returned list is discarded. The stored genre id and query are then copied from
		// MusicUtils' last values.
		this.getTracksForItem( (IndexedItem) this.adapter.getItems().get(position) );
		MusicUtils.setStoredGenreId( MusicUtils.getLastGenreId() );
		MusicUtils.setStoredQuery( MusicUtils.getLastQuery() );
		
		((GenreAdapter) this.listView.getAdapter()).action = MusicUtils.getStoredQuery();
		try {
			this.playerService.reloadPlaylist();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		// Playback restarts at the first track. Errors from the service are only printed, so the
		// later steps still run.
		MusicUtils.setCurrentTrackNumber(0);
		try {
			 this.playerService.playSelectedTrack();
		} catch (RemoteException e) {
			 e.printStackTrace();
		}
		
		this.restoringSelection = false;
		this.reloadContent();
		this.restoringSelection = true;
	}
	@Override
	protected final void refreshLibrary() {
		MusicUtils.setGenreOrderName(this.sortOrder);
		MusicUtils.setGenreAsc(this.sortAscending);
		this.reloadContent();
	}
	
	@Override
	protected void onResume() {
		this.reloadContent();
		// The list is reloaded first, and the activity closes when the isReady flag is set.
		if(MusicUtils.isReady) this.finish();
		((GenreAdapter) this.listView.getAdapter()).action = MusicUtils.getStoredQuery();
		((GenreAdapter) this.listView.getAdapter()).notifyDataSetChanged();
		if( MusicUtils.getStoredQuery().equals("GetTracksForGenre") ) {
			int storedGenreId = MusicUtils.getStoredGenreId();
			int j             = 0;
			for( Iterator it=((GenreAdapter) this.listView.getAdapter()).getItems().iterator();it.hasNext(); ){
				FolderItem item = (FolderItem) it.next();
				// Rows are matched by genre id. Row 4 scrolls to 3 so one row above stays visible,
				// and row 0 stays at 0.
				if( item.position==storedGenreId ) {
					this.listView.setSelection( ( j - 1 ) >= 0 ? j - 1 : j );
				}
				j++;
			}
		}
		super.onResume();
	}
	@Override
	public final void removeItem(int position) {
		this.adapter.remove(this.adapter.getItem(position));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if( keyCode == KeyEvent.KEYCODE_SEARCH &&  event.getRepeatCount() == 0
		)
		{
			openSearch();
		}
		if (keyCode == KeyEvent.KEYCODE_BACK &&  event.getRepeatCount() == 0
		)
		{
			// Back finishes the activity or opens the player screen, depending on the back-button
			// setting.
			if( MusicUtils.isBackDefaultButton () ) this.finish(); else {
				pendingIntent=new Intent(this.getApplicationContext(), PlayerScreen2Activity.class);	
				this.startActivity(pendingIntent);						
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public final void openSearch(String... params) {
		super.openSearch("Genres");
	}
	
	@Override
	protected final ArrayList getCheckedItems() {
		ArrayList checkedItemStrings = new ArrayList();
		ArrayList result = new ArrayList();
		ArrayList genres = this.adapter.getItems();
		for (Iterator it=genres.iterator(); it.hasNext(); ) {
			FolderItem genre = (FolderItem) it.next(); 
			if( genre.selected ) {
				// Checked genres are passed as position strings. Their check marks are cleared as
				// they are collected.
				checkedItemStrings.add( String.valueOf( genre.position ) );		
				genre.selected = false;
			}
		}
		
		return this.repository.RetrieveTracksForGenreRange( (String[])checkedItemStrings.toArray( new String[checkedItemStrings.size()])  );
	}
}
