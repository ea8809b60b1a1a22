/*
 * Forwards a knob level to the player service as bass boost strength, mirrors it onto the bass
 * seek bar in hundred-unit steps, and stores strength and on/off state in MusicUtils.
 */
package com.norsarix.xplayp.activities;

import android.os.RemoteException;

import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.core.ValueChangeListener;

final class BassSeekListener implements ValueChangeListener {
    final EqualizerMain activity;

    BassSeekListener(final EqualizerMain activity) {
        this.activity = activity;
    }

    @Override
    public final void onLevel(int level) {
        // Without a bound player service nothing happens, not even the seek bar or MusicUtils
        // update.
        if (this.activity.playerService != null) {
            try {
                this.activity.playerService.setBassBoostStrength(level);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // The seek bar shows level/100 rounded half up: 250 gives 3, 40 gives 0.
            this.activity.bassBoostBandSeek
                    .setProgress(Math.round(level / 100.0F));
            MusicUtils.setBassBoostStrength((short) level);
            // Boost counts as enabled only when that rounded value is nonzero, so levels below 50
            // switch it off, and the same test drives the service call below.
            MusicUtils.setBassBoostEnabled(Math.round(level / 100.0F) != 0);
            try {
                this.activity.playerService.setBassBoostEnabled(Math.round(level / 100.0F) != 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
