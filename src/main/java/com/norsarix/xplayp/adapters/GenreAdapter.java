/*
 * Builds each genre row from a FolderItem, with a title, an optional track-count line and a shared
 * genre icon. Row views are looked up once, kept in a TrackRowViews holder in the view's tag, and
 * reused when the list recycles the view. The row gets the active background only when the
 * inherited action is "GetTracksForGenre" and the item's position equals the stored genre id.
 * Checkbox changes go to this adapter as listener, and updateCheckVisibility runs last on every
 * row.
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
import com.norsarix.xplayp.model.FolderItem;

import java.util.ArrayList;

public final class GenreAdapter extends CheckableListAdapter {
	/**
	 * One drawable is loaded when the adapter is built and shared by every row, so scrolling loads
	 * no bitmaps.
	 */
	private BitmapDrawable genreIcon = new BitmapDrawable(
			MusicUtils.loadResourceBitmap(R.drawable.genre_icon));

	public GenreAdapter(Context context, ArrayList items) {
		super(context, R.layout.library_genres_item, items);

	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		FolderItem item = (FolderItem) getItem(position);
		// Inflation and the findViewById lookups run only for a new view; a recycled view gets its
		// holder back from the tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.library_genres_item,
					parent, false);
			holder = new TrackRowViews();
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.CheckBoxItemChecked);
			holder.checkBox.setOnCheckedChangeListener(this);
			holder.titleView = ((TextView) convertView
					.findViewById(R.id.TextViewItemText));
			holder.artistView = ((TextView) convertView
					.findViewById(R.id.TextViewAdditionalInfo));
			holder.icon = ((ImageView) convertView
					.findViewById(R.id.ImageViewItemIcon));
			convertView.setTag(holder);
		} else {
			holder = (TrackRowViews) convertView.getTag();
		}
		// The tag is set before setChecked, so a change callback fired by setChecked sees this
		// row's item, not the one the recycled view showed before.
		holder.checkBox.setTag(item);
		holder.checkBox.setChecked(item.selected);
		// Both else branches reset to transparent because a recycled view keeps the selector from
		// the row it showed earlier.
		if (action.equals("GetTracksForGenre")) {
			if (MusicUtils.getStoredGenreId() == item.position) {

				convertView
						.setBackgroundResource(R.drawable.android_active_background_list_selector);
			} else {
				convertView.setBackgroundColor(Color.TRANSPARENT);
			}
		} else {
			convertView.setBackgroundColor(Color.TRANSPARENT);
		}
		// The localized text is written back into the item, so later reads of item.title see it
		// too.
		if (item.title.equals(MediaStore.UNKNOWN_STRING)) {
			item.title = XplaypActivity
					.getResourceString(R.string.unknown);
		}
		holder.titleView.setText(item.title);

		// Starts empty so a recycled row loses its old count when the setting is off; when on,
		// trackCount 12 gives "<number_of_tracks>: 12".
		String numtracks = "";

		if (MusicUtils.isShowTracksInGenre()){
		numtracks = XplaypActivity
					.getResourceString(R.string.number_of_tracks)+": "+item.trackCount+"";}

		holder.artistView.setText(numtracks);
		holder.icon.setImageDrawable(genreIcon);
		// INVISIBLE rather than GONE keeps the icon's space, so titles stay aligned.
		if (MusicUtils.isHideAllIcons()) {
			holder.icon.setVisibility(View.INVISIBLE);
		} else
			holder.icon.setVisibility(View.VISIBLE);
		updateCheckVisibility(convertView);
		return convertView;
	}

}
