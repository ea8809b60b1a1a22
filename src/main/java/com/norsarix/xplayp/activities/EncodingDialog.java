/*
 * Builds a spinner of encoding names and preselects the one MusicUtils reports as selected.
 * onCreate copies each charsetEntries value into a String array, binds it through an ArrayAdapter,
 * selects the matching index and then attaches an EncodingSelectListener. The three key callbacks
 * send volume-up and volume-down to the owning activity and leave all other keys to the default
 * Dialog handling.
 */
package com.norsarix.xplayp.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.norsarix.xplayp.R;
import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.model.NameValuePair;

import java.util.ArrayList;

/**
 * Dialog listing the names from MusicUtils.charsetEntries in a spinner. The context must be an
 * Activity, because the constructor casts it and volume keys are forwarded to it.
 */
public final class EncodingDialog extends Dialog
{
	/**
	 * Owning activity, which receives the forwarded volume-key events.
	 */
	Activity activity;
	public EncodingDialog(final Context context)
	{
		super(context, R.style.ThemeDialogCustom);
		activity = (Activity) context;
	}

	@Override
	protected final void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.select_encoding_dialog);

		final Spinner encodingSpinner = (Spinner) findViewById(R.id.spinnerEncoding);

		// Spinner position i matches charsetEntries.get(i), because entries are copied in list
		// order.
		final ArrayList<String> list=new ArrayList<String>();
		final ArrayList<NameValuePair> encodings=MusicUtils.charsetEntries;
		for (int i=0;i<encodings.size();i++)
		{
			// The shown text is each entry's value field.
			list.add(encodings.get(i).value);
		}
		final String[] encodingNames=list.toArray(new String[list.size()]);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
				android.R.layout.simple_spinner_dropdown_item, encodingNames);
		encodingSpinner.setAdapter(adapter);
		// Every name is compared with the selected encoding name. If several entries match, the
		// last match stays selected because each match calls setSelection again. If none matches,
		// the spinner keeps its default position.
		for (int i = 0; i < encodingNames.length; i++)
		{
			if (encodingNames[i].equals(MusicUtils.getSelectedEncodingName()))
			{
				
				encodingSpinner.setSelection(i);
			}
		}

		// Attached after the preselection, so the listener is in place for selections the user
		// makes afterwards.
		encodingSpinner.setOnItemSelectedListener(new EncodingSelectListener(this));
		
		// A tap outside the dialog dismisses it.
		setCanceledOnTouchOutside(true);
	}
	
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event)
	{
		// Volume keys go to the activity so its volume handling keeps working while the dialog has
		// focus. The activity's return value becomes the dialog's.
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_VOLUME_UP:
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				return activity.onKeyDown(keyCode,event);
			default:
				return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	public boolean onKeyLongPress(final int keyCode, final KeyEvent event)
	{
		// Long presses of the volume keys follow the same forwarding rule as onKeyDown.
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_VOLUME_UP:
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				return activity.onKeyLongPress(keyCode,event);
			default:
				return super.onKeyLongPress(keyCode, event);
		}
	}
	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event)
	{
		// Key releases are forwarded as well, so the activity gets both the down event and the up
		// event for each volume key.
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			return activity.onKeyUp(keyCode,event);
		default:
			return super.onKeyUp(keyCode, event);
	}
	}
}
