/*
 * Dialog that passes volume up and volume down key events to the activity that created it. Volume
 * keys therefore behave as they do on that screen while the dialog has focus. All other keys get
 * the dialog's default handling.
 */
package com.norsarix.xplayp.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import com.norsarix.xplayp.R;

public final class VolumeKeyDialog extends Dialog {

    Activity activity;
    
    public VolumeKeyDialog(Context context) {

        super(context, R.style.ThemeDialogCustom);

        // The context must be an Activity, or this cast throws ClassCastException.
        activity = ((Activity) context);

    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_preset_dialog);
        // A tap outside the dialog cancels it.
        this.setCanceledOnTouchOutside(true);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {

        // The activity's return value is passed back, so the activity decides whether the event
        // counts as handled.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP ||
                keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
            )
            return activity.onKeyDown(keyCode, event);
        else {

            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public final boolean onKeyLongPress(int keyCode, KeyEvent event) {

        // Long presses of the volume keys are routed the same way, so holding a key acts as it
        // does on the activity.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP ||
                keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
            )
            return activity.onKeyLongPress(keyCode, event);
        else {

            return super.onKeyLongPress(keyCode, event);
        }

    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP ||
                keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
            )
            return activity.onKeyUp(keyCode, event);
        else {

            return super.onKeyUp(keyCode, event);
        }

    }
}
