/*
 * Builds one row per GenreItem for an artist list. The title comes from the item, with
 * MediaStore's unknown placeholder localized. The second line joins optional track and album
 * counts. A fixed artist icon is used for every row. The row is highlighted when the stored artist
 * equals the item's label under an artist or album-artist query, and the shared
 * updateCheckVisibility is then applied.
 */
package com.norsarix.xplayp.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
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
import com.norsarix.xplayp.model.GenreItem;

import java.util.ArrayList;

public final class ArtistListAdapter extends CheckableListAdapter 
{

	/**
	 * A single bitmap shared by all rows. Unlike album rows, every artist row shows this icon.
	 */
	private BitmapDrawable defaultIcon = new BitmapDrawable(MusicUtils.
			loadResourceBitmap(R.drawable.artist_icon));
	
	public ArtistListAdapter(Context context, ArrayList<?> items) {
		super(context, R.layout.library_artists_item, items);
	}


	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		GenreItem item = (GenreItem) getItem(position);
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.library_artists_item, parent,  false);

			// Stores the holder in the adapter-wide field so the later updateCheckVisibility call
			// works on this row's views.
			holder = new TrackRowViews();
			holder.checkBox = (CheckBox) view.findViewById(R.id.CheckBoxItemChecked);
			holder.checkBox.setOnCheckedChangeListener(this);
			holder.icon = (ImageView) view.findViewById(R.id.ImageViewItemIcon);
			holder.titleView = (TextView) view.findViewById(R.id.TextViewItemText);
			holder.artistView = (TextView) view.findViewById(R.id.TextViewAdditionalInfo);

			view.setTag(holder);
		} else {
			view = convertView;
			holder = (TrackRowViews) view.getTag();
		}

		if (item != null) {
			if (item.title.equals(MediaStore.UNKNOWN_STRING)) {
				// Writes the localized string back into the item. Later calls therefore see the
				// replaced title and no longer match the placeholder.
				item.title = XplaypActivity.getResourceString(R.string.unknown);
			}
			holder.titleView.setText(item.title);
			String additionalTracks = MusicUtils.isShowArtistAdditionalTracks() ? XplaypActivity.getResourceString(R.string.number_of_tracks)+": "+item.trackCount : "";
			String additionalAlbums = MusicUtils.isShowArtistAdditionalAlbums() ? " "+XplaypActivity.getResourceString(R.string.number_of_albums)+": "+item.albumCount : "";
			// With both settings on, trackCount 5 and albumCount 2, this gives
			// "<number_of_tracks>: 5 <number_of_albums>: 2". With only albums on, the text begins
			// with the leading space.
			holder.artistView.setText(new StringBuilder(additionalTracks)
					.append(additionalAlbums)
					.toString());

		}
		holder.icon.setImageDrawable(defaultIcon);
		// The tag is set before setChecked so the listener fired by setChecked writes to this
		// row's item, not to the item a recycled checkbox held before.
		holder.checkBox.setTag(item);
		holder.checkBox.setChecked(item.selected);
		// Compares against item.label, not the possibly rewritten title.
		if ((action.equals("GetTracksForArtist") && MusicUtils.getStoredArtist().equals(item.label)) || (action.equals("GetTracksForAlbumArtist") && MusicUtils.getStoredArtist().equals(item.label))) {
			view.setBackgroundResource(R.drawable.android_active_background_list_selector);
		} else {
			view.setBackgroundColor(Color.TRANSPARENT);
		}

		if (MusicUtils.isHideAllIcons()) 
			holder.icon.setVisibility(View.INVISIBLE);
		else holder.icon.setVisibility(View.VISIBLE);
		updateCheckVisibility(view);
		return view;
	}
}
