/*
 * Handler whose every message redraws the dialog's seek bar on the handler's thread.
 */
package com.norsarix.xplayp.activities;

import android.os.Handler;
import android.os.Message;

final class SeekBarInvalidateHandler extends Handler
{
    final LockVisualizationDialog dialog;

    SeekBarInvalidateHandler(LockVisualizationDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void handleMessage(Message message)
    {
        dialog.seekBar.invalidate();
    }
}
