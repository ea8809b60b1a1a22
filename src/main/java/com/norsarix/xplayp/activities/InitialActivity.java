package com.norsarix.xplayp.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.norsarix.xplayp.core.CrashReporter;
import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.core.PlayerCore;
import com.norsarix.xplayp.core.PlayerCoreInterface;

/**
 * Base of most screens: binds PlayerCore, applies the window flags and handles the volume keys.
 */
public class InitialActivity extends Activity {

    public PlayerCoreInterface playerService;
    protected ServiceConnection serviceConnection = new MusicServiceConnection(this);
    protected Intent playerIntent;
    // Set when the library must be refreshed on return (tags were saved).
    public static boolean libraryNeedsRefresh = false;
    private BroadcastReceiver moveToBackReceiver = new MoveToBackReceiver(this);
    private Toast volumeToast;
    private boolean longPressed = false;
    private boolean volumeLongPressPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyWindowFlags();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Binding with flags 0 does not create the service, so it is started first.
        startService(new Intent(this, PlayerCore.class));
        registerReceiver(moveToBackReceiver, new IntentFilter("MOVE_TO_BACK"));

        Cursor cursor = MusicUtils.queryUri(this, MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI);
        if (cursor == null) {
            onLibraryUnavailable();
        } else {
            cursor.close();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Bound through the application context, so screens hosted in a TabActivity bind too.
        if (playerService == null) {
            getApplicationContext().bindService(new Intent(this, PlayerCore.class), serviceConnection, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        applyWindowFlags();
        // A screen that comes up while the app exits (exit or licence refusal) is not shown.
        if (MusicUtils.isExit()) {
            onAppExiting();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(moveToBackReceiver);
        // exitApp may have unbound already.
        try {
            getApplicationContext().unbindService(serviceConnection);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * Called once the player service is connected and playerService is set.
     */
    protected void onServiceReady() {
    }

    /**
     * Called from onCreate when the media library cannot be queried.
     */
    protected void onLibraryUnavailable() {
    }

    /**
     * Called from onResume while the app exits.
     */
    protected void onAppExiting() {
    }

    /**
     * Status bar and keep-screen-on flags from the library settings.
     */
    protected void applyWindowFlags() {
        if (!MusicUtils.isHideBarInLibrary()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
        if (MusicUtils.isKeepScreenOn()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void showToast(String text) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast_default,
                (ViewGroup) findViewById(R.id.toast_layout_root));
        TextView textView = (TextView) layout.findViewById(R.id.toastText);
        textView.setText(text);
        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Uploads the stack trace to the crash server on a background thread.
     */
    public void logException(final String stackTrace) {
        final String fileName = getClass().getSimpleName() + ".stacktrace";
        new Thread(new Runnable() {
            @Override
            public void run() {
                CrashReporter.uploadReport(stackTrace, fileName, CrashReporter.REPORT_URL);
            }
        }).start();
    }

    /**
     * Volume keys as on the lock screen: a short press steps the volume (or changes track in
     * swapped mode), a long press changes track (or repeats volume steps).
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            event.startTracking();
            if (event.getRepeatCount() == 2) {
                if (MusicUtils.isVolumeButtonDefaultBehavior()) {
                    if (MusicUtils.isEnableVolumeButtonControl()) {
                        switchTrack(keyCode);
                    }
                } else {
                    volumeLongPressPending = true;
                }
                longPressed = true;
            }
            if (MusicUtils.isEnableVolumeButtonControl() && !MusicUtils.isVolumeButtonDefaultBehavior() && volumeLongPressPending) {
                stepVolume(keyCode);
            }
            if (!MusicUtils.isEnableVolumeButtonControl()) {
                stepVolume(keyCode);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (MusicUtils.isEnableVolumeButtonControl()) {
                return true;
            }
        }
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (!longPressed) {
                if (MusicUtils.isEnableVolumeButtonControl()) {
                    if (MusicUtils.isVolumeButtonDefaultBehavior()) {
                        stepVolume(keyCode);
                    } else {
                        switchTrack(keyCode);
                    }
                }
            } else {
                longPressed = false;
                volumeLongPressPending = false;
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void stepVolume(int keyCode) {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                keyCode == KeyEvent.KEYCODE_VOLUME_UP ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER,
                AudioManager.FLAG_VIBRATE);
        showVolumeLevel("" + audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    /**
     * Volume down plays the next track, volume up the previous one (playPreviousInList).
     */
    private void switchTrack(int keyCode) {
        if (playerService == null) return;
        try {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) playerService.playNextInList();
            else playerService.playPreviousInList();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void showVolumeLevel(String volText) {
        // The first toast is kept and reused, so presses do not stack toasts.
        if (volumeToast == null) {
            View layout = getLayoutInflater().inflate(R.layout.toast_volume,
                    (ViewGroup) findViewById(R.id.toast_layout_root));
            MusicUtils.typeface = Typeface.createFromAsset(getAssets(), "DS-DIGIB.TTF");
            ((TextView) layout.findViewById(R.id.toastText)).setTypeface(MusicUtils.typeface);
            ((TextView) layout.findViewById(R.id.volumeValueDigits)).setTypeface(MusicUtils.typeface);
            volumeToast = new Toast(this);
            volumeToast.setDuration(Toast.LENGTH_LONG);
            volumeToast.setView(layout);
            volumeToast.setGravity(Gravity.TOP, 0, 10);
        }
        ((TextView) volumeToast.getView().findViewById(R.id.volumeValueDigits)).setText(volText);
        volumeToast.show();
    }
}
