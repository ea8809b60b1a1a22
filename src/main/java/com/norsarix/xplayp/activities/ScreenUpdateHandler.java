/*
 * Receives the ticker's messages and calls updateScreen(false) on its looper. It checks isShowing
 * again because messages queued before a dismissal can still arrive.
 */
package com.norsarix.xplayp.activities;

import android.os.Handler;
import android.os.Message;

final class ScreenUpdateHandler extends Handler
{
    final LockVisualizationDialog dialog;

    ScreenUpdateHandler(LockVisualizationDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void handleMessage(Message message)
    {
        if (LockVisualizationDialog.isShowing)
        {
            //noinspection ConstantConditions
            dialog.updateScreen(false);
        }
    }
}
