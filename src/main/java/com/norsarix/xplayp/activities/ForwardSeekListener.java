/*
 * Handles the repeated callbacks sent while the next button is held, turning hold time into
 * forward seeks on the player service. The state it needs across callbacks lives on the dialog:
 * the start position, the last seek's scaled hold and the pending target.
 */
package com.norsarix.xplayp.activities;

import android.os.RemoteException;

import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.core.PlaybackListener;

/**
 * Hold handler for the next button. times == 0 records the base position. Later calls move forward
 * by the scaled hold length, using the same scaling as RewindSeekListener.
 */
final class ForwardSeekListener implements PlaybackListener
{
    final LockVisualizationDialog dialog;

    ForwardSeekListener(LockVisualizationDialog dialog)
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
                    if (MusicUtils.getSeekType().equals("Progressive"))
                    {
                        if (howlong < 5000)
                        {
                            // Example for Progressive: a 3000 ms hold becomes 30000 ms of seek.
                            howlong *= 10;
                        }
                        else
                        {
                            // Example: a 6000 ms hold gives 50000 + 1000 * 40 = 90000 ms.
                            howlong = 50000 + (howlong - 5000) * 40;
                        }
                    }

                    else
                    {
                        // If the seek type matches none of the names below, howlong stays
                        // unscaled.
                        if (MusicUtils.getSeekType().equals("Linear5"))
                        {
                            howlong *= 5;
                        }
                        if (MusicUtils.getSeekType().equals("Linear10"))
                        {
                            howlong *= 10;
                        }
                        if (MusicUtils.getSeekType().equals("Linear20"))
                        {
                            howlong *= 20;
                        }
                    }
                    long newposition = dialog.basePosition + howlong;
                    long duration = dialog.playerService.getDuration();
                    // Crossing the track end calls playNextInList and subtracts the old track's
                    // duration, read before the switch. Example: a base of 170000 plus 20000 with
                    // a 180000 duration lands at 10000 in the next track.
                    if (newposition >= duration)
                    {
                        dialog.playerService.playNextInList();
                        dialog.basePosition -= duration;
                        newposition -= duration;
                    }
                    // Seeks only once the scaled hold has grown by more than 250 ms since the last
                    // seek; a negative times always seeks. lastSeekTime here holds the scaled hold
                    // length.
                    if (((howlong - dialog.lastSeekTime) > 250) || times < 0)
                    {
                        dialog.playerService.seekTo(newposition);
                        dialog.lastSeekTime = howlong;
                    }
                    // While the hold continues, seekTarget keeps the pending position; a negative
                    // times marks the end and resets it to -1.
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
            // Remote failures are only printed; dialog fields set before the failure keep their
            // values.
            e.printStackTrace();
        }
    }
}
