/*
 * Draws the fixed entries of the main library menu, one row per position. The icon for a row comes
 * from iconsByType by position, and that same icon id decides which single row gets the active
 * background: each action string is paired with the icon of the entry it belongs to. No holder is
 * kept, so every call looks up its views and loads a new bitmap. Rows whose icon does not match
 * the current action are set transparent, except the playlist entry under "PlayListTrack", which
 * is left as it is.
 */
package com.norsarix.xplayp.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsarix.xplayp.activities.R;
import com.norsarix.xplayp.core.MediaRepository;
import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.model.IndexedItem;

import java.util.ArrayList;
import java.util.HashMap;

public final class MainLibraryAdapter extends CheckableListAdapter {
	/**
	 * Maps row position to drawable id; only positions 0 to 6 have entries, so a list with more
	 * items makes get return null and the intValue call throw.
	 */
	HashMap iconsByType = new HashMap();
	/**
	 * Read once from MusicUtils when the adapter is built; later changes to the stored path do not
	 * reach this field.
	 */
	String storedPath = MusicUtils.getStoredPath();
	/**
	 * Built on the app-wide content resolver from MusicUtils.appContext rather than on the context
	 * passed to the constructor.
	 */
	MediaRepository repository = new MediaRepository(
			MusicUtils.appContext.getContentResolver());
	String currentDirectory = MusicUtils.getStoredDirectory();
	ArrayList history = new ArrayList();

	public MainLibraryAdapter(Context context, ArrayList items) {
		super(context, R.layout.library_main_item, items);
		// The insertion order fixes the menu: 0 play, 1 file, 2 track, 3 artist, 4 album, 5 genre,
		// 6 playlist.
		iconsByType.put(Integer.valueOf(0), Integer.valueOf(R.drawable.play_icon));
		iconsByType.put(Integer.valueOf(1), Integer.valueOf(R.drawable.file_icon));
		iconsByType.put(Integer.valueOf(2), Integer.valueOf(R.drawable.track_icon));
		iconsByType.put(Integer.valueOf(3), Integer.valueOf(R.drawable.artist_icon));
		iconsByType.put(Integer.valueOf(4), Integer.valueOf(R.drawable.album_icon));
		iconsByType.put(Integer.valueOf(5), Integer.valueOf(R.drawable.genre_icon));
		iconsByType.put(Integer.valueOf(6), Integer.valueOf(R.drawable.playlist_icon));
	}	

	public final View getView(int position, View convertView, ViewGroup parent) {
		IndexedItem item = (IndexedItem) getItem(position);
		// No holder is stored, so both findViewById calls below run on every bind, new or
		// recycled.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.library_main_item, parent,
					false);
		}
		TextView txtView = (TextView) convertView
				.findViewById(R.id.LibraryMainItemText);

		ImageView imgView = (ImageView) convertView.
				findViewById(R.id.LibraryMainItemIcon);
		// A new BitmapDrawable is made on every bind, so each scroll loads the bitmap again.
		BitmapDrawable drawable = new BitmapDrawable(
				MusicUtils.loadResourceBitmap((((Integer) iconsByType
						.get(Integer.valueOf(position))).intValue())));

		imgView.setImageDrawable(drawable);
		txtView.setText(item.title);
		// Each branch pairs an action with one entry's icon; for example "GetAllTracks" with
		// position 2 (track_icon) gets the active background, and every other position falls
		// through to the transparent else.
		if(action.equals("GetAllTracks") &&(((Integer) iconsByType.get(Integer.valueOf(position))).intValue()== R.drawable.track_icon))
		{
			Log.w("ACTION", "R.drawable.track_icon_2130837761");
			Log.w("ACTION", "position_"+position);
			convertView
			.setBackgroundResource(R.drawable.android_active_background_list_selector);
			
		}
		else if(action.equals("PlayListTrack") &&(((Integer) iconsByType.get(Integer.valueOf(position))).intValue()== R.drawable.playlist_icon))
		{
			// the playlist entry keeps its current background
		}
		else if(action.equals("GetTracksForArtist") && (((Integer)iconsByType.get(Integer.valueOf(position))).intValue()== R.drawable.artist_icon))
		{
			
			
			// "GetTracksForArtist" highlights position 3, the artist entry.
			convertView
			.setBackgroundResource(R.drawable.android_active_background_list_selector);
		}
		else if(action.equals("GetAudioInDirectory") && (((Integer)iconsByType.get(Integer.valueOf(position))).intValue()== R.drawable.file_icon))
		{
			
			
			// "GetAudioInDirectory" highlights position 1, the file entry.
			convertView
			.setBackgroundResource(R.drawable.android_active_background_list_selector);
		}
		else if(action.equals("GetTracksForGenre") && (((Integer)iconsByType.get(Integer.valueOf(position))).intValue()== R.drawable.genre_icon))
		{
			
			
			// "GetTracksForGenre" highlights position 5, the genre entry.
			convertView
			.setBackgroundResource(R.drawable.android_active_background_list_selector);
		}
		else if(action.equals("GetTracksForAlbum") && (((Integer)iconsByType.get(Integer.valueOf(position))).intValue()== R.drawable.album_icon))
		{
			
			
			// "GetTracksForAlbum" highlights position 4, the album entry.
			convertView
			.setBackgroundResource(R.drawable.android_active_background_list_selector);
		}
		else if(action.equals("GetTracksForPlayList") && (((Integer)iconsByType.get(Integer.valueOf(position))).intValue()== R.drawable.playlist_icon))
		{
			
			
			// Under "PlayListTrack" the earlier branch catches position 6 first, so only this
			// action sets the selector on the playlist entry.
			convertView
			.setBackgroundResource(R.drawable.android_active_background_list_selector);
		}
		else if(action.equals("GetTracksForAlbumArtist") && (((Integer)iconsByType.get(Integer.valueOf(position))).intValue()== R.drawable.artist_icon))
		{
			
			
			// Shares position 3 with "GetTracksForArtist", so either action highlights the artist
			// entry.
			convertView
			.setBackgroundResource(R.drawable.android_active_background_list_selector);
		}
		else 
			convertView.setBackgroundColor(Color.TRANSPARENT);
		return convertView;
	}
}
