/*
 * Asks the service for the next track, then forces a redraw so the track text and art refresh even
 * if the duration is unchanged.
 */
package com.norsarix.xplayp.activities;

import android.os.RemoteException;
import android.view.View;

final class NextClickListener implements View.OnClickListener
{
    final LockVisualizationDialog dialog;

    NextClickListener(LockVisualizationDialog dialog)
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
                dialog.playerService.playNextInList();
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
            // Runs after a RemoteException too, but not when there is no service.
            dialog.updateScreen(true);
        }
    }
}
