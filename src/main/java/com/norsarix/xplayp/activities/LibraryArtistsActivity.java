package com.norsarix.xplayp.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.norsarix.xplayp.adapters.ArtistListAdapter;
import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.model.DetailedTrackItem;
import com.norsarix.xplayp.model.GenreItem;
import com.norsarix.xplayp.model.IndexedItem;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Artist list of the library. Tapping an artist plays all of that artist's tracks, and checked
 * artists can be deleted.
 */
public class LibraryArtistsActivity extends InitialLibraryActivity {
	int selectedPosition              = 0;
	/**
	 * When false, reloadContent leaves the scroll position alone. playItem clears it for its
	 * own reload so the list does not jump after a tap.
	 */
	private boolean restoringSelection= true;
	ArrayList<GenreItem> selectedItems = new ArrayList<GenreItem>();
	ProgressDialog progressDialog;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.library_artists);
		
		setupBackButton();
		applyBackgroundColor();
		
		sortOptions          = XplaypActivity.artistSortOptions;
		sortOrder            = MusicUtils.getArtistOrderName();
		sortAscending        = MusicUtils.isArtistAsc();
		
		this.listView=(ListView) findViewById(R.id.ArtistsLibraryListView);	
		this.adapter=new ArtistListAdapter(this.getApplicationContext(), new ArrayList<GenreItem>());
		this.listView.setAdapter(this.adapter);
		this.setLongClickListener(this.listView);
		this.listView.setOnItemClickListener( new LibraryArtistClickListener(this) );		
	}
	
	@Override
	protected void onResume() {
		// The reload drops the artist whose albums were all deleted: the store no longer has it, so
		// removing the row at selectedPosition as well would drop the next artist.
		this.reloadContent();
		Log.w("ACTION","IsUpdateList_"+ MusicUtils.isUpdateList);
		// isUpdateList is a one-shot flag, cleared here.
		if(MusicUtils.isUpdateList) {
			MusicUtils.isUpdateList = false;
		}
		// finish() does not return early, so the adapter update and super.onResume below still
		// run.
		if(MusicUtils.isReady) this.finish();
		((ArtistListAdapter) this.listView.getAdapter()).action = MusicUtils.getStoredQuery();
		((ArtistListAdapter) this.listView.getAdapter()).notifyDataSetChanged();
		super.onResume();
	}
	
	@Override
	protected final void reloadContent() {
		TextView topBar = (TextView)this.findViewById(R.id.textViewTopBar);
		topBar.setText( XplaypActivity.getResourceString(R.string.artists) );
		this.adapter.setItems( this.repository.GetAllArtists() );
		((ArtistListAdapter) this.listView.getAdapter()).notifyDataSetChanged();
		ArrayList items = this.adapter.getItems();
		String lastQuery = MusicUtils.getStoredQuery();
		// Scroll only when the stored playback query came from an artist list. The row above the
		// match is selected so the playing artist is not pinned to the top edge: a match at row 5
		// selects 4, a match at row 0 stays 0. If several labels match, the last one wins.
		if( lastQuery.equals("GetTracksForArtist") || lastQuery.equals("GetTracksForAlbumArtist") ){
			String lastArtist    = MusicUtils.getStoredArtist();
			int i = 0;
			for( Iterator it=items.iterator();it.hasNext(); ){
				GenreItem item = (GenreItem) it.next();
				if( item.label.equals(lastArtist) && restoringSelection ) {
					this.listView.setSelection( ( i - 1 ) >= 0 ? i - 1 : i );
				}
				i++;
			}
		}
	}
	@Override
	protected final void refreshLibrary() {
		MusicUtils.setArtistOrderName(this.sortOrder);
		MusicUtils.setArtistAsc(this.sortAscending);
		this.reloadContent();
	}	
	@Override
	public final void removeItem(int position) {
		this.adapter.remove(this.adapter.getItem(position));
	}
	@Override
	public final ArrayList getTracksForItem(IndexedItem item) {
		GenreItem artistItem = (GenreItem)item;
		return this.repository.GetTracksForArtist( artistItem.label );
	}
	@Override
	protected final void playItem(int position) {
		// The returned list is discarded. Only the call's effects matter, and they happen before
		// the stored artist and query are copied from the last ones.
		this.getTracksForItem( (IndexedItem) this.adapter.getItems().get(position) );
		MusicUtils.setStoredArtist( MusicUtils.getLastArtist() );
		MusicUtils.setStoredQuery( MusicUtils.getLastQuery() );
		
		((ArtistListAdapter) this.listView.getAdapter()).action = MusicUtils.getStoredQuery();
		try {
			this.playerService.reloadPlaylist();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		// Playback restarts at the first track. Service errors are only printed, so the following
		// steps run even if reloadPlaylist or playSelectedTrack failed.
		MusicUtils.setCurrentTrackNumber(0);
		try {
			 this.playerService.playSelectedTrack();
		} catch (RemoteException e) {
			 e.printStackTrace();
		}
		
		// Reload without restoring the selection, then re-enable it for later reloads.
		this.restoringSelection = false;
		this.reloadContent();
		this.restoringSelection = true;
		
		((ArtistListAdapter) this.listView.getAdapter()).notifyDataSetChanged();	
	}

	@Override
	protected final ArrayList getCheckedItems() {
		ArrayList checkedItemStrings = new ArrayList();
		ArrayList result = new ArrayList();
		ArrayList artists = this.adapter.getItems();
		for (Iterator it=artists.iterator(); it.hasNext(); ) {
			GenreItem artist = (GenreItem) it.next(); 
			if( artist.selected ) {
				checkedItemStrings.add( artist.label );
				artist.selected = false;
			}
		}
		
		return this.repository.RetrieveTracksForArtistRange( (String[])checkedItemStrings.toArray( new String[checkedItemStrings.size()])  );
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
		) {
			if( MusicUtils.isBackDefaultButton () ) this.finish(); else {
				pendingIntent=new Intent(this.getApplicationContext(), PlayerScreen2Activity.class);	
				this.startActivity(pendingIntent);						
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public final void openSearch(String... params) {
		super.openSearch("Artists");
	}
	
	@Override
	protected final void onDeleteChecked() {
		this.showDeleteConfirmation();
	}
	
	@Override
	protected final void startDeleteTask() {
		selectedItems = new ArrayList();
		ArrayList checkedItemStrings = new ArrayList();
		ArrayList artists = this.adapter.getItems();
		// Needs a non-empty track list with the current track number in range. The playing track's
		// artistName field is what gets compared with artist labels.
		String playingArtist = ((DetailedTrackItem)MusicUtils.getTrackList().get(MusicUtils.getCurrentTrackNumber())).artistName;
		for (int j=0; j<artists.size(); j++) {
			if( ((GenreItem) artists.get(j)).selected ) {
				// The artist being deleted is playing now: stop and fall back to all tracks
				if(playingArtist.equals(((GenreItem) artists.get(j)).label))
				{
					try {
						playerService.stopPlayback();
						MusicUtils.setStoredQuery("GetAllTracks");
						MusicUtils.setCurrentTrackNumber(0);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
				// selectedItems keeps the checked GenreItems. The task receives only their
				// labels.
				selectedItems.add((GenreItem)artists.get(j));
				checkedItemStrings.add(((GenreItem) artists.get(j)).label);
			}
		}	
		// Kept in a field so the dialog outlives this method while the delete task runs.
		progressDialog = ProgressDialog.show(this, "", "Удаление...");	
		
		new DeleteArtistFilesTask(this, (byte) 0).execute((String[])checkedItemStrings.toArray( new String[checkedItemStrings.size()] ));
	}	
}
