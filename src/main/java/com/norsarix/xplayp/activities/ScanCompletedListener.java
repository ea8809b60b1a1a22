/*
 * Receives the media scanner's completion callback, ignores its path and uri, and passes a
 * RefreshTagsTask to the tags activity's UI thread through runOnUiThread.
 */
package com.norsarix.xplayp.activities;

import android.media.MediaScannerConnection;
import android.net.Uri;

final class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {

    final TagSaveClickListener saveListener;

    ScanCompletedListener(TagSaveClickListener saveListener) {
        this.saveListener = saveListener;
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        saveListener.tagsActivity.runOnUiThread(new RefreshTagsTask(this));
    }
}
