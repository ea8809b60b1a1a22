/*
 * Check-box listener that copies each change of the descending box into SortDialog.descending.
 */
package com.norsarix.xplayp.activities;

import android.widget.CompoundButton;

final class SortDescCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final SortDialog sortDialog;

	SortDescCheckListener(final SortDialog sortDialog2)
	{
		sortDialog=sortDialog2;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
	{
		sortDialog.descending=isChecked;
	}
}
