/*
 * Shows settings rows from LabeledItem values: subtitle as the main text, label on the second line
 * and iconId as the image, with recycled views reused and every field rebound on each call.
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
import com.norsarix.xplayp.model.LabeledItem;

import java.util.ArrayList;

public final class SettingsAdapter extends ArrayAdapter {
	/**
	 * The same list handed to the superclass, so positions here match the adapter's items.
	 */
	private ArrayList settings;
	private int selectedPosition = 0;

	public SettingsAdapter(Context context, ArrayList items) {
		super(context, R.layout.library_main_item, items);
		this.settings = items;

	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		LabeledItem item = (LabeledItem) this.settings.get(position);
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Rows are inflated from settings_item only when no recycled view is given.
			convertView = inflater.inflate(R.layout.settings_item, parent,
					false);
		}
		((TextView) convertView.findViewById(R.id.TextViewItemText))
				.setText(item.subtitle);
		TextView labelView = (TextView) convertView
				.findViewById(R.id.TextViewAdditionalInfo);
		// Set on every bind so a recycled row never keeps another setting's label.
		labelView.setText(item.label);

		((ImageView) convertView.findViewById(R.id.ImageViewItemIcon))
				.setImageResource(item.iconId);

		return convertView;
	}
}
