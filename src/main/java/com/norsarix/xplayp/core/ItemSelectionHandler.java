package com.norsarix.xplayp.core;

import android.widget.SpinnerAdapter;

/**
 * Callback for a selection made in a spinner adapter.
 *
 */
public interface ItemSelectionHandler
{
	/**
	 * Called when an adapter item is selected.
	 * 
	 * @param parent
	 *            The adapter from which an item has been selected
	 * @param pos
	 *            The position of the selected item
	 */
	public void onAdapterItemSelected(SpinnerAdapter parent, int pos);
}
