package com.norsarix.xplayp.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;

/**
 * Turns headset and media buttons into PlayerCore commands: single press, double press (second
 * press within the delay) and long press.
 */
public class MediaButtonIntentReceiver extends BroadcastReceiver {
    static boolean doublePress = false;
    static boolean pressPending = false;
    private static final Handler handler = new Handler();
    private static HeadsetPressTask pendingTask;
    MediaPlayer mediaPlayer;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction()) || !MusicUtils.isEnableHeadsetControl()) {
            return;
        }
        KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (event == null) {
            return;
        }
        int keyCode = event.getKeyCode();
        if (keyCode != KeyEvent.KEYCODE_HEADSETHOOK && keyCode != KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                && keyCode != KeyEvent.KEYCODE_MEDIA_NEXT && keyCode != KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
            return;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getRepeatCount() > 0) {
                // Held button: the pending press is dropped and one seek is made per hold.
                if (event.getRepeatCount() == 1) {
                    Log.w("ACTION", "LONG_HEADSET_PRESSED");
                    handler.removeCallbacks(pendingTask);
                    pressPending = false;
                    doublePress = false;
                    sendAction(context, keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS
                            ? "com.norsarix.core.seekprevpersent" : "com.norsarix.core.seeknextpersent");
                }
            } else if (pressPending) {
                doublePress = true;
            } else {
                pressPending = true;
                pendingTask = new HeadsetPressTask(this, keyCode, context);
                handler.postDelayed(pendingTask, 500);
            }
        }
        if (isOrderedBroadcast()) {
            abortBroadcast();
        }
    }

    /**
     * Play/pause for the headset and play/pause keys, next or previous for those keys.
     */
    static void onSinglePress(MediaButtonIntentReceiver receiver, int keyCode, Context context) {
        receiver.playClickSound(context);
        if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) {
            sendAction(context, "com.norsarix.core.nextaction");
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
            sendAction(context, "com.norsarix.core.prevaction");
        } else {
            sendAction(context, "com.norsarix.core.playpauseaction");
        }
    }

    /**
     * Next track for the headset and play/pause keys. The next and previous keys change the
     * volume when IsChangeVolumeOnDoubleClick is set, otherwise they skip two tracks.
     */
    static void onDoublePress(MediaButtonIntentReceiver receiver, int keyCode, Context context) {
        receiver.playClickSound(context);
        if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) {
            sendAction(context, MusicUtils.isChangeVolumeOnDoubleClick()
                    ? "com.norsarix.core.volumeup" : "com.norsarix.core.nexttwo");
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
            sendAction(context, MusicUtils.isChangeVolumeOnDoubleClick()
                    ? "com.norsarix.core.volumedown" : "com.norsarix.core.prevtwo");
        } else {
            sendAction(context, "com.norsarix.core.nextaction");
        }
    }

    private static void sendAction(Context context, String action) {
        Intent sendIntent = new Intent(context, PlayerCore.class);
        sendIntent.setAction(action);
        context.startService(sendIntent);
    }

    /**
     * Plays the system notification sound as a click when IsPlaySystemSound is set. The player is
     * released when it completes.
     */
    private void playClickSound(Context context) {
        if (MusicUtils.isPlaySystemSound() && mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(context, Settings.System.DEFAULT_NOTIFICATION_URI);
            if (mediaPlayer != null) {
                mediaPlayer.setOnCompletionListener(new ReleaseOnCompletionListener(this));
                mediaPlayer.start();
            }
        }
    }
}
