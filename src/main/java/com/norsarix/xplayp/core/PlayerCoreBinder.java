/*
 * Forwards each player-control call to the shared PlayerCore service while holding the core's
 * lock; every method except getBufferProgress takes that lock. After most transport changes it
 * copies mediaPlayer.isPlaying() into InitialWidgetProvider.isPlaying and refreshes all widgets,
 * so home-screen widgets match the state the core left the player in. Effect calls narrow their
 * int arguments to short for the core's equalizer, bass boost and virtualizer. Duration and
 * position reads swallow failures, answer 0, and replace a null player.
 */
package com.norsarix.xplayp.core;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.norsarix.xplayp.widget.InitialWidgetProvider;

final class PlayerCoreBinder extends PlayerCoreStub {
    /**
     * Service whose player, notification manager and effects all methods act on. It is also the
     * monitor that serialises these calls against each other and against any other code locking
     * the same object.
     */
    final PlayerCore core;

    PlayerCoreBinder(PlayerCore core) {
        this.core = core;
    }

    public final void prepareTrack() {
        synchronized (this.core) {
            this.core.prepareTrack();
            // The playing flag is read after the core call returns, so widgets show the state left
            // by preparing, not the earlier one.
            InitialWidgetProvider.isPlaying = this.core.mediaPlayer.isPlaying();
            InitialWidgetProvider.refreshAllWidgets(this.core);
        }
    }

    public final void playSelectedTrack() {
        synchronized (this.core) {
            this.core.crossfadeTrack();
            InitialWidgetProvider.isPlaying = this.core.mediaPlayer.isPlaying();
            InitialWidgetProvider.refreshAllWidgets(this.core);
        }
    }

    public final void reloadPlaylist() {
        synchronized (this.core) {
            // Unlike the other track-changing calls, reloading the playlist leaves the widgets
            // untouched.
            this.core.reloadPlaylist();
        }
    }

    public final void playNextInList() {
        synchronized (this.core) {
            this.core.nextTrack();
            InitialWidgetProvider.isPlaying = this.core.mediaPlayer.isPlaying();
            InitialWidgetProvider.refreshAllWidgets(this.core);
        }
    }

    public final void playPreviousInList() {
        synchronized (this.core) {
            this.core.previousTrack();
            InitialWidgetProvider.isPlaying = this.core.mediaPlayer.isPlaying();
            InitialWidgetProvider.refreshAllWidgets(this.core);
        }
    }

    public final boolean isPlaying() {
        boolean playing = false;
        synchronized (this.core) {
            // A null player, or any exception from isPlaying, yields false, so callers cannot tell
            // an error from a paused player.
            if (this.core.mediaPlayer != null) {
                try {
                    playing = this.core.mediaPlayer.isPlaying();
                } catch (Exception e) {
                }
            }
        }
        return playing;
    }

    public final void stopPlayback() {
        synchronized (this.core) {
            // Foreground status and the notification with id 1 are removed before the player
            // stops; pausePlayback uses the same order.
            this.core.stopForeground(true);
            this.core.notificationManager.cancel(1);
            this.core.mediaPlayer.stop();
            Log.w("ACTION", "STOP");
            InitialWidgetProvider.isPlaying = this.core.mediaPlayer.isPlaying();
            InitialWidgetProvider.refreshAllWidgets(this.core);
            // It is unmuted on stop as well as on pause.
            this.core.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        }
    }

    public final void pausePlayback() {
        synchronized (this.core) {
            this.core.stopForeground(true);
            this.core.notificationManager.cancel(1);
            // MediaPlayer.pause keeps the position, so a later start continues from it.
            this.core.mediaPlayer.pause();
            Log.w("ACTION", "PAUSE");
            InitialWidgetProvider.isPlaying = this.core.mediaPlayer.isPlaying();
            InitialWidgetProvider.refreshAllWidgets(this.core);
            this.core.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        }
    }

    /**
     * Steps run in order: seek to the saved position after an exit, show the notification when
     * seekReady is set, then, unless a call is off-hook, register the phone listener, start the
     * player (fading in after an exit) and refresh widgets. With a call off-hook the seek and
     * notification still happen, but the player is not started and widgets are not refreshed.
     */
    public final void startPlayback() {
        synchronized (this.core) {
            Log.w("ACTION", "MusicUtils.getIsAfterExit() = " + MusicUtils.isAfterExit());
            Log.w("ACTION", "LAST_POSITION = " + MusicUtils.getLastPosition());
            if (MusicUtils.isAfterExit()) {
                this.core.mediaPlayer.seekTo((int) MusicUtils.getLastPosition());
            }
            try {
                // Exceptions from showNotification are ignored so that playback still starts.
                if (this.core.seekReady) {
                    PlayerCore.showNotification(this.core);
                }
            } catch (Exception e) {
            }
            TelephonyManager telephonyManager = (TelephonyManager) this.core.getSystemService(Context.TELEPHONY_SERVICE);
            // Do not start while a call is active
            if (telephonyManager.getCallState() != TelephonyManager.CALL_STATE_OFFHOOK) {
                // Calls during playback reach PlayerCorePhoneListener.
                // A ringing call (state 1) does not block the start.
                telephonyManager.listen(this.core.phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                if (MusicUtils.isAfterExit()) {
                    // Fade the volume in when resuming after the app was closed
                    this.core.mediaPlayer.setVolume(0.0f, 0.0f);
                    this.core.mediaPlayer.start();
                    float volume = 0.0f;
                    // Volume climbs from 0.0 in 0.1 steps every 5 ms, about ten setVolume calls,
                    // so the fade-in takes roughly 50 ms while the core lock is held.
                    while (volume < 1.0f) {
                        try {
                            Thread.sleep(5);
                            this.core.mediaPlayer.setVolume(volume, volume);
                            volume += 0.1f;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            // An interrupt restarts the ramp from silence instead of ending it.
                            volume = 0.0f;
                        }
                    }
                    // The last step sets about 0.9, so the ramp ends at full volume.
                    this.core.mediaPlayer.setVolume(1.0f, 1.0f);
                    // Clearing the flag makes later starts skip both the saved-position seek and
                    // the fade.
                    MusicUtils.setAfterExit(false);
                } else {
                    this.core.mediaPlayer.start();
                }
                InitialWidgetProvider.isPlaying = this.core.mediaPlayer.isPlaying();
                InitialWidgetProvider.refreshAllWidgets(this.core);
            }
        }
    }

    public final long getDuration() {
        long duration;
        synchronized (this.core) {
            try {
                // With a null player this call throws; the catch then installs a fresh MediaPlayer
                // so later calls find one, and reports a duration of 0.
                duration = this.core.mediaPlayer.getDuration();
            } catch (Exception e) {
                if (this.core.mediaPlayer == null) {
                    this.core.mediaPlayer = new MediaPlayer();
                }
                duration = 0;
            }
        }
        return duration;
    }

    public final long getCurrentPosition() {
        long position;
        synchronized (this.core) {
            try {
                // Same fallback as getDuration: any failure reports position 0, and a null player
                // is replaced.
                position = this.core.mediaPlayer.getCurrentPosition();
            } catch (Exception e) {
                if (this.core.mediaPlayer == null) {
                    this.core.mediaPlayer = new MediaPlayer();
                }
                position = 0;
            }
        }
        return position;
    }

    public final long seekTo(long position) {
        synchronized (this.core) {
            // Widgets are refreshed before the seek, and the method always returns 0. The long
            // position is narrowed to int, so values above Integer.MAX_VALUE wrap.
            InitialWidgetProvider.isPlaying = this.core.mediaPlayer.isPlaying();
            InitialWidgetProvider.refreshAllWidgets(this.core);
            this.core.mediaPlayer.seekTo((int) position);
        }
        return 0;
    }

    public final int getBufferProgress() {
        return 0;
    }

    public final int getAudioSessionId() {
        int audioSessionId;
        synchronized (this.core) {
            audioSessionId = this.core.mediaPlayer.getAudioSessionId();
        }
        return audioSessionId;
    }

    public final void refreshService() {
        synchronized (this.core) {
            InitialWidgetProvider.isPlaying = this.core.mediaPlayer.isPlaying();
            InitialWidgetProvider.refreshAllWidgets(this.core);
            this.core.playStubAudio();
        }
    }

    public final void stopService() {
        synchronized (this.core) {
            InitialWidgetProvider.isPlaying = this.core.mediaPlayer.isPlaying();
            InitialWidgetProvider.refreshAllWidgets(this.core);
            this.core.stopSelf();
        }
    }

    public final void setBandLevel(int band, int level) {
        synchronized (this.core) {
            try {
                // Band and level are narrowed to short, so a level of 40000 becomes -25536. Any
                // exception from the equalizer, including one from a null equalizer, is ignored.
                this.core.equalizer.setBandLevel((short) band, (short) level);
            } catch (Exception e) {
            }
        }
    }

    public final int getBandLevel(int band) {
        short level;
        synchronized (this.core) {
            try {
                level = this.core.equalizer.getBandLevel((short) band);
            } catch (Exception e) {
                // 0 on failure is also a valid level, so an error reads the same as a flat band.
                level = 0;
            }
        }
        return level;
    }

    public final void setEqualizerEnabled(boolean enabled) {
        synchronized (this.core) {
            // Unlike the strength and level setters, the enable switches catch nothing, so an
            // effect failure propagates out of the method.
            this.core.equalizer.setEnabled(enabled);
        }
    }

    public final void setBassBoostEnabled(boolean enabled) {
        synchronized (this.core) {
            this.core.bassBoost.setEnabled(enabled);
        }
    }

    public final void setBassBoostStrength(int strength) {
        synchronized (this.core) {
            try {
                this.core.bassBoost.setStrength((short) strength);
            } catch (Exception e) {
            }
        }
    }

    public final int getBassBoostStrength(int i) {
        int roundedStrength;
        synchronized (this.core) {
            // BassBoost.getRoundedStrength reports the strength on the 0 to 1000 scale that
            // setStrength uses.
            roundedStrength = this.core.bassBoost.getRoundedStrength();
        }
        return roundedStrength;
    }

    public final void setVirtualizerEnabled(boolean enabled) {
        synchronized (this.core) {
            this.core.virtualizer.setEnabled(enabled);
        }
    }

    public final void setVirtualizerStrength(int strength) {
        synchronized (this.core) {
            try {
                this.core.virtualizer.setStrength((short) strength);
            } catch (Exception e) {
            }
        }
    }

    public final int getVirtualizerStrength() {
        int roundedStrength;
        synchronized (this.core) {
            roundedStrength = this.core.virtualizer.getRoundedStrength();
        }
        return roundedStrength;
    }

    public final int getCenterFreq(int band) {
        int centerFreq;
        synchronized (this.core) {
            // Equalizer.getCenterFreq answers in milliHertz, so a 1 kHz band comes back as
            // 1000000.
            centerFreq = this.core.equalizer.getCenterFreq((short) band);
        }
        return centerFreq;
    }
}
