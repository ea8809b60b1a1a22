/*
 * Runs on the UI thread after an edited file is rescanned. It puts the parent InformationActivity
 * back in view mode, then clears and reloads the tag rows.
 */
package com.norsarix.xplayp.activities;

final class RefreshTagsTask implements Runnable {

    final ScanCompletedListener scanListener;

    RefreshTagsTask(ScanCompletedListener scanListener) {
        this.scanListener = scanListener;
    }

    @Override
    public final void run() {
        ((InformationActivity) scanListener.saveListener.tagsActivity.getParent()).showViewMode();
        scanListener.saveListener.tagsActivity.tagsContainer.removeAllViews();
        scanListener.saveListener.tagsActivity.loadTagRows();
    }
}
