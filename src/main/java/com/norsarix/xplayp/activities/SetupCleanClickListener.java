package com.norsarix.xplayp.activities;

import android.os.RemoteException;
import android.view.View;

import com.norsarix.xplayp.core.MusicUtils;

/**
 * Resets all preferences, stops playback, empties the playlist and resets the track number.
 */
final class SetupCleanClickListener implements View.OnClickListener {

    SetupCleanClickListener(SettingsOtherActivity otherActivity) {
        this.otherActivity = otherActivity;
    }

    /** Handle click on the clear all preferences button */
    public final void onClick(View v) {

        // clear all preferences
        MusicUtils.clearAllPreferences();

        // notify user that all setup parameters were reset
        otherActivity.showToast("Setup successfully cleaned");

        // stop playback, reload the play list from the cleared (default) query and load its first track
        if (otherActivity.playerService != null) try {
            // Runs only when the service is bound. Stop comes before reloading the playlist. If
            // any call throws, the rest of the block is skipped.
            otherActivity.playerService.stopPlayback();
            otherActivity.playerService.reloadPlaylist();
            otherActivity.playerService.prepareTrack();
        }
        catch (RemoteException e) {
            // write exception to the log
            e.printStackTrace();
        }

        // reset play list track number
        MusicUtils.setCurrentTrackNumber(0);
    }

    final SettingsOtherActivity otherActivity;

}
