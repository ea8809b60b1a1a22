/*
 * When the sliding drawer opens, steps the activity's view flipper back one page and sets the tab
 * caption to the effects string.
 */
package com.norsarix.xplayp.activities;

import android.widget.SlidingDrawer;
import android.widget.TextView;

final class EqualizerDrawerOpenListener implements
        SlidingDrawer.OnDrawerOpenListener {
    final EqualizerMain activity;

    EqualizerDrawerOpenListener(final EqualizerMain activity) {
        this.activity = activity;
    }

    @Override
    public final void onDrawerOpened() {
        // EqualizerDrawerCloseListener calls showNext on close, so each open is reversed by one
        // close.
        this.activity.viewFlipper.showPrevious();
        ((TextView) this.activity
                .findViewById(R.id.CurrentActiveTabTextView))
                .setText(R.string.EFFECTS);
    }
}
