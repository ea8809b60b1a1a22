/*
 * Polls until the external media store can be queried, then finishes ScanningProgress with
 * RESULT_OK. Message 0 starts a check, and each failed query posts another message 0 three seconds
 * later. If external storage is not mounted, the activity finishes without setting a result.
 */
package com.norsarix.xplayp.activities;

import android.app.Activity;
import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;

import com.norsarix.xplayp.core.MusicUtils;

final class MediaScanHandler extends Handler {
	
	final ScanningProgress activity;

	MediaScanHandler(ScanningProgress activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(final Message message) {
		switch (message.what) {
		// Only what == 0 is handled; any other message is ignored.
		case 0:
			final String storageState = Environment.getExternalStorageState();
			if (!storageState.equals(Environment.MEDIA_MOUNTED)) {
				Log.w("ACTION" , "MEDIA_MOUNTED");
				
				activity.finish();
			} else {
				// Poll until the media store can be queried
				Cursor cursor = MusicUtils.queryUri(activity, MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI);
				if (cursor != null) {
					cursor.close();
					activity.setResult(Activity.RESULT_OK);
					Log.w("ACTION" , "RESULT_OK");
					activity.finish();
				} else {
					// Reposts the same message after 3000 ms, so checks repeat until the query
					// returns a cursor or storage is unmounted.
					sendMessageDelayed(obtainMessage(0), 3000);
				}
			}
			break;
		}
	}
}
