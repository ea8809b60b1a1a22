/*
 * Drawer listener that clears the shared isShowing flag before dismissing, which also ends the
 * ProgressTicker loop.
 */
package com.norsarix.xplayp.activities;

import com.norsarix.xplayp.core.Refreshable;

final class DismissListener implements Refreshable
{
    final LockVisualizationDialog dialog;

    DismissListener(LockVisualizationDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void refresh()
    {
        LockVisualizationDialog.isShowing = false;
        dialog.dismiss();
    }
}
