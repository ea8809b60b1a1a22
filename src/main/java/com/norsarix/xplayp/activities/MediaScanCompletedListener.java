/*
 * Reacts to the end of a media scan by asking MusicUtils to query the tracks again. The scanned
 * path and uri are not read, and neither is the stored activity.
 */
package com.norsarix.xplayp.activities;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.norsarix.xplayp.core.MusicUtils;

/**
 * Получение списка треков после сканирования
 *
 */
final class MediaScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {

    final InitialActivity activity;

    MediaScanCompletedListener(InitialActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onScanCompleted(String p1, Uri p2) {

        MusicUtils.queryTracks();
    }
}
