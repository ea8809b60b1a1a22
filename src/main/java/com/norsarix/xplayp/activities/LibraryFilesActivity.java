/*
 * Lists the folders and audio files of one directory and starts playback from them. onCreate reads
 * the directory from the "Directory" intent extra, falling back to external storage, and
 * reloadContent fills the adapter from the repository. A tapped file or folder row sets the stored
 * query and directory in MusicUtils, then asks the player service to reload its playlist and play
 * the selected track. List rows and track numbers differ by the static selectionOffset: playback
 * subtracts it to get a track number, and reloadContent and onResume add it back to scroll to the
 * playing row. playItem clears restoringSelection around its own reload so the list does not jump.
 */
package com.norsarix.xplayp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.norsarix.xplayp.adapters.FileListAdapter;
import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.core.XplaypDatabase;
import com.norsarix.xplayp.model.DetailedTrackItem;
import com.norsarix.xplayp.model.FullTrackItem;
import com.norsarix.xplayp.model.IndexedItem;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Folder browser. Rows with isFolder set are folders; the others are audio files of
 * currentDirectory.
 */
public class LibraryFilesActivity extends InitialLibraryActivity {
	/**
	 * Directory whose contents are listed. It is set once in onCreate and stored as the playback
	 * directory when a file here is played.
	 */
	String currentDirectory;
	/**
	 * Static, so one value is shared by every instance. It is read here but not assigned in this
	 * class.
	 */
	public static int selectionOffset = 0;
	/**
	 * When false, reloadContent neither scrolls nor sets the adapter again.
	 */
	private boolean restoringSelection= true;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.library_files);
		
		setupBackButton();
		applyBackgroundColor();
		
		sortOptions   = XplaypActivity.trackSortOptions;
		sortOrder     = MusicUtils.getTracksOrderName();
		sortAscending = MusicUtils.isTracksAsc();

		// The extra is optional. When it is null, the external storage root is listed.
		currentDirectory = this.getIntent().getStringExtra("Directory");
		if(currentDirectory==null) {
			File dir = Environment.getExternalStorageDirectory();
			currentDirectory = dir.getAbsolutePath();
		}
		
		listView=(ListView) findViewById(R.id.LibraryListFiles);
		adapter=new FileListAdapter(getApplicationContext(), new ArrayList<FullTrackItem>());
		listView.setAdapter(adapter);
		// The list view is put in the static MusicUtils.listView field, replacing any view stored
		// there before.
		MusicUtils.listView = listView;
		this.setLongClickListener(this.listView);
		listView.setOnItemClickListener(new FileItemClickListener(this));
		
		// The list is filled here at once, and onResume reloads it again.
		reloadContent();
	}
	
	// Plays the audio files of the current directory, starting at the given row.
	static void startPlaybackAt(LibraryFilesActivity activity, int position) {
		// Without a bound player service nothing happens, not even storing the query and
		// directory.
		if( activity.playerService!=null ) {
			ArrayList tracks= new ArrayList();
			for(FullTrackItem items : (ArrayList<FullTrackItem>)activity.adapter.getItems()) if(!items.isFolder)tracks.add(items);
			MusicUtils.setStoredQuery( "GetAudioInDirectory" );
			MusicUtils.setStoredDirectory( activity.currentDirectory );
			
			try {
				activity.playerService.reloadPlaylist();
				// Converts the tapped row to a track number: row 5 with offset 3 gives track 2. It
				// is set only if reloadPlaylist did not throw.
				MusicUtils.setCurrentTrackNumber(position - selectionOffset);
			} catch (RemoteException e) {
				// The stack trace is written to a string for logException. The track number keeps
				// its old value because the set call was skipped.
				final StringWriter result = new StringWriter();
				final PrintWriter printWriter = new PrintWriter(result);
				e.printStackTrace(printWriter);
				activity.logException(result.toString());
				e.printStackTrace();
			}
			// This runs even if reloadPlaylist threw.
			try {
				 activity.playerService.playSelectedTrack();
			} catch (RemoteException e) {
				 e.printStackTrace();
			}
			
			((FileListAdapter) activity.adapter).positionOffset = selectionOffset;
			((FileListAdapter) activity.adapter).playing        = true;
			((FileListAdapter) activity.adapter).notifyDataSetChanged();
			// The player screen is opened only when the play-after-select setting is on.
			if( MusicUtils.isShowPlayAfterSelect() ) {
				activity.startActivity(new Intent(activity, PlayerScreen2Activity.class));
			}
		}
	}
	
	@Override
	protected final void reloadContent() {
		TextView topBar = (TextView)this.findViewById(R.id.textViewTopBar);
		topBar.setText( XplaypActivity.getResourceString(R.string.Files_and_folders) );
		// The rows are rebuilt from the repository on every call. action gets the stored query so
		// the adapter can show which source is playing.
		ArrayList items = this.repository.GetLibraryFileItemsInDirectory( this.currentDirectory );
		this.adapter.setItems( items );
		this.adapter.action = MusicUtils.getStoredQuery();
		if( MusicUtils.getStoredQuery().equals("GetAudioInDirectory") && MusicUtils.getStoredDirectory().equals(this.currentDirectory) ) {
			// Playback comes from this directory. Track 2 with offset 3 gives row 5, and the list
			// scrolls to row 4 so one row above stays visible; row 0 stays at 0.
			int currentPlaybackRow = MusicUtils.getCurrentTrackNumber() +  selectionOffset;
			((FileListAdapter) this.adapter).positionOffset = selectionOffset;
			((FileListAdapter) this.adapter).playing        = true;
			if(restoringSelection)this.listView.setSelection( ( currentPlaybackRow - 1 ) >= 0 ? currentPlaybackRow - 1 : currentPlaybackRow );
		} else if( MusicUtils.getStoredQuery().equals("GetAudioInDirectory") ) {
			
			((FileListAdapter) this.adapter).playing = true;
			// Playback comes from another directory. Setting the adapter again returns the list to
			// its top before the folder search below.
			if(restoringSelection) this.listView.setAdapter( ((FileListAdapter)this.adapter) );
			// The current track's path is matched against each
			// folder's path by substring. j counts only folder rows, so it equals the row
			// index only while the folders come first.
			String currentFolder = ((DetailedTrackItem)MusicUtils.getTrackList().get(MusicUtils.getCurrentTrackNumber())).path;
			int j = 0;
			// An empty listing skips the search. Each folder whose path is a substring of the
			// playing path calls setSelection, so the last match wins: for /a/b/c.mp3, the folder
			// /a/b is chosen over /a if it comes later.
			if(((FileListAdapter) this.adapter).getItems().size() !=0){
				for(FullTrackItem items2 : (ArrayList<FullTrackItem>)((FileListAdapter)this.adapter).getItems())
				{
					if( items2.isFolder == true)
					{
						if(currentFolder.contains(items2.path)&&restoringSelection)
						{
							this.listView.setSelection( ( j - 1 ) >= 0 ? j - 1 : j );
						}
						j++;
					}
				}
			}
		} 
		// Both cases end here, so the adapter redraws with the new playing flag and offset.
		this.adapter.notifyDataSetChanged();
	}
	@Override
	public final ArrayList getTracksForItem( IndexedItem item ) {
		FullTrackItem trackItem = (FullTrackItem) item;
		File currentFile = new File(trackItem.path);
		// A folder gives the repository's listing of that folder. A file gives a one-element list
		// with its track item.
		return  currentFile.isDirectory() 
				? new ArrayList( this.repository.GetLibraryFileItemsInDirectory( currentFile.getPath() ) )
				: new ArrayList( Arrays.asList( new DetailedTrackItem[]{ this.repository.GetTrackItemByPath( currentFile.getPath() ) } ) );
	}
	@Override
	protected final void playItem( int position) {
		// File rows play inside the current directory. Folder rows play the folder's contents from
		// its first track.
		if(!((FullTrackItem)((FileListAdapter) this.adapter).getItem(position)).isFolder)
		{
			ArrayList tracks= new ArrayList();
			for(FullTrackItem items : (ArrayList<FullTrackItem>)this.adapter.getItems()) if(!items.isFolder)tracks.add(items);
			// The query stored here is MusicUtils' last query. The directory is this activity's
			// currentDirectory.
			MusicUtils.setStoredQuery( MusicUtils.getLastQuery() );
			MusicUtils.setStoredDirectory( this.currentDirectory );	
			
			if( this.playerService!=null ) {
				
				try {
					this.playerService.reloadPlaylist();
					// Row to track number, as in startPlaybackAt.
					MusicUtils.setCurrentTrackNumber(position - selectionOffset);
				} catch (RemoteException e) {
					final StringWriter result = new StringWriter();
			        final PrintWriter printWriter = new PrintWriter(result);
			        e.printStackTrace(printWriter);
			        logException(result.toString());
					e.printStackTrace();
				}
				try {
					 this.playerService.playSelectedTrack();
				} catch (RemoteException e) {
					 e.printStackTrace();
				}
				
				((FileListAdapter) this.adapter).positionOffset = selectionOffset;			
				((FileListAdapter) this.adapter).playing        = true;
				
				((FileListAdapter) this.adapter).notifyDataSetChanged();
			}
		}
		else 
		{
			ArrayList tracks = this.getTracksForItem( (IndexedItem) this.adapter.getItems().get(position) );
			// An empty folder only shows a message, and playback is left as it was.
			if(tracks.size() ==0) {

				// Выводим сообщение, что файлов нет
				showToast(XplaypActivity.getResourceString(R.string.At_present_there_are_no_files_select_the_subfolder));
			}
			else {
				MusicUtils.setStoredQuery( MusicUtils.getLastQuery() );
				// For a folder, the stored directory is MusicUtils' last directory, not
				// currentDirectory.
				MusicUtils.setStoredDirectory( MusicUtils.getLastDirectory() );
	
				if( this.playerService!=null ) {
					
					try {
						this.playerService.reloadPlaylist();
					} catch (RemoteException e) {
						e.printStackTrace();
					}
					
					// Folder playback starts from the first track. Service errors are only
					// printed.
					MusicUtils.setCurrentTrackNumber(0);
					try {
						 this.playerService.playSelectedTrack();
					} catch (RemoteException e) {
						 e.printStackTrace();
					}
					
					// The reload runs without scrolling so the tapped row stays in view.
					this.restoringSelection = false;
					this.reloadContent();
					this.restoringSelection = true;
				}
			}
		}
	}

	@Override
	public final void removeItem(int position) {	
		// File rows are removed. Folder rows stay; only their check mark is cleared and trackCount
		// is reset to 0.
		if(!((FullTrackItem) this.adapter.getItem(position)).isFolder){this.adapter.remove(this.adapter.getItem(position));} else{
			((FullTrackItem) this.adapter.getItem(position)).selected = false;
			((FullTrackItem) this.adapter.getItem(position)).trackCount = 0;
		}
		
	}
	@Override
	protected void onStart() {
		super.onStart();
	}	
	@Override
	protected void onResume() {
		// ratingsChanged is a static one-shot flag. Ratings are refreshed once and the flag is
		// cleared before the reload.
		if(LibraryTracksActivity.ratingsChanged) {
				new XplaypDatabase(this).refreshRatings();
				LibraryTracksActivity.ratingsChanged = false;
		}
		
		this.reloadContent();
		if( MusicUtils.getStoredQuery().equals("GetAudioInDirectory") && MusicUtils.getStoredDirectory().equals(this.currentDirectory) ) {
			// This repeats the scroll that reloadContent does when playback comes from this
			// directory, with the same minus-one rule.
			int currentPlaybackRow = LibraryFilesActivity.selectionOffset + MusicUtils.getCurrentTrackNumber();
			this.listView.setSelection( ( currentPlaybackRow - 1 ) >= 0 ? currentPlaybackRow - 1 : currentPlaybackRow );
		}		 
		super.onResume();
	}
	@Override
	protected final void refreshLibrary() {
		MusicUtils.setTracksOrderName(this.sortOrder);
		MusicUtils.setTracksAsc(this.sortAscending);
		// The playing track's position field is kept before the re-sort. After reloadPlaylist it
		// is looked up in the new list, so the same track stays current: if position 17 moves from
		// index 2 to index 5, the track number becomes 5. With no match, the number is unchanged.
		// This needs a non-empty track list with the current number in range.
		int playingId = ((DetailedTrackItem)MusicUtils.getTrackList().get( MusicUtils.getCurrentTrackNumber() )).position;
		this.reloadContent();
		if( this.playerService!=null ) {
			try {
				 this.playerService.reloadPlaylist();
			} catch (RemoteException e) {
				 final StringWriter result = new StringWriter();
			    final PrintWriter printWriter = new PrintWriter(result);
			    e.printStackTrace(printWriter);
			    this.logException(result.toString());			
				 e.printStackTrace();
			}
		}
		ArrayList trackList = MusicUtils.getTrackList();
		for (int i=0; i<trackList.size(); i++) {
			if( ((DetailedTrackItem)trackList.get(i)).position == playingId )  MusicUtils.setCurrentTrackNumber(i);
		}
	}
		
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Search and back keys act only on the first press, and both still pass on to super.
		if( keyCode == KeyEvent.KEYCODE_SEARCH &&  event.getRepeatCount() == 0
		)
		{
			openSearch();
		}
		if (keyCode == KeyEvent.KEYCODE_BACK &&  event.getRepeatCount() == 0
		)
		{
			// With the default back behaviour the activity finishes. Otherwise the player screen
			// is opened on top.
			if( MusicUtils.isBackDefaultButton () ) this.finish(); else {
				pendingIntent=new Intent(this.getApplicationContext(), PlayerScreen2Activity.class);	
				this.startActivity(pendingIntent);						
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected final ArrayList getCheckedItems() {
		ArrayList result = new ArrayList();
		// Every row is cast to DetailedTrackItem. A checked folder adds its files from the
		// repository, and a checked file adds itself. Check marks are cleared as they are read, so
		// a second call returns only rows checked since.
		for( Iterator it = this.adapter.getItems().iterator(); it.hasNext(); ) {
			DetailedTrackItem item = (DetailedTrackItem) it.next();
			File file = new File(item.path);
			if( file.isDirectory() ) {
				if( item.selected ) {
					result.addAll( new ArrayList( this.repository.GetFilesInDirectory( file.getPath() ) ) );
					item.selected = false;
				}
			} else if( item.selected ) {
				result.add(item);
				item.selected = false;
			}
		}
		return result;
	}
}
