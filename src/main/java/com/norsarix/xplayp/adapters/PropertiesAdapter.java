/*
 * Reads each row's item straight from the list given to the constructor, inflates
 * properties_dialog_item only when no recycled view is given, and sets the text on every bind.
 */
package com.norsarix.xplayp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norsarix.xplayp.activities.R;
import com.norsarix.xplayp.model.TitledSource;

import java.util.ArrayList;

/**
 * Dialog rows for item properties, showing only each TitledSource's label (subtitle).
 */
public final class PropertiesAdapter extends ArrayAdapter {
	/**
	 * The same list handed to the superclass, so positions agree with the adapter's count.
	 */
	private ArrayList properties;

	public PropertiesAdapter(Context context, ArrayList items) {
		super(context, R.layout.properties_dialog_item, items);
		this.properties = items;

	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		TitledSource item = (TitledSource) properties.get(position);
		// A recycled view keeps its layout; only its text is replaced below.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.properties_dialog_item,
					parent, false);
		}

		((TextView) convertView.findViewById(R.id.LibraryPropertiesItemText))
				.setText(item.subtitle);

		return convertView;
	}
}
