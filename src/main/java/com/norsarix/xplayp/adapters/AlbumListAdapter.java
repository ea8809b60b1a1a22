/*
 * Builds one list row per SongItem for an album list. Each row is reused or newly inflated, and
 * its views are cached in the shared holder. The second line is composed from the artist and
 * track-count settings. The icon is the album art or a default bitmap. The row is highlighted when
 * the stored query, album, artist and screen name match it. Last, the overridden
 * updateCheckVisibility applies the checkbox and icon visibility, keyed to the album-specific
 * hide-icon setting rather than the base class's hide-all-icons setting.
 */
package com.norsarix.xplayp.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsarix.xplayp.activities.R;
import com.norsarix.xplayp.activities.XplaypActivity;
import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.core.TrackRowViews;
import com.norsarix.xplayp.model.SongItem;

import java.util.ArrayList;

public final class AlbumListAdapter extends CheckableListAdapter 
{
	
	/**
	 * Chooses between the two second-line formats. It starts false, so getView shows only the song
	 * count unless this is set.
	 */
	private boolean showTotalTracks = false;
	/**
	 * Loaded once per adapter and shared by every row. It is shown when the item has no art path
	 * or when the art lookup returns null.
	 */
	private BitmapDrawable defaultIcon = new BitmapDrawable(MusicUtils
			.loadResourceBitmap(R.drawable.album_icon));
	/**
	 * Compared with "LibraryMainActivity" and "LibraryArtistsActivity" in the highlight test. The
	 * empty default matches neither, so no row is highlighted until a screen name is assigned.
	 */
	public String screen = "";
	
	public AlbumListAdapter(Context context, ArrayList<?> items) 
	{
		super(context, R.layout.library_albums_item, items);
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		SongItem item = (SongItem)getItem(position);
		String additionalArtist = "";
		
		// holder is an adapter-wide field that is reassigned on every call. updateCheckVisibility
		// reads it at the end, so it must point at this row's views before that call.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.library_albums_item, parent, false);

			holder = new TrackRowViews();
			holder.checkBox = (CheckBox) view.findViewById(R.id.CheckBoxItemChecked);
			holder.checkBox.setOnCheckedChangeListener(this);
			holder.titleView = (TextView) view.findViewById(R.id.TextViewItemText);
			holder.artistView = (TextView) view.findViewById(R.id.TextViewAdditionalInfo);
			holder.icon = (ImageView) view.findViewById(R.id.ImageViewItemIcon);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (TrackRowViews) view.getTag();
		}
		
		// additionalArtist stays empty unless the setting is on. MediaStore's unknown placeholder
		// is swapped for the localized "unknown" string.
		if(MusicUtils.isShowAlbumAdditionalArtist()){
			if (item.artist.equals(MediaStore.UNKNOWN_STRING)) {
				additionalArtist = XplaypActivity.getResourceString(R.string.unknown);
			} else additionalArtist = item.artist;
		}
		if (item != null) {
			holder.titleView.setText(item.album);
			if (showTotalTracks) {
				holder.artistView.setText(new StringBuilder(additionalArtist)
					.append(XplaypActivity.getResourceString(R.string.number_of_tracks)).append(": ").append(MusicUtils.isShowAlbumAdditionalNumberTracks() ? item.trackNumber + " " + XplaypActivity.getResourceString(R.string.Total_tracks) + ": " + item.songCount : "")
					.toString());					
			} else {
				// With additionalArtist "X", the track-count setting on and songCount 12, this
				// yields "X <number_of_tracks>: 12". With the setting off, it yields just "X".
				holder.artistView.setText(
						new StringBuilder(additionalArtist)
							.append(MusicUtils.isShowAlbumAdditionalNumberTracks() ? ((String.valueOf(" "+XplaypActivity.getResourceString(R.string.number_of_tracks)+": "+item.songCount))) : "")
							.toString());
			}

			// Overrides whatever was set above for items whose position is 0, using the
			// Total_tracks label instead. For example, songCount 40 gives "X <Total_tracks>: 40".
			if (item.position == 0) {
				holder.artistView.setText(new StringBuilder(additionalArtist).append(MusicUtils.isShowAlbumAdditionalNumberTracks() ? ((String.valueOf(" "+XplaypActivity.getResourceString(R.string.Total_tracks)+": "+item.songCount))) : "").toString());
			}
		}
		String dataStr = item.albumArtPath;
		int albumId = item.position;
		if (dataStr == null || dataStr.length() == 0) {
    		holder.icon.setImageDrawable(defaultIcon);
		} else {
			// item.position is passed as the album id. A null result also falls back to the
			// default icon.
			Drawable d = MusicUtils.getAlbumArtDrawable(MusicUtils.appContext, albumId, defaultIcon);
			if (d != null) {
    			holder.icon.setImageDrawable(d);
    		} else {
    			holder.icon.setImageDrawable(defaultIcon);
    		}
		}
		// Highlights the row in three cases. The first is an album query on the main screen where
		// the stored album matches. The second is an album-artist query on the artists screen
		// where both album and artist match. The third is an artist query on the artists screen
		// where the artist matches, but only for the item at position 0.
		if ((action.equals("GetTracksForAlbum") && MusicUtils.getStoredAlbum().equals(item.album) && screen.equals("LibraryMainActivity"))
			|| (action.equals("GetTracksForAlbumArtist") && MusicUtils.getStoredAlbum().equals(item.album) && MusicUtils.getStoredArtist().equals(item.artist) && screen.equals("LibraryArtistsActivity"))
			|| (action.equals("GetTracksForArtist") && MusicUtils.getStoredArtist().equals(item.artist) && screen.equals("LibraryArtistsActivity") && item.position == 0)
			) {
			view.setBackgroundResource(R.drawable.android_active_background_list_selector);
		} else {
			view.setBackgroundColor(Color.TRANSPARENT);
		}
		holder.checkBox.setTag(item);
		holder.checkBox.setChecked(item.selected);
		// This runs before updateCheckVisibility, which may change INVISIBLE into GONE outside
		// selection mode. The later call decides the final state.
		if (MusicUtils.isHideAlbumIcon()){
			holder.icon.setVisibility(View.INVISIBLE);			
		} else {
			holder.icon.setVisibility(View.VISIBLE);
		}
    	updateCheckVisibility(view);
		return view;
	}

	@Override
	protected final View updateCheckVisibility(View view){
		ImageView iconIcon = (ImageView) view.findViewById(R.id.ImageViewItemIcon);
		CheckBox checkIcon = (CheckBox) view.findViewById(R.id.CheckBoxItemChecked);
		ImageView dragIcon = (ImageView) view.findViewById(R.id.ImageViewDragIcon);
		// In selection mode the checkbox takes the icon's place. The icon's parent is made visible
		// again because a recycled row may have left it GONE.
		if (selectionMode) {
			iconIcon.setVisibility(View.INVISIBLE);
			checkIcon.setVisibility(View.VISIBLE);
			((View)holder.icon.getParent()).setVisibility(View.VISIBLE);
		} else {
			if (MusicUtils.isHideAlbumIcon()) {
				holder.icon.setVisibility(View.GONE);
				checkIcon.setVisibility(View.GONE);
				if(dragIcon != null) dragIcon.setVisibility(View.GONE);
				((View)holder.icon.getParent()).setVisibility(View.GONE);
			} else {
				holder.icon.setVisibility(View.VISIBLE);
				checkIcon.setVisibility(View.INVISIBLE);
			}			
		}
		// Whichever branch ran, a present drag icon ends up INVISIBLE.
		if(dragIcon != null) dragIcon.setVisibility(View.INVISIBLE);
		return view;
	}

}
