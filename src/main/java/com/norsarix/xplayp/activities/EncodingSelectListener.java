/*
 * Item-selection listener for the encoding spinner that holds a reference to its EncodingDialog.
 * Selecting an item or clearing the selection runs no code here.
 */
package com.norsarix.xplayp.activities;

import android.view.View;
import android.widget.AdapterView;

final class EncodingSelectListener implements AdapterView.OnItemSelectedListener
{
	final EncodingDialog encodingDialog;

	EncodingSelectListener(final EncodingDialog encodingDialog)
	{
		this.encodingDialog=encodingDialog;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
	}
}
