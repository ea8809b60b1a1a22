/*
 * Runs on its own thread and sends an empty message to the dialog's updateHandler every 500 ms
 * while isShowing is true. All UI work happens in the handler, not here.
 */
package com.norsarix.xplayp.activities;

final class ProgressTicker implements Runnable
{
    final LockVisualizationDialog dialog;

    ProgressTicker(LockVisualizationDialog lockVisualizationDialog)
    {
        this.dialog = lockVisualizationDialog;
    }

    @Override
    public final void run()
    {
        try
        {
            while (LockVisualizationDialog.isShowing)
            {

                dialog.updateHandler.sendMessage(dialog.updateHandler.obtainMessage());
                // An interrupt during the sleep ends the loop silently.
                Thread.sleep(500);
            }
        }
        catch (InterruptedException e)
        {
        }
    }
}
