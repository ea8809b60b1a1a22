/*
 * Sends user drags on the seek bar to the service as seeks, at most one per 250 ms of elapsed real
 * time.
 */
package com.norsarix.xplayp.activities;

import android.os.RemoteException;
import android.os.SystemClock;
import android.widget.SeekBar;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener
{
    final LockVisualizationDialog dialog;

    SeekBarListener(LockVisualizationDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar)
    {
        // Zeroing lastSeekTime on release lets the first change of the next drag seek at once.
        dialog.lastSeekTime = 0;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar)
    {
        // A touch on the bar drops any pending hold target.
        dialog.seekTarget = -1;
    }

    @Override
    public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser)
    {
        // Progress set by updateScreen arrives with fromUser false, so it never causes a seek.
        if (fromUser && dialog.activity.playerRemote != null)
        {
            long now = SystemClock.elapsedRealtime();

            // Example: changes at 1000 ms and 1200 ms elapsed give one seek; the next can happen
            // after 1250 ms.
            if ((now - dialog.lastSeekTime) > 250)
            {
                dialog.lastSeekTime = now;
                if (dialog.playerService != null)
                try {dialog.playerService.seekTo(progress);}
                catch (RemoteException e) {e.printStackTrace();}
            }
        }
    }
}
