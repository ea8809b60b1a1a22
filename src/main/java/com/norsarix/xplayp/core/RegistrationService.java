package com.norsarix.xplayp.core;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Start-only service (onBind returns null) that keeps the headset receiver registered and sets
 * MusicUtils.isFlagged while it runs.
 */
public class RegistrationService extends Service{

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	HeadsetReceiver headsetReceiver;
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		MusicUtils.isFlagged = true;

		Thread.setDefaultUncaughtExceptionHandler(new CrashReporter("/sdcard/"));
		// Registered once per service instance, even when started repeatedly.
		if (headsetReceiver == null) {
			headsetReceiver = HeadsetReceiver.getInstance();

			registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));

		}
		return Service.START_STICKY;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(headsetReceiver);
		MusicUtils.isFlagged = false;
	}

}
