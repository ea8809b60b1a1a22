/*
 * Forwards a knob level to the player service as virtualizer strength, mirrors it onto the
 * virtualizer seek bar in hundred-unit steps, and stores strength and on/off state in MusicUtils.
 */
package com.norsarix.xplayp.activities;

import android.os.RemoteException;

import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.core.ValueChangeListener;

final class VirtualizerSeekListener implements ValueChangeListener {
    final EqualizerMain activity;

    VirtualizerSeekListener(final EqualizerMain activity) {
        this.activity = activity;
    }

    @Override
    public final void onLevel(int level) {
        // playerService is used without a null check, so it must be bound before the knob reports
        // a level.
        try {
            this.activity.playerService.setVirtualizerStrength(level);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Progress and the enabled flag both use level/100 rounded half up: 149 gives 1 and
        // enabled, 49 gives 0 and disabled.
        this.activity.virtualizerBandSeek.setProgress(Math.round(level / 100.0F));
        MusicUtils.setVirtualizerStrength((short) level);
        MusicUtils.setVirtualizerEnabled(Math.round(level / 100.0F) != 0);
        try {
            this.activity.playerService.setVirtualizerEnabled(Math.round(level / 100.0F) != 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
