/*
 * Dialog using the custom dialog theme that sets no content of its own. It passes volume-up and
 * volume-down key events to the Activity that created it, so volume handling keeps working while
 * the dialog has focus. All other keys get the default Dialog handling.
 */
package com.norsarix.xplayp.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

import com.norsarix.xplayp.R;

public final class VolumeKeyDialog2 extends Dialog
{
	Activity activity;
	public VolumeKeyDialog2(final Context context)
	{
		super(context, R.style.ThemeDialogCustom);
		// The context must be an Activity; any other context fails this cast with
		// ClassCastException.
		activity = (Activity) context;
	}

	
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event)
	{
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_VOLUME_UP:
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				// The activity's return value decides whether the dialog reports the event as
				// handled.
				return activity.onKeyDown(keyCode,event);
			default:
				return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	public boolean onKeyLongPress(final int keyCode, final KeyEvent event)
	{
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_VOLUME_UP:
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				// Long presses of the volume keys are forwarded the same way as key-down events.
				return activity.onKeyLongPress(keyCode,event);
			default:
				return super.onKeyLongPress(keyCode, event);
		}
	}
	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event)
	{
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			// Key releases are forwarded too, so the activity gets the matching up event for every
			// forwarded down event.
			return activity.onKeyUp(keyCode,event);
		default:
			return super.onKeyUp(keyCode, event);
	}
	}
}
