/*
 * Builds track rows from DetailedTrackItem values: title, an artist/album line shaped by two
 * display settings, formatted duration and an optional rating bar. Views are cached in a
 * TrackRowViews holder in the tag; the layout id given to the constructor goes to the superclass,
 * while getView inflates library_tracks_item. When highlightPlaying is set, the row whose position
 * equals the current track number gets the play icon and active background. dragMode replaces the
 * icon and checkbox with the drag handle; otherwise updateCheckVisibility decides the checkbox.
 */
package com.norsarix.xplayp.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norsarix.xplayp.activities.R;
import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.core.TrackRowViews;
import com.norsarix.xplayp.model.DetailedTrackItem;

import java.util.ArrayList;

public final class TrackAdapter extends CheckableListAdapter {
	/**
	 * Public flag set by the caller; while false, every row shows the plain track icon and a
	 * transparent background.
	 */
	public boolean highlightPlaying = false;
	/**
	 * Public flag set by the caller; while true, rows show the drag handle instead of the icon and
	 * checkbox.
	 */
	public boolean dragMode = false;

	public TrackAdapter(Context context, int itemLayoutId, ArrayList items) {
		super(context, itemLayoutId, items);

	}

	public final View getView(int position, View convertView, ViewGroup parent) {

		DetailedTrackItem item = (DetailedTrackItem) getItem(position);
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.library_tracks_item,
					parent, false);
			holder = new TrackRowViews();
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.CheckBoxItemChecked);
			holder.checkBox.setOnCheckedChangeListener(this);
			holder.titleView = ((TextView) convertView
					.findViewById(R.id.TextViewItemText));
			holder.artistView = ((TextView) convertView
					.findViewById(R.id.TextViewAdditionalInfo));
			holder.durationView = ((TextView) convertView
					.findViewById(R.id.TextViewDuration));
			holder.icon = ((ImageView) convertView
					.findViewById(R.id.ImageViewItemIcon));
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBarTrackRating);
			convertView.setTag(holder);
		} else {
			holder = (TrackRowViews) convertView.getTag();
		}
		// The tag goes on before setChecked, so a change callback fired by setChecked reads this
		// row's item.
		holder.checkBox.setTag(item);
		holder.checkBox.setChecked(item.selected);

		if (item != null) {
			holder.titleView.setText(item.title);
			// Both parts start empty, so a setting that is turned off contributes nothing.
			String artist = "";
			if (MusicUtils.isShowTrackAdditionalArtist())
				artist = item.artistName;
			String album = "";
			if (MusicUtils.isShowTrackAdditionalAlbum())
				album = item.albumName;
			// The album may be null; making it empty lets the length check below run.
			if (album == null)
				album = "";
			// The separator appears only when both parts are non-empty: "A" and "B" give "A / B",
			// and with the album setting off just "A".
			holder.artistView.setText(artist
					+ ((artist.length() > 0) && (album.length() > 0) ? " / "
							: "") + album);

			// item.duration is widened to long for formatDuration.
			holder.durationView.setText(MusicUtils.formatDuration((long) item.duration));
			// stars sets the star count. Zero or less hides the bar with GONE, so it takes no
			// space.
			if (item.stars > 0) {
				holder.ratingBar.setVisibility(View.VISIBLE);
				holder.ratingBar.setNumStars(item.stars);
			} else {
				holder.ratingBar.setVisibility(View.GONE);
			}
		}

		// The match is by list position, not by item: the row at index getCurrentTrackNumber() is
		// highlighted.
		if (MusicUtils.getCurrentTrackNumber() == position
				&& this.highlightPlaying) {
			holder.icon.setImageResource(R.drawable.play_icon);
			convertView
					.setBackgroundResource(R.drawable.android_active_background_list_selector);
			Log.w("ACTION", "RATING_" + item.stars);

		} else {
			// Both values are reset here because a recycled view may still carry the play icon and
			// selector.
			holder.icon.setImageResource(R.drawable.track_icon);
			convertView.setBackgroundColor(Color.TRANSPARENT);
		}

		// In drag mode the icon and checkbox go INVISIBLE, keeping their space, and the drag
		// handle and the icon's parent are shown.
		if (this.dragMode) {
			ImageView imageTrack = (ImageView) convertView
					.findViewById(R.id.ImageViewItemIcon);
			CheckBox cb = (CheckBox) convertView
					.findViewById(R.id.CheckBoxItemChecked);
			ImageView icon2 = (ImageView) convertView
					.findViewById(R.id.ImageViewDragIcon);
			imageTrack.setVisibility(View.INVISIBLE);
			cb.setVisibility(View.INVISIBLE);

			icon2.setVisibility(View.VISIBLE);
			((View) holder.icon.getParent()).setVisibility(View.VISIBLE);

		} else {

			// Outside drag mode the checkbox visibility is left to the shared rule in the
			// superclass.
			updateCheckVisibility(convertView);
		}
		return convertView;
	}

}
