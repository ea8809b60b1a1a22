/*
 * Shows an options list for a library item. onCreate picks the menu entries and icon from the
 * item's type and the useAltList flag, and show puts the message text in place. A tap on an entry
 * goes to TrackPropertiesItemClickListener, which stores the entry's title in selectedValue and
 * dismisses the dialog. Callers must set item, message and useAltList before show, and can read
 * selectedValue after dismissal. Volume keys go to the owning activity.
 */
package com.norsarix.xplayp.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norsarix.xplayp.adapters.PropertiesAdapter;
import com.norsarix.xplayp.model.DetailedTrackItem;
import com.norsarix.xplayp.model.FolderItem;
import com.norsarix.xplayp.model.FullTrackItem;
import com.norsarix.xplayp.model.GenreItem;
import com.norsarix.xplayp.model.IndexedItem;
import com.norsarix.xplayp.model.SongItem;
import com.norsarix.xplayp.model.YearItem;

import java.util.ArrayList;

public final class TrackPropertiesDialog extends AlertDialog {

	Activity activity;
	
	ImageView iconView;

	/**
	 * Stays empty unless an entry is tapped.
	 */
	public String selectedValue = ""; 

	protected TrackPropertiesDialog(final Context context) {
		super(context, R.style.ThemeDialogCustom);
		
		// The context must be an Activity, or this cast throws ClassCastException.
		activity = (Activity)context;
	}

	/**
	 * Read in onCreate to choose entries and icon; it must be set before the first show.
	 */
	public IndexedItem item;
	/**
	 * Shown as the dialog's text on each call to show.
	 */
	public String message = "";
	public boolean enabled = false;
	/**
	 * Replaces the type-based list with songMenuItems, except for YearItem.
	 */
	public boolean useAltList = false;
	public int position;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.properties_dialog);
		
		iconView = (ImageView) findViewById(R.id.imageViewPropertiesIcon);
		
		setCanceledOnTouchOutside(true);
		
		 ListView list;
		 // Fallback list for item types not matched below; the icon then keeps its layout default.
		 ArrayList items = XplaypActivity.trackMenuItems;
		 
		 list = (ListView) findViewById(R.id.listViewProperties);
		 
		 // Pick the menu entries and icon that fit the kind of item
		 if (item instanceof FullTrackItem) {
			 
			 // A FullTrackItem marked as a folder gets the delete-and-play list and the file icon.
			 if (((FullTrackItem)item).isFolder) {
				 items = XplaypActivity.songMenuWithDeleteAndPlayItems;
				 iconView.setImageResource(R.drawable.file_icon);
			 } else {
				 items = XplaypActivity.songMenuItems;
				 iconView.setImageResource(R.drawable.track_icon);
			 }
		 }
		 else if (item instanceof DetailedTrackItem) {
			 items = XplaypActivity.songMenuWithDeleteItems;
			 iconView.setImageResource(R.drawable.track_icon);
		 }
		 
		 // A separate if, so these types are checked even after the branches above.
		 if (item instanceof FolderItem || item instanceof SongItem || item instanceof GenreItem) {
			 items = XplaypActivity.songMenuWithDeleteAndPlayItems;
			 if (item instanceof FolderItem) iconView.setImageResource(R.drawable.genre_icon);
			 if (item instanceof SongItem) iconView.setImageResource(R.drawable.album_icon);
			 if (item instanceof GenreItem) iconView.setImageResource(R.drawable.artist_icon);
		 }
		 
		 if (useAltList) {
			 items = XplaypActivity.songMenuItems;
		 }
		 // Placed last, so a playlist (YearItem) always gets this list, even when useAltList is set.
		 if (item instanceof YearItem) {
			 items = XplaypActivity.songMenuWithDeleteAndPlayItems;
			 iconView.setImageResource(R.drawable.playlist_icon);
		 }
		 
		 // Logs the item's class name; item must be non-null here, or this throws.
		 Log.w("ACTION", item.getClass().getName());
		 
         PropertiesAdapter ada = new PropertiesAdapter(this.getContext(), items);
         
         list.setAdapter(ada);
         
         // The listener holds this dialog so it can write selectedValue and dismiss it.
         list.setOnItemClickListener(new TrackPropertiesItemClickListener(this));

	}
	
	@Override
    public void show() {
		// The content view exists only once show has created the dialog, so the text is set after
		// super.show.
		super.show();
		((TextView)findViewById(R.id.textViewProperties)).setText(message);
	}

	// Volume keys are passed on to the owning activity
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP) || (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN))
			return activity.onKeyDown(keyCode, event);
		return super.onKeyDown(keyCode, event);
	}

	public final boolean onKeyLongPress(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP) || (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN))
			return activity.onKeyLongPress(keyCode, event);
		return super.onKeyLongPress(keyCode, event);
	}

	public final boolean onKeyUp(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP) || (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN))
			return activity.onKeyUp(keyCode, event);
		return super.onKeyUp(keyCode, event);
	}

}
