/*
 * Toggles playback on the service based on isPlaying and then refreshes the play icon. If
 * startPlayback fails, the outer catch skips the icon update.
 */
package com.norsarix.xplayp.activities;

import android.os.RemoteException;
import android.view.View;

final class PlayPauseClickListener implements View.OnClickListener 
{
    final LockVisualizationDialog dialog;

    PlayPauseClickListener(LockVisualizationDialog dialog) 
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        try
        {
            if (dialog.playerService != null) 
            {
                if (dialog.playerService.isPlaying())
                {
                    // The inner catch means a failed pause is printed and the icon is still
                    // refreshed from isPlaying.
                    try
                    {
                        dialog.playerService.pausePlayback();
                    }
                    catch (RemoteException e) 
                    {
                        e.printStackTrace();
                    }
                    
                    dialog.updatePlayPauseButton();
                }
                else 
                {
                    dialog.playerService.startPlayback();
                    dialog.updatePlayPauseButton();
                }
            }
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
        }
    }
}
