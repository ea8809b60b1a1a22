/*
 * Builds each playlist row from a YearItem, with a title, an optional track-count line and a
 * shared playlist icon, using a TrackRowViews holder stored in the view's tag. The row gets the
 * active background only when the inherited action is "GetTracksForPlayList" and item.position
 * equals the stored playlist id. The checkbox reports changes to this adapter, and
 * updateCheckVisibility runs last.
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
import com.norsarix.xplayp.model.YearItem;

import java.util.ArrayList;

/**
 * Playlist rows are held in YearItem. item.trackCount is shown as the track count, and item.position is
 * compared with the stored playlist id.
 */
public final class PlaylistAdapter extends CheckableListAdapter {
	/**
	 * Loaded once per adapter and shared by every row.
	 */
	private BitmapDrawable playlistIcon = new BitmapDrawable(
			MusicUtils.loadResourceBitmap(R.drawable.playlist_icon));

	public PlaylistAdapter(Context context, ArrayList items) {
		super(context, R.layout.library_playlists_item, items);
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		YearItem item = (YearItem) getItem(position);
		// Views are inflated and looked up only for a new row; a recycled row takes its holder
		// from the tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.library_playlists_item,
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
		// The tag goes on before setChecked, so a change callback fired by setChecked reads this
		// row's item.
		holder.checkBox.setTag(item);
		holder.checkBox.setChecked(item.selected);

		if (item != null) {
			// The localized text replaces the unknown placeholder in the item itself, so it stays
			// for later binds.
			if(item.title.equals(MediaStore.UNKNOWN_STRING)){item.title=
					XplaypActivity
					.getResourceString(R.string.unknown);
			}
			holder.titleView.setText(item.title);
			String numtracks = "";

			// When the playlist setting is off the count line is cleared.
			if (MusicUtils.isShowTracksInPlayList())
				numtracks = XplaypActivity
					.getResourceString(R.string.number_of_tracks)+": "+
					item.trackCount+"";

			// With the setting on and trackCount 8 this shows "<number_of_tracks>: 8".
			holder.artistView.setText(numtracks);

		}
		// For example, stored playlist id 42 and item.position 42 give the active selector; any
		// other row, or any other action, is reset to transparent because recycled views keep
		// their old background.
		if(action.equals("GetTracksForPlayList")){
			if (MusicUtils.getStoredPlayListId() == item.position) {

				convertView
						.setBackgroundResource(R.drawable.android_active_background_list_selector);
			} else {
				convertView.setBackgroundColor(Color.TRANSPARENT);
			}
		}
		else
		{
			convertView.setBackgroundColor(Color.TRANSPARENT);
		}
		// The checkbox is set again from item.selected after the background work, with the same
		// value as before.
		holder.checkBox.setChecked(item.selected);
		holder.icon.setImageDrawable(playlistIcon);
		// INVISIBLE keeps the icon's space, so titles stay aligned whether icons show or not.
		if (MusicUtils.isHideAllIcons()) {
			holder.icon.setVisibility(View.INVISIBLE);
		} else
			holder.icon.setVisibility(View.VISIBLE);
		updateCheckVisibility(convertView);
		return convertView;
	}

}
