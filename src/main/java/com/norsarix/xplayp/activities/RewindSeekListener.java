/*
 * Handles the repeated callbacks sent while the previous button is held, turning hold time into
 * backward seeks on the player service. It scales the hold the same way as the forward handler and
 * shares the dialog's basePosition, lastSeekTime and seekTarget fields with it.
 */
package com.norsarix.xplayp.activities;

import android.os.RemoteException;

import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.core.PlaybackListener;

final class RewindSeekListener implements PlaybackListener
{
    final LockVisualizationDialog dialog;

    RewindSeekListener(LockVisualizationDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onUpdate(long howlong, int times)
    {
        try
        {
            if (dialog.playerService != null)
            {
                if (times == 0)
                {
                    dialog.basePosition = dialog.playerService.getCurrentPosition();
                    dialog.lastSeekTime = 0;
                }
                else
                {
                    // Example for Progressive: a 7000 ms hold gives 50000 + 2000 * 40 = 130000 ms
                    // back; Linear5 turns a 2000 ms hold into 10000.
                    if (MusicUtils.getSeekType().equals("Progressive")) {
                        if (howlong < 5000) {
                            howlong *= 10;
                        } else {
                            howlong = 50000 + (howlong - 5000) * 40;
                        }
                    }

                    else {
                        if (MusicUtils.getSeekType().equals("Linear5")) {
                            howlong *= 5;
                        }
                        if (MusicUtils.getSeekType().equals("Linear10")) {
                            howlong *= 10;
                        }
                        if (MusicUtils.getSeekType().equals("Linear20")) {
                            howlong *= 20;
                        }
                    }

                    long newposition = dialog.basePosition - howlong;
                    // Going below 0 calls playPreviousInList and wraps by the new track's duration.
                    // For example, base 4000 minus 10000 gives -6000, plus 180000 gives 174000.
                    if (newposition < 0)
                    {
                        dialog.playerService.playPreviousInList();
                        long duration = dialog.playerService.getDuration();
                        dialog.basePosition += duration;
                        newposition += duration;
                    }
                    // Seeks only after the scaled hold has grown by more than 250 ms since the
                    // last seek; a negative times always seeks.
                    if (((howlong - dialog.lastSeekTime) > 250) || times < 0)
                    {
                        dialog.playerService.seekTo(newposition);
                        dialog.lastSeekTime = howlong;
                    }
                    // A negative times clears the pending target to -1; otherwise the target
                    // tracks the newest position.
                    if (times >= 0)
                    {
                        dialog.seekTarget = newposition;
                    }
                    else
                    {
                        dialog.seekTarget = -1;
                    }
                }
            }
        }

        catch (RemoteException e)
        {
            e.printStackTrace();
        }

        // Unlike the forward handler, this always forces a redraw, even with no service or after a
        // remote failure.
        dialog.updateScreen(true);
    }
}
