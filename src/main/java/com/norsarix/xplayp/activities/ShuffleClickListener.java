/*
 * Flips the stored shuffle flag, shows a toast for the new state and redraws the repeat and
 * shuffle buttons.
 */
package com.norsarix.xplayp.activities;

import android.view.View;

import com.norsarix.xplayp.core.MusicUtils;

final class ShuffleClickListener implements View.OnClickListener
{
    final LockVisualizationDialog dialog;

    ShuffleClickListener(LockVisualizationDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        if (MusicUtils.isShuffle())
        {
            MusicUtils.setShuffle(false);
            dialog.showToast (XplaypActivity.getResourceString(R.string.Shuffle_off));
        }
        else
        {
            MusicUtils.setShuffle(true);
            dialog.showToast (XplaypActivity.getResourceString(R.string.Shuffle_on));
        }

        // Redrawing after the store means the button shows the flag just written.
        dialog.updateRepeatShuffleButtons();
    }
}
