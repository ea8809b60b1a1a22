/*
 * Click listener for the playlist dialog's list. It records the clicked item's position field in
 * the dialog and then closes it.
 */
package com.norsarix.xplayp.activities;

import android.view.View;
import android.widget.AdapterView;

import com.norsarix.xplayp.model.YearItem;

final class PlayListItemClickListener implements AdapterView.OnItemClickListener {
	final PlayListDialog playListDialog;

	PlayListItemClickListener(PlayListDialog playListDialog) {
		this.playListDialog = playListDialog;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position,
			final long id) {
		// The adapter's items must be YearItem instances. The stored value is the item's own
		// position field, not the row index passed to this method.
		final YearItem yearItem = (YearItem) parent.getItemAtPosition(position);
		playListDialog.selectedPlayList = yearItem.position;
		// Dismisses only after the value is written, so anything reacting to the dismissal already
		// sees the selection.
		playListDialog.dismiss();
	}
}
