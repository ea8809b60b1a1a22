/*
 * Handles a tap on an ActionMenuDialog grid entry by copying the entry's title into the dialog's
 * selectedValue and then dismissing the dialog.
 */
package com.norsarix.xplayp.activities;

import android.view.View;
import android.widget.AdapterView;

import com.norsarix.xplayp.model.TitledSource;

final class ActionMenuItemClickListener implements AdapterView.OnItemClickListener {
	
	final ActionMenuDialog dialog;

	ActionMenuItemClickListener(ActionMenuDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {

		// The adapter's items must be TitledSource instances, or this cast throws.
		TitledSource item = (TitledSource) parent
				.getItemAtPosition(position);
		dialog.selectedValue = item.title;

		dialog.dismiss();
	}

}
