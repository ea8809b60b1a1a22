/*
 * Handles a tap in TrackPropertiesDialog's list by storing the entry's title in the dialog's
 * selectedValue and dismissing it. Adapter items must be TitledSource.
 */
package com.norsarix.xplayp.activities;

import android.view.View;
import android.widget.AdapterView;

import com.norsarix.xplayp.model.TitledSource;

final class TrackPropertiesItemClickListener implements AdapterView.OnItemClickListener {
	
	final TrackPropertiesDialog dialog;

	TrackPropertiesItemClickListener(TrackPropertiesDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {

		TitledSource item = (TitledSource) parent
				.getItemAtPosition(position);
		dialog.selectedValue = item.title;

		dialog.dismiss();
	}

}
