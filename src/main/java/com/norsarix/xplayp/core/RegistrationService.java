/*
 * On each start it sets the running flag and installs the crash reporter if none is set. The
 * receiver is registered only once per service instance. onDestroy unregisters it and clears the
 * flag.
 */
package com.norsarix.xplayp.core;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.IBinder;

/**
 * Start-only service (onBind returns null) that keeps the headset receiver registered and sets
 * MusicUtils.isRegistrationRunning while it runs.
 */
public class RegistrationService extends Service{

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	HeadsetReceiver headsetReceiver;
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		MusicUtils.isRegistrationRunning = true;

		if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReporter)){
			Thread.setDefaultUncaughtExceptionHandler(new CrashReporter("/sdcard/"));
		}
		if (headsetReceiver == null) {
			// Uses the shared HeadsetReceiver instance; the filter also takes
			// ACTION_AUDIO_BECOMING_NOISY, sent when audio is about to move away from headphones.
			headsetReceiver = HeadsetReceiver.getInstance();

			IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
			filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
			registerReceiver(headsetReceiver, filter);

		}
		// Sticky, so the system restarts the service after killing it; the intent is never read
		// here, so a null intent changes nothing.
		return Service.START_STICKY;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Called after super.onDestroy; this assumes onStartCommand ran and set the receiver.
		unregisterReceiver(headsetReceiver);
		MusicUtils.isRegistrationRunning = false;
	}

}
