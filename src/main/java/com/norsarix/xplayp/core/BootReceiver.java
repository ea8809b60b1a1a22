package com.norsarix.xplayp.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context ctx, Intent intent) {

        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReporter)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashReporter("/sdcard/"));
        }
        // commit writes synchronously, before the service is started.
        SharedPreferences prefs = ctx.getApplicationContext().getSharedPreferences("com.norsarix.xplayp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean("StartAfterBoot", true);
        editor.commit();

        // Only when isRegistrationRunning is false: records the wired-headset state at boot, then starts
        // RegistrationService by explicit class name.
        if (!MusicUtils.isRegistrationRunning) {
            MusicUtils.setLastPluggedIn(((AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE)).isWiredHeadsetOn());
            Intent serviceIntent = new Intent();
            serviceIntent.setClassName(ctx.getPackageName(), RegistrationService.class.getName());
            ctx.startService(serviceIntent);
        }
    }
}
