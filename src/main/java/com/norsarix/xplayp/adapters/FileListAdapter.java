/*
 * Builds rows for a file browser whose items are folders or tracks. Folder rows show a track count
 * or a "folder" label, a folder icon and the total duration. A folder row is highlighted when the
 * current track's path lies inside it under a directory query. Track rows show "artist / album", a
 * duration and a star rating. A track row is highlighted with a play icon when it is the current
 * track and playback is on. The shared checkbox and icon visibility is then applied.
 */
package com.norsarix.xplayp.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norsarix.xplayp.activities.R;
import com.norsarix.xplayp.activities.XplaypActivity;
import com.norsarix.xplayp.core.MediaRepository;
import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.core.TrackRowViews;
import com.norsarix.xplayp.model.DetailedTrackItem;
import com.norsarix.xplayp.model.FullTrackItem;

import java.util.ArrayList;

public final class FileListAdapter extends CheckableListAdapter 
{
	
	MediaRepository repository = new MediaRepository(MusicUtils.appContext.getContentResolver());
	
	/**
	 * Set by the owner. A track row is marked as playing only while this is true.
	 */
	public boolean playing = false;
	/**
	 * Maps list positions to track-list indices when the list holds entries before the tracks. For
	 * example, position 5 with offset 2 matches current track 3.
	 */
	public int positionOffset = 0;
	
	public FileListAdapter(Context context, ArrayList<?> items){
		super (context, R.layout.library_files_item, items);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		FullTrackItem item = (FullTrackItem) getItem(position);

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.library_files_item, parent,  false);

			holder = new TrackRowViews();
			holder.checkBox = (CheckBox) view.findViewById(R.id.CheckBoxItemChecked);
			holder.checkBox.setOnCheckedChangeListener(this);
			holder.titleView = (TextView) view.findViewById(R.id.TextViewItemText);
			holder.artistView = (TextView) view.findViewById(R.id.TextViewAdditionalInfo);
			holder.durationView = (TextView) view.findViewById(R.id.TextViewDuration);
			holder.icon = (ImageView) view.findViewById(R.id.ImageViewItemIcon);
			holder.ratingBar = (RatingBar) view.findViewById(R.id.ratingBarTrackRating);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (TrackRowViews) view.getTag();
		}

        // These are the same views cached as holder.titleView and holder.artistView, looked up
        // again by id.
        final TextView tv = ((TextView) view.findViewById(R.id.TextViewItemText));
        tv.setText(item.title);

        final TextView tva = ((TextView) view.findViewById(R.id.TextViewAdditionalInfo));
		if (item.isFolder) {
			tva.setText(MusicUtils.isShowTracksInFolder() ? XplaypActivity.getResourceString(R.string.number_of_tracks)+": "+item.trackCount : XplaypActivity.getResourceString(R.string.folder));
			holder.icon.setImageResource(R.drawable.file_icon);
			// A folder is highlighted when the current track's path contains the folder's path as
			// a substring.
			if (action.equals("GetAudioInDirectory") && ((DetailedTrackItem) MusicUtils.getTrackList().get(MusicUtils.getCurrentTrackNumber())).path.contains(item.path)) {
				view.setBackgroundResource(R.drawable.android_active_background_list_selector);
			} else {
				view.setBackgroundColor(Color.TRANSPARENT);
			}
			// Folders with no tracks show an empty duration instead of a formatted zero.
			holder.durationView.setText(item.trackCount == 0 ? "" : MusicUtils.formatDuration((long) item.duration));
			holder.ratingBar.setVisibility(View.GONE);

		} else {
			String additionalArtist = MusicUtils.isShowTrackAdditionalArtist() ? item.artistName : "";
			additionalArtist = additionalArtist == null ? "" : additionalArtist;
			String additionalAlbum = MusicUtils.isShowTrackAdditionalAlbum() ? item.albumName : "";
			additionalAlbum = additionalAlbum == null ? "" : additionalAlbum;

			// The separator appears only when both parts are non-empty. "A" and "B" give "A / B",
			// while "A" and an empty album give just "A". A null name from the item counts as
			// empty.
			holder.artistView.setText(new StringBuilder(additionalArtist).append((additionalArtist.length() > 0) && ((additionalAlbum.length() > 0) ) ? " / " : "").append(additionalAlbum).toString());
			// All three conditions must hold: the index matches after the offset, playback is on,
			// and the current track's path contains this item's path.
			if (MusicUtils.getCurrentTrackNumber() == position - positionOffset && playing && ((DetailedTrackItem) MusicUtils.getTrackList().get(MusicUtils.getCurrentTrackNumber())).path.contains(item.path)) {
				view.setBackgroundResource(R.drawable.android_active_background_list_selector);
				holder.icon.setImageResource(R.drawable.play_icon);
			} else {
				holder.icon.setImageResource(R.drawable.track_icon);
				view.setBackgroundColor(Color.TRANSPARENT);
			}
			holder.durationView.setText(MusicUtils.formatDuration((long) item.duration));
			if (item.stars > 0) {
				holder.ratingBar.setVisibility(View.VISIBLE);
				// Shows as many stars as the rating value. A rating of 0 or below hides the bar.
				holder.ratingBar.setNumStars(item.stars);
			} else {
				holder.ratingBar.setVisibility(View.GONE);
			}
		}

		// The tag is set before setChecked so the listener updates this row's item.
		holder.checkBox.setTag(item);
		holder.checkBox.setChecked(item.selected);
		if (MusicUtils.isHideAllIcons()) 
			holder.icon.setVisibility(View.INVISIBLE);
		else holder.icon.setVisibility(View.VISIBLE);
		updateCheckVisibility(view);
		return view;
	}

}
