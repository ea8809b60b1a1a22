/*
 * Shows option rows in a dialog: each TitledSource gives its subtitle as the text and its iconId
 * as the image, and recycled views are reused.
 */
package com.norsarix.xplayp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsarix.xplayp.activities.R;
import com.norsarix.xplayp.model.TitledSource;

import java.util.ArrayList;

public final class OptionsAdapter extends ArrayAdapter {
	/**
	 * The same list handed to the superclass, so items read by position here match the adapter's
	 * own count.
	 */
	private ArrayList optionsList;

	public OptionsAdapter(Context context, ArrayList items) {
		super(context, R.layout.options_dialog_item, items);
		this.optionsList = items;

	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		TitledSource item = (TitledSource) this.optionsList.get(position);
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.options_dialog_item,
					parent, false);
		}
		((TextView) convertView.findViewById(R.id.textViewOptionName)).
			setText(item.subtitle);
		// The icon view is optional, so a layout without imageViewOptionIcon shows text only
		// instead of failing on null.
		if (convertView.findViewById(R.id.imageViewOptionIcon) != null) {
			((ImageView) convertView
					.findViewById(R.id.imageViewOptionIcon)).
					
					setImageResource(item.iconId);
		}
		return convertView;
	}
}
