/*
 * Dialog for choosing a sort key and direction. onCreate reads sortOptions, sortKey and
 * descending, so all three must be set before the dialog is first shown. It turns each
 * TitledSource option into a radio button, checks the one whose title equals sortKey, and binds
 * the descending check box to SortDescCheckListener. Volume keys are forwarded to the owning
 * activity.
 */
package com.norsarix.xplayp.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.norsarix.xplayp.R;
import com.norsarix.xplayp.model.TitledSource;

import java.util.ArrayList;

public final class SortDialog extends Dialog
{
	/**
	 * Compared with each option's title, not its subtitle, to choose the initially checked button.
	 * A null key checks none.
	 */
	public String sortKey;
	/**
	 * Read once in onCreate to set up the check box, then updated by SortDescCheckListener on
	 * every change.
	 */
	public boolean descending;
	/**
	 * Raw list whose elements must be TitledSource. If it is null, onCreate throws when it reads
	 * the size.
	 */
	public ArrayList sortOptions;
	Activity activity;
	protected SortDialog(final Context context)
	{
		super(context, R.style.ThemeDialogCustom);
		activity = (Activity) context;
	}
	@Override
	protected final void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.select_sort_dialog);
		
		final RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		
		LayoutInflater inflater;
		RadioButton radio;
		for (int i=0;i<sortOptions.size();i++)
		{
			inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			radio = (RadioButton) inflater.inflate(R.layout.sort_radio_button, null, false);
			final TitledSource sortOption=(TitledSource)sortOptions.get(i);
			// The tag carries the whole option, so a checked button can be mapped back to its
			// TitledSource.
			radio.setTag(sortOption);
			radio.setTextColor(Color.BLACK);
			// The subtitle is the visible label, while the title is the key matched against
			// sortKey.
			radio.setText(sortOption.subtitle);
			// The loop index serves as the view id, so findViewById(i) below finds this button.
			// With three options the ids are 0, 1 and 2.
			radio.setId(i);

		    RelativeLayout filterRadioGroupLayoutContainer = new RelativeLayout(getContext());
		    RelativeLayout.LayoutParams layoutparamsObj = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		    radioGroup.addView(radio);
			final RadioButton checkedRadio=(RadioButton)radioGroup.findViewById(i);
			// A RadioGroup unchecks the earlier button when a later one is checked. So if sortKey
			// is "name" and the titles are "date" and "name", the second button ends up checked.
			if (sortOption.title.equals(sortKey))
			{
				checkedRadio.setChecked(true);
			}
			else
			{
				checkedRadio.setChecked(false);
			}
		}
		
		//sortKey descending
		final CheckBox descendingCheck=(CheckBox)findViewById(R.id.checkBoxIsDesc);
		// The initial state is set before the listener is attached, so this call does not fire
		// SortDescCheckListener.
		descendingCheck.setChecked(descending);
		descendingCheck.setOnCheckedChangeListener(new SortDescCheckListener(this));
	}
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event)
	{
		// Volume keys go to the activity so its volume handling works while the dialog has focus.
		// Every other key gets the default Dialog behaviour.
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
		// Long presses follow the same volume-key forwarding as onKeyDown.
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
		// Key releases are forwarded as well, so the activity gets both halves of each volume-key
		// press.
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
