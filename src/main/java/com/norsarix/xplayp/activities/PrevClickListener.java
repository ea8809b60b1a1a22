package com.norsarix.xplayp.activities;

import android.os.RemoteException;
import android.view.View;

import com.norsarix.xplayp.core.MusicUtils;

/**
 * With the "previous starts again" option on, a press in the first 2 s (position under 2000 ms)
 * calls playPreviousInList, and a later press restarts the current track from 0. With the option off,
 * it always calls playPreviousInList. The redraw runs even with no service.
 */
final class PrevClickListener implements View.OnClickListener
{
    final LockVisualizationDialog dialog;

    PrevClickListener(LockVisualizationDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        if (dialog.playerService != null)
        {
            try
            {
                if (MusicUtils.isPreviousStartAgain())
                {
                    if (dialog.playerService.getCurrentPosition() < 2000)
                    {
                        dialog.playerService.playPreviousInList();
                    }
                    else
                    {
                        dialog.playerService.seekTo(0);
                        dialog.playerService.startPlayback();
                    }
                }
                else
                {
                    dialog.playerService.playPreviousInList();
                }
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
        dialog.updateScreen(true);
    }
}
