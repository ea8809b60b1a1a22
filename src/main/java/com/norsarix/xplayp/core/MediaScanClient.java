/*
 * Scans a single file through a chain of callbacks. The constructor connects at once, the
 * connected callback requests the scan, and the completion callback disconnects before telling the
 * listener.
 */
package com.norsarix.xplayp.core;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

/**
 * Connects to the media scanner, scans one file, reports the result to the listener and
 * disconnects.
 */
public class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
    private final MediaScannerConnection connection;
    private final File file;
    private final MediaScannerConnection.OnScanCompletedListener listener;

    public MediaScanClient(Context context, File file, MediaScannerConnection.OnScanCompletedListener listener) {
        this.file = file;
        this.listener = listener;
        this.connection = new MediaScannerConnection(context, this);
        this.connection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        // The null MIME type lets the scanner work out the type from the file extension.
        connection.scanFile(file.getAbsolutePath(), null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // The connection is released before the listener runs, so an exception in the listener
        // cannot leave it open.
        connection.disconnect();
        listener.onScanCompleted(path, uri);
    }
}
