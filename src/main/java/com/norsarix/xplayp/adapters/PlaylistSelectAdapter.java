/*
 * Lists playlists in a pick dialog, showing only each YearItem's title in a row inflated once and
 * reused when recycled.
 */
package com.norsarix.xplayp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norsarix.xplayp.activities.R;
import com.norsarix.xplayp.model.YearItem;

import java.util.ArrayList;

public final class PlaylistSelectAdapter extends ArrayAdapter {
	/**
	 * The same list handed to the superclass, so position lookups here match the adapter's items.
	 */
	private ArrayList playLists;

	public PlaylistSelectAdapter(Context context, ArrayList items) {
		super(context, R.layout.select_play_list_dialog_item, items);
		this.playLists = items;

	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		YearItem item = (YearItem) playLists.get(position);
		// A new row is inflated only when no recycled view is given; the text is set on every
		// bind.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.select_play_list_dialog_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.LibrarySelPlayListItemText))
				.setText(item.title);

		return convertView;
	}
}
