/*
 * Cycles the stored repeat mode NoRepeat to RepeatList to RepeatTrack and back to NoRepeat. It
 * shows a toast for the new mode and redraws the repeat and shuffle buttons.
 */
package com.norsarix.xplayp.activities;

import android.view.View;

import com.norsarix.xplayp.core.MusicUtils;

final class RepeatClickListener implements View.OnClickListener
{
    final LockVisualizationDialog dialog;

    RepeatClickListener(LockVisualizationDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        if  (MusicUtils.getPlayerRepeat().equals("NoRepeat"))
        {
            MusicUtils.setPlayerRepeat("RepeatList");
            dialog.showToast (XplaypActivity.getResourceString(R.string.Repeat_list));
        }
        else if (MusicUtils.getPlayerRepeat().equals("RepeatList"))
        {
            MusicUtils.setPlayerRepeat("RepeatTrack");
            dialog.showToast (XplaypActivity.getResourceString(R.string.Repeat_track));
        }
        else
        {
            // A stored value outside the three names is left unchanged, but the repeat-off toast
            // is still shown.
            if (MusicUtils.getPlayerRepeat().equals("RepeatTrack"))
                MusicUtils.setPlayerRepeat("NoRepeat");

            dialog.showToast (XplaypActivity.getResourceString(R.string.Repeat_off));
        }


        dialog.updateRepeatShuffleButtons();
    }
}
