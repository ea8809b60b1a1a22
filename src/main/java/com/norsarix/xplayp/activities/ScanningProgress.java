/*
 * Shows a small, untitled, wrap-content progress window whose frame animation runs while a
 * media-scan handler gets message 0 one second after creation. onDestroy cancels that message if
 * it is still pending. If the playlists provider query returns non-null, it refreshes tracks, and
 * it shows a success toast when the launching intent carried an "IsShowAlert" extra. The activity
 * marks its result as cancelled up front.
 */
package com.norsarix.xplayp.activities;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.norsarix.xplayp.core.MusicUtils;

public class ScanningProgress extends InitialActivity {
	/**
	 * Created with this activity so the handler can act on it when the delayed message arrives.
	 */
	private Handler handler = new MediaScanHandler(this);

	@Override
	public void onCreate(Bundle b) {
		// Cleared before super.onCreate so a dialog-style window does not dim whatever is behind
		// it.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		super.onCreate(b);
    	setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Must come before setContentView; Android rejects window feature requests once content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Environment.isExternalStorageRemovable();
		setContentView(R.layout.progress_dialog_layout);
		getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Cancelled is the default result reported to a caller unless it is replaced later.
		setResult(RESULT_CANCELED);
		Message msg = handler.obtainMessage(0);
		// The one-second delay lets the window and its animation appear before the handler
		// receives message 0.
		handler.sendMessageDelayed(msg, 1000);
	}

	@Override
	public void onDestroy() {
		// Drops a still-queued message 0 so the handler is never invoked for a destroyed activity.
		handler.removeMessages(0);
		if (MusicUtils.queryUri(this,
				MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI ) != null) {
			MusicUtils.queryTracks();
		}
		String show_alert = null;
		if (getIntent() != null) {
			Intent intent = getIntent();
			Bundle b = intent.getExtras();
			if (b != null)
				show_alert = b.getString("IsShowAlert");
		}
		// Any value of the extra, even an empty string, triggers the toast; only a missing extra
		// or missing bundle suppresses it.
		if (show_alert != null) {
			showToast(
					XplaypActivity.getResourceString(R.string.Library_has_been_updated_successfully));
		}
		super.onDestroy();
	}

	@Override
	public void onWindowFocusChanged(boolean isFocused) {
		// Runs on every focus change, gaining or losing, and resets the background to a fresh
		// animation each time.
		super.onWindowFocusChanged(isFocused);
		RelativeLayout frameLayout=(RelativeLayout) findViewById(R.id.progressAnimationDefault);
				frameLayout.setBackgroundResource(R.drawable.processing_animation);	
				AnimationDrawable frameAnimation = (AnimationDrawable) frameLayout
				.getBackground();
		// Started here rather than in onCreate because the window must be attached for the frames
		// to advance.
		frameAnimation.start();		
	}

}
