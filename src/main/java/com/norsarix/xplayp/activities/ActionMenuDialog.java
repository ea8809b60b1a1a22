/*
 * Shows a panel-themed dialog whose grid lists the entries passed to setItems through an
 * OptionsAdapter. A tap goes to ActionMenuItemClickListener, which stores the entry's title in
 * selectedValue and dismisses the dialog, so callers read selectedValue after dismissal. Volume
 * keys go to the owning activity, and a touch-down or the menu key closes the dialog.
 */
package com.norsarix.xplayp.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.GridView;

import com.norsarix.xplayp.adapters.OptionsAdapter;

import java.util.ArrayList;

public final class ActionMenuDialog extends Dialog {

	Activity activity;
	
	/**
	 * Entries shown in the grid; onCreate reads this list once, so setItems must run before the
	 * dialog is first shown.
	 */
	public ArrayList items = new ArrayList();
	/**
	 * Stays empty until an entry is tapped, so an empty value after dismissal means no choice was
	 * made.
	 */
	public String selectedValue = ""; 
	public int viewId; 

	public ActionMenuDialog(final Context context) {
		super(context, android.R.style.Theme_Panel);

		getWindow().getAttributes().windowAnimations = android.R.style.Animation_InputMethod;
		getWindow();
		
		// The context must be an Activity, or this cast throws ClassCastException.
		activity = (Activity)context;
	}

	@Override
	public boolean onTouchEvent(MotionEvent evt) {
		// Any touch-down that reaches the dialog closes it; returning false leaves the event
		// unconsumed.
		if (evt.getAction() ==MotionEvent.ACTION_DOWN) {
			dismiss();
		}
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCanceledOnTouchOutside(true);

		ArrayList menuItems = items;

		GridView gridViewMenuItems = (GridView) findViewById(R.id.gridViewMenuItems);

		OptionsAdapter optionsAdapter = new OptionsAdapter(getContext(), menuItems);

		gridViewMenuItems.setAdapter(optionsAdapter);

		// The listener holds this dialog so it can write selectedValue and dismiss it.
		gridViewMenuItems.setOnItemClickListener(new ActionMenuItemClickListener(this));
	}
	
	public final void setItems(ArrayList list) {
		items = list;
		viewId = R.id.gridViewMenuItems;
	}

	// Volume keys are passed on to the owning activity
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP) || (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN))
			return activity.onKeyDown(keyCode, event);
		// The menu key closes the dialog and is still passed to the default handling below.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			this.dismiss();
		}
		return super.onKeyDown(keyCode, event);
	}

	public final boolean onKeyLongPress(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP) || (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN))
			return activity.onKeyLongPress(keyCode, event);
		return super.onKeyLongPress(keyCode, event);
	}

	public final boolean onKeyUp(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP) || (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN))
			return activity.onKeyUp(keyCode, event);
		return super.onKeyUp(keyCode, event);
	}

}
