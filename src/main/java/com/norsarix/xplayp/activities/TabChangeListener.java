/*
 * Tab change listener bound to an InformationActivity whose handler does nothing, so tab switches
 * trigger no extra work here.
 */
package com.norsarix.xplayp.activities;

import android.widget.TabHost;

final class TabChangeListener implements TabHost.OnTabChangeListener {
    final InformationActivity activity;

    TabChangeListener(final InformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTabChanged(String tabId) {
    }
}
