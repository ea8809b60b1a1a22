/*
 * When the sliding drawer closes, advances the activity's view flipper to the next page and sets
 * the tab caption to the equalizer string.
 */
package com.norsarix.xplayp.activities;

import android.widget.SlidingDrawer;
import android.widget.TextView;

final class EqualizerDrawerCloseListener implements
        SlidingDrawer.OnDrawerCloseListener {
    final EqualizerMain activity;

    EqualizerDrawerCloseListener(final EqualizerMain activity) {
        this.activity = activity;
    }

    @Override
    public final void onDrawerClosed() {
        // This undoes the showPrevious step made by EqualizerDrawerOpenListener, so each close
        // reverses one open.
        this.activity.viewFlipper.showNext();
        ((TextView) this.activity
                .findViewById(R.id.CurrentActiveTabTextView))
                .setText(R.string.EQUALIZER);
    }
}
