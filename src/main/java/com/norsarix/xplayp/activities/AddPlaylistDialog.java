/*
 * A dialog styled with ThemeDialogCustom that shows the add_playlist_dialog layout and closes when
 * touched outside it. Volume-up and volume-down events (key down, long press and key up) are
 * passed to the Activity that created the dialog, so the volume keys act as they do in that
 * Activity while the dialog has focus. Every other key takes the normal Dialog path.
 */
package com.norsarix.xplayp.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

public final class AddPlaylistDialog extends Dialog {

    Activity ownerActivity;


    public AddPlaylistDialog(Context context) {
        super(context, R.style.ThemeDialogCustom);
        // The cast means the context must be an Activity; any other Context throws
        // ClassCastException here, before the dialog is shown.
        ownerActivity = (Activity) context;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_playlist_dialog);
        setCanceledOnTouchOutside(true);

    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
    	if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)) { 
    		return ownerActivity.onKeyDown(keyCode, event);
    	} else
            return super.onKeyDown(keyCode, event);
    };
	
	@Override
	public final boolean onKeyLongPress(int keyCode, KeyEvent event) {
    	if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)) { 
    		return ownerActivity.onKeyLongPress(keyCode,event);
    	} else
            return super.onKeyLongPress(keyCode, event);
	};

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
    	if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)) { 
    		return ownerActivity.onKeyUp(keyCode,event);
    	} else
            return super.onKeyUp(keyCode, event);
    };
}
