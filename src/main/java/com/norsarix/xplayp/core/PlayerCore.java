/*
 * Background playback service that owns one MediaPlayer, the virtualizer, bass boost and equalizer
 * tied to its audio session, and the current playlist. onCreate builds the player, registers
 * receivers, restores the saved track and position, then creates the effects in turn; a failure in
 * any of them sets effectsDisabled, which skips the effect steps after it. onStartCommand maps
 * action strings to playback, track, volume, seek, repeat and shuffle changes, then refreshes
 * widgets. nextTrack and previousTrack change the track index held in MusicUtils and call
 * crossfadeTrack or prepareTrack, which loads the item at that index. Clients reach the service
 * through a single binder.
 */
package com.norsarix.xplayp.core;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.norsarix.xplayp.activities.LibError;
import com.norsarix.xplayp.activities.LockScreenActivity;
import com.norsarix.xplayp.activities.LockVisualizationDialog;
import com.norsarix.xplayp.activities.PlayerScreen2Activity;
import com.norsarix.xplayp.activities.R;
import com.norsarix.xplayp.activities.XplaypActivity;
import com.norsarix.xplayp.adapters.CheckableListAdapter;
import com.norsarix.xplayp.model.DetailedTrackItem;
import com.norsarix.xplayp.model.EqualizerPreset;
import com.norsarix.xplayp.widget.InitialWidgetProvider;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class PlayerCore extends Service {


	/**
	 * Registered and unregistered through the application context, not the service itself.
	 */
	BroadcastReceiver screenOffReceiver;
	private HeadsetReceiver headsetReceiver;

	AudioManager audioManager;
	private BroadcastReceiver mediaMountReceiver = null;
	boolean pausedByRinging;

protected static void releaseStatics(){
}
@Override
public IBinder onBind(Intent intent) {
	// Every client binds to the same binder instance, created with this service.
	return binder;
}
private PowerManager.WakeLock wakeLock;

NotificationManager notificationManager;

public static boolean isSeeking = false;

public static boolean isActive = false;

public static boolean isLoading = false;
/**
 * Cleared while onCreate seeks to the restored position.
 */
boolean seekReady = true;
public static boolean isStopping = false;

@Override
public void onCreate() {
		
	// The instanceof check keeps an existing CrashReporter instead of installing a new one each
	// time the service is created.
	if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReporter)){
		Thread.setDefaultUncaughtExceptionHandler(new CrashReporter("/sdcard/"));
	}
	mediaPlayer = new MediaPlayer();
	
	// If reading the session id throws, audioSessionId stays 0, and the effects below are built on
	// that value.
	try {
		audioSessionId = mediaPlayer.getAudioSessionId();
	} catch (Exception e) {

	}
	super.onCreate();
	database = new XplaypDatabase(getApplicationContext());
	// Without the "file" data scheme the filter would not match media mount broadcasts, which
	// carry a file URI.
	if (mediaMountReceiver == null) {
		mediaMountReceiver = new MediaMountReceiver(this);

		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction(Intent.ACTION_MEDIA_EJECT);
		iFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		iFilter.addDataScheme("file");

		registerReceiver(mediaMountReceiver, iFilter);
	}

	audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	// Hardware media buttons are routed to MediaButtonIntentReceiver.
	audioManager.registerMediaButtonEventReceiver(new ComponentName(
			getPackageName(), MediaButtonIntentReceiver.class.getName()));

	notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
	wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass()
			.getName());
	// Not reference counted, so one release frees the lock however many times it was acquired.
	wakeLock.setReferenceCounted(false);
	// Uses notification id 1, the same id showNotification replaces and onDestroy cancels.
	startForeground(1, new Notification());
	IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
	screenOffReceiver = new ScreenOffReceiver(this);
	getApplicationContext().registerReceiver(screenOffReceiver, filter);

	MusicUtils.audioSessionId = mediaPlayer.getAudioSessionId();
	Intent regIntent = new Intent();
	regIntent.setClassName(getPackageName(),
			RegistrationService.class.getName());
	// Starts RegistrationService, which keeps its own headset receiver registered.
	startService(regIntent);
	
	// restore the last track and position; seeking is not ready meanwhile
	playlist = MusicUtils.queryTracks();
	seekReady = false;
	prepareTrack();
	// prepareTrack must run first because seekTo needs a prepared player.
	mediaPlayer.seekTo((int) MusicUtils.getLastPosition());
	seekReady = true;

	mediaPlayer.setOnErrorListener(errorListener);
	try {
		if (virtualizer != null){
			virtualizer.release();
		}
		// Priority 1 on this player's session; any throw here calls disableEffectsAndShowError, so
		// bass boost and equalizer are skipped.
		virtualizer = new Virtualizer(1, audioSessionId);
		virtualizer.setEnabled(MusicUtils.isVirtualizerEnabled());
		virtualizer.setStrength((short) MusicUtils.getVirtualizerStrength());
	} catch (Exception e) {
		disableEffectsAndShowError();
	}

	if (!effectsDisabled) {
		try {
			if (bassBoost != null){
				bassBoost.release();
			}
			// Cleared first so that if the constructor throws, the field is null and does not
			// point at the released object.
			bassBoost = null;
			bassBoost = new BassBoost(1, audioSessionId);
			
			bassBoost.setEnabled(MusicUtils.isBassBoostEnabled());
			bassBoost.setStrength((short) MusicUtils.getBassBoostStrength());
		} catch (Exception e) {
			disableEffectsAndShowError();
		}
	}

	if (!effectsDisabled) {
		try {
			if (equalizer != null){
				equalizer.release();
			}
			equalizer = null;
			equalizer = new Equalizer(1, audioSessionId);
			equalizer.setEnabled(MusicUtils.isEqEnabled());
		} catch (Exception e) {
			disableEffectsAndShowError();
		}
	}

	if (!effectsDisabled) {
		// The first run saves presets from this equalizer and registers the headset receiver;
		// clearing the flag stops later starts from doing this again.
		if (MusicUtils.isFirstRun()) {
			IntentFilter headsetFilter = new IntentFilter(
					Intent.ACTION_HEADSET_PLUG);

			headsetReceiver = new HeadsetReceiver();

			registerReceiver(headsetReceiver, headsetFilter);
			database.saveEqPresets(equalizer);

			MusicUtils.clearFirstRun();

		}

		applyEqualizerSettings(MusicUtils.getCurrentPreset());

		try {
			// getBandLevelRange returns the minimum and maximum band levels, stored separately.
			MusicUtils.setMaxEqLevel(equalizer.getBandLevelRange()[1]);
			MusicUtils.setMinEqLevel(equalizer.getBandLevelRange()[0]);
		} catch (Exception e) {
		}
	}
}
private boolean effectsDisabled = false;

private void disableEffectsAndShowError() {
	// Setting the flag first makes onCreate skip the effect steps still to come.
	effectsDisabled = true;
	// From Android 4.4 only the system may send it, so the eject notice is skipped there.
	try {
		this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_EJECT));
	} catch (SecurityException e) {
	}
	Intent intent = new Intent();
	// NEW_TASK is needed to start an activity from a service; stopSelf then leads to onDestroy.
	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
			| Intent.FLAG_ACTIVITY_CLEAR_TOP);
	intent.setClass(this, LibError.class);
	startActivity(intent);
	stopSelf();
}

MediaPlayer.OnErrorListener errorListener = new PlayerErrorListener(this);


/**
 * The preset's five values go to band indices 0 to 4 in the order bass, treble, loudness, balance,
 * reverb; a null preset changes nothing, and a RemoteException on one band is printed while the
 * loop goes on.
 */
private void applyEqualizerSettings(EqualizerPreset currentPreset) {
	if (currentPreset != null) {
		int[] levels = new int[]{currentPreset.bassLevel,
				currentPreset.trebleLevel,
				currentPreset.loudnessLevel, currentPreset.balanceLevel,
				currentPreset.reverbLevel };
		for (int i = 0; i < levels.length; i++) {
			try {
				binder.setBandLevel(i, levels[i]);
			} catch (RemoteException e) {
				
				e.printStackTrace();
			}
		}
	}
}

/**
 * Also sent in onDestroy's close-session broadcast.
 */
int audioSessionId = 0;

// Puts the service in the foreground with an ongoing notification for the current track
static void showNotification(PlayerCore core) {
	DetailedTrackItem item;
	try {
		// Any failure to read the current index resets it to 0 and shows the first track.
		item = (DetailedTrackItem) core.playlist.get(MusicUtils.getCurrentTrackNumber());
	} catch (Exception e) {
		MusicUtils.setCurrentTrackNumber(0);
		item = (DetailedTrackItem) core.playlist.get(0);
	}
	long when = System.currentTimeMillis();
	Notification notification = new Notification();
	notification.when = when;
	try {
		notification.icon = R.drawable.notification_icon;
	} catch (Exception e) {
	}
	Context context = core.getApplicationContext();
	String title = item.title;
	String text = item.artistName + " / " + item.albumName;
	// Opens PlayerScreen2Activity when the main activity is active, otherwise XplaypActivity.
	Intent intent = new Intent(core.getApplicationContext(),
			MusicUtils.isMainActivityActive() ? PlayerScreen2Activity.class : XplaypActivity.class);
	intent.setAction(Intent.ACTION_MAIN);
	intent.addCategory(Intent.CATEGORY_LAUNCHER);
	// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and updates its intent on
	// each call.
	PendingIntent contentIntent = PendingIntent.getActivity(core.getApplicationContext(), 0, intent,
			PendingIntent.FLAG_UPDATE_CURRENT);
	if (MusicUtils.isShowNavNotifications()) {
		notification.tickerText = title;
	}
	// An ongoing notification cannot be swiped away by the user.
	notification.flags |= Notification.FLAG_ONGOING_EVENT;
	notification.setLatestEventInfo(context, title, text, contentIntent);
	core.startForeground(1, notification);
}

/**
 * The intent is always built but only started when the lock screen setting is on, with isShowing
 * set first.
 */
static void showLockScreen(Context context){
	 Intent intent = new Intent(context, LockScreenActivity.class);
     intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
     	| Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
     if (MusicUtils.isEnableLockScreen()){
    	 LockVisualizationDialog.isShowing = true;
    	 context.startActivity(intent);
     }
     
}
PhoneStateListener phoneStateListener = new PlayerCorePhoneListener(this);

private boolean usingStubAudio = false;

@Override
public void onDestroy() {
	// Teardown order: save the position while the player exists, unregister receivers, stop
	// playback, cancel the notification, release each effect, release the player, then announce
	// the closed session.
	wakeLock.release();
	Log.w("ACTION", "ONDESTROY_SERVICE");
	
	MusicUtils.setLastPosition(mediaPlayer.getCurrentPosition());
	if (mediaMountReceiver != null) {
			unregisterReceiver(mediaMountReceiver);
			mediaMountReceiver = null;
	}

	
	TelephonyManager tm = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
	// Listening with LISTEN_NONE stops phone state callbacks.
	tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
	
	if (headsetReceiver != null) {
		unregisterReceiver(headsetReceiver);
		headsetReceiver = null;
	}
	
	if (screenOffReceiver != null) {
		// Any failure to unregister is ignored and the field is still cleared.
		try{
			getApplicationContext().unregisterReceiver(screenOffReceiver);
		}catch (Exception e){
			
		}
		screenOffReceiver = null;
	}
	
	// False keeps the notification, so it is removed by cancel(1) below.
	stopForeground(false);
	try {
		binder.stopPlayback();
	} catch (RemoteException e) {
		e.printStackTrace();
	}
	notificationManager.cancel(1);
	if (bassBoost != null) {
		bassBoost.setEnabled(false);
		bassBoost.release();
		bassBoost = null;
	}


	if (equalizer != null) {
		equalizer.setEnabled(false);
		equalizer.release();
		equalizer = null;
	}

	if (virtualizer != null) {
		virtualizer.setEnabled(false);
		virtualizer.release();
		virtualizer = null;
	}

	if (mediaPlayer != null) {
		mediaPlayer.stop();
		mediaPlayer.release();

		if (equalizer != null) {
			equalizer.setEnabled(false);
			mediaPlayer.release();
		}
		mediaPlayer = null;
	}
	// Tells effect control panels that this audio session has closed.
	Intent audioEffectsIntent = new Intent(
			AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION);
	audioEffectsIntent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION,
			audioSessionId);
	audioEffectsIntent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME,
			getPackageName());
	sendBroadcast(audioEffectsIntent);

	super.onDestroy();

}

XplaypDatabase database = null;
MediaPlayer mediaPlayer = null;
Virtualizer virtualizer = null;
BassBoost bassBoost = null;
Equalizer equalizer = null;

@Override
public int onStartCommand(Intent intent, int flags, int startId) {
	// Null check keeps repeated start commands from registering the receiver again.
	if (headsetReceiver == null) {
		IntentFilter headsetFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);

		headsetReceiver = new HeadsetReceiver();

		registerReceiver(headsetReceiver, headsetFilter);

	}
		// A sticky service restarted by the system may get a null intent, and then only the widget
		// refresh runs.
		if (intent != null) {
			String action = intent.getAction();

			if (action != null) {				
				if (action.equals("com.norsarix.core.headsetplayaction")) {
					Log.w("ACTION", "XMediaPlayer.isPlaying()_"+mediaPlayer.isPlaying());
					if (!mediaPlayer.isPlaying()) {
						try {
							Log.w("ACTION", "mBinder.start()");
							binder.startPlayback();
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
				}
				
				// When nothing is playing, this returns at once and skips the widget refresh
				// below.
				if (action.equals("com.norsarix.core.headsetpauseaction")) {
					if (!mediaPlayer.isPlaying()) {
						return Service.START_STICKY;
					} else {
						try {
							binder.pausePlayback();
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
				}
				if (action.equals("com.norsarix.core.playpauseaction")) {
					if (mediaPlayer.isPlaying()) {
						try {
							binder.pausePlayback();
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					} else {
						try {
							binder.startPlayback();
							
							// Starting playback while the keyguard is up opens the lock screen
							// activity.
							KeyguardManager keyguardManager = (KeyguardManager)getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
							
				            if( keyguardManager.inKeyguardRestrictedInputMode()) {
				            	
				            	showLockScreen(getApplicationContext());
				            	
				            }
							
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
				}
				if (action.equals("com.norsarix.core.nextaction")) {

					nextTrack();

				}
				if (action.equals("com.norsarix.core.prevaction")) {

					previousTrack();

				}
				if (action.equals("com.norsarix.core.volumedown")) {
					audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
							AudioManager.ADJUST_LOWER, 0);
				}
				if (action.equals("com.norsarix.core.volumeup")) {
					audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
							AudioManager.ADJUST_RAISE, 0);
				}
				if (action.equals("com.norsarix.core.nexttwo")) {
					try {
						// Two calls step two tracks forward; prevtwo does the same backward.
						binder.playNextInList();
						binder.playNextInList();
					} catch (RemoteException e) {
						
						e.printStackTrace();
					}
				}
				if (action.equals("com.norsarix.core.prevtwo")) {
					try {
						binder.playPreviousInList();
						binder.playPreviousInList();
					} catch (RemoteException e) {
						
						e.printStackTrace();
					}
				}
				if (action.equals("com.norsarix.core.seeknextpersent")) {
					long currentTime = mediaPlayer.getCurrentPosition();
					long duration = mediaPlayer.getDuration();
					// Worked example: duration 200000 ms and a factor of 0.05 add 10000 ms; from
					// 195000 the result 205000 reaches the duration, so the next track loads and
					// playback seeks to 0.
					currentTime = (long) (currentTime + (float)duration*MusicUtils.getSeekSpeedLongClick());
					if (currentTime>=duration){
						nextTrack();
						currentTime = 0;
					}
					mediaPlayer.seekTo((int)currentTime);
				}
				if (action.equals("com.norsarix.core.seekprevpersent")) {
					long currentTime = mediaPlayer.getCurrentPosition();
					long duration = mediaPlayer.getDuration();
					currentTime = (long) (currentTime - (float)duration*MusicUtils.getSeekSpeedLongClick());
					// Going backward only clamps at 0 and never changes track.
					if (currentTime<=0){
						currentTime = 0;
					}
					mediaPlayer.seekTo((int)currentTime);
				}
				
				
				if (action.equals("com.norsarix.core.changerepeat")) {
					// Cycles NoRepeat, RepeatList, RepeatTrack, NoRepeat; any other stored value
					// is left as it is.
					if (MusicUtils.getPlayerRepeat().equals("NoRepeat")){
						MusicUtils.setPlayerRepeat("RepeatList");
					} else
					if (MusicUtils.getPlayerRepeat().equals("RepeatList")){
						MusicUtils.setPlayerRepeat("RepeatTrack");
					} else
					if (MusicUtils.getPlayerRepeat().equals("RepeatTrack")){
						MusicUtils.setPlayerRepeat("NoRepeat");
					}
				}
				if (action.equals("com.norsarix.core.changeshuffle")) {
					if (MusicUtils.isShuffle()){
						MusicUtils.setShuffle(false);
					} else
						MusicUtils.setShuffle(true);
				}

				
			}
			

		}
		// Widgets get the current playing state after each handled command.
		InitialWidgetProvider.isPlaying = mediaPlayer.isPlaying();
		InitialWidgetProvider.refreshAllWidgets(this);
	return START_STICKY;
}

final PlayerCoreStub binder = new PlayerCoreBinder(this);

/**
 * Only the list is replaced; prepareTrack resets the index to 0 if it is now out of range.
 */
public final void reloadPlaylist(){
	playlist = MusicUtils.queryTracks();
}
/**
 * An asset is read by descriptor, offset and length because it lives inside the package; on
 * IOException the error is printed and usingStubAudio is not set.
 */
public final void playStubAudio(){
	 AssetFileDescriptor afd;
	try {
		Context context = getApplicationContext();
		  AssetManager am = context.getAssets();
		  afd = am.openFd("audio_stub.mp3");
		  mediaPlayer.reset();
		  mediaPlayer.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());
		  afd.close();
		  mediaPlayer.prepare();
		  usingStubAudio = true;
	} catch (IOException e) {
		
		e.printStackTrace();
	}
}
/**
 * Holds DetailedTrackItem objects, indexed by MusicUtils' current track number.
 */
ArrayList playlist = new ArrayList();

/**
 * Steps: an empty list plays the stub; otherwise clamp the index, read audio info for the display
 * text, reset, set the data source, prepare, then attach the completion listener and refresh the
 * UI; a failing step is logged and the next steps still run.
 */
public final void prepareTrack() {
	
	if (playlist.size() == 0){
		playStubAudio();
	} else {
		
		HashMap audioInfo = null;
		DetailedTrackItem item = null;
		try {
	        // Example: a saved index of 7 with 5 tracks falls back to 0.
	        if (MusicUtils.getCurrentTrackNumber()>=playlist.size()){
	        	MusicUtils.setCurrentTrackNumber(0);
	        }
	        item =  (DetailedTrackItem) playlist.get(MusicUtils.getCurrentTrackNumber());
		} catch (Exception e) {
			// When the lookup fails the failure is reported, item stays null, and the index is
			// reset to 0.
			CrashReporter.reportException(e, "SetTrack_NullPointer.stacktrace", "PlayList = " + playlist + " || ");
			if (playlist == null){
				playlist = MusicUtils.queryTracks();
			}
			MusicUtils.setCurrentTrackNumber(0);
		}
		
		
		try {
			// item.path holds the file path that is passed to setDataSource below.
			audioInfo = MusicUtils.readBasicAudioInfo(item.path);
		} catch (Exception e) {
			try{
				CrashReporter.reportException(e, "PlayerCore_SetTrack.stacktrace", "|| " + "ITEM + " + item.toString());
			} catch (Exception e1){
				
			}
		}
		
		if (audioInfo != null){
			// A bitrate entry of 320 is shown as "320 kb/s".
			MusicUtils.bitrateText = (String) audioInfo.get("bitrate")+" kb/s";
			MusicUtils.sampleRateText = (String) audioInfo.get("samplerate")+" hz";
		}

		
		try {
			// reset returns the player to the idle state that setDataSource needs.
			mediaPlayer.reset();
		} catch (Exception e) {
			
		}
		if (mediaPlayer == null){
			mediaPlayer = new MediaPlayer();
		}
		try {
			// An empty path is replaced by the stub file's path; a null item throws here, and the
			// catch builds a placeholder item with the stub path.
			if (item.path.length() == 0) {
				
				File stubAudio = new File("assets/audio_stub.mp3");
				
				Uri stubUri = Uri.fromFile(stubAudio);
				
				item.path = stubUri.getPath();
			}
		} catch (Exception e) {
			
			if (item == null){
				try{
					File stubAudio = new File("assets/audio_stub.mp3");
					
					Uri stubUri = Uri.fromFile(stubAudio);
					
					item = new DetailedTrackItem("",0,stubUri.getPath(),"","","",0.0F);
					if (MusicUtils.appContext != null){
						MusicUtils.appContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,Uri.parse("file://"+ Environment.getExternalStorageDirectory())));
					}
				}catch (Exception e1){
					
				}
				
				
			}
		}

		try {
			mediaPlayer.setDataSource(item.path);

		} catch (IllegalArgumentException e1) {
			
			e1.printStackTrace();
			
		} catch (IllegalStateException e1) {
			
			e1.printStackTrace();
		} catch (IOException e1) {
			
			e1.printStackTrace();
		}
		try {
			try {
				// prepare is synchronous and blocks until the player is ready or fails.
				mediaPlayer.prepare();
			} catch (IOException e) {
				
				e.printStackTrace();
			}
		} catch (IllegalStateException e1) {
			
			e1.printStackTrace();
		}
		mediaPlayer.setOnCompletionListener(new TrackCompletionListener(this));
		MusicUtils.refreshAlbumArt();
		try{
			// Redraws the list so the checked row follows the new track.
			if (MusicUtils.listView != null){
				((CheckableListAdapter)MusicUtils.listView.getAdapter()).notifyDataSetChanged();
			}
		}catch (Exception e){
			
		}
	}
}

/**
 * Fades out in about ten steps of 0.1, 20 ms each with the fade setting on and 5 ms each with it
 * off. The stream is muted while the new track loads and starts, then it fades back in; the
 * calling thread is blocked the whole time.
 */
public final void crossfadeTrack() {

		if (MusicUtils.isFadeEffect()) {
			for (float i = 1; i > 0; i -= .1f) {
				try {
					Thread.sleep(20);
					mediaPlayer.setVolume(i, i);
				} catch (InterruptedException e) {
					
					e.printStackTrace();
					// An interrupt sets i to 0, which ends the fade-out loop.
					i = 0;
				}
			}
			// The loop's last step leaves the volume near 0.1, so it is set to 0 outright.
			mediaPlayer.setVolume(0, 0);
		} else {
			for (float i = 1; i > 0; i -= .1f) {
				try {
					Thread.sleep(5);
					mediaPlayer.setVolume(i, i);
				} catch (InterruptedException e) {
					
					e.printStackTrace();
					i = 0;
				}
			}
		}
		
		
		audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
		prepareTrack();
		try {
			binder.startPlayback();
		} catch (RemoteException e) {
			
			e.printStackTrace();
		}
		audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);


		// an interrupted fade-in starts again from silence
		if (MusicUtils.isFadeEffect()) {
			float i = 0;
			while (i < 1) {
				try {
					Thread.sleep(20);
					mediaPlayer.setVolume(i, i);
					i += .1f;
				} catch (InterruptedException e) {
					
					i = 0;
					e.printStackTrace();
				}
			}

		} else {
			float i = 0;
			while (i < 1) {
				try {
					Thread.sleep(5);
					mediaPlayer.setVolume(i, i);
					i += .1f;
				} catch (InterruptedException e) {
					
					i = 0;
					e.printStackTrace();
				}
			}
		}
		// The last step sets about 0.9, so the fade-in ends at full volume.
		mediaPlayer.setVolume(1, 1);
	}




/**
 * Set by enablePendingFade; the next track change then crossfades even if nothing is playing, and
 * clears the flag.
 */
boolean pendingFade = false;

static void enablePendingFade(PlayerCore core) {
	core.pendingFade = true;
}

Handler handler = new Handler();
Random random = new Random();
public final void nextTrack() {
	// Locking on the service keeps next and previous calls from running at the same time.
	synchronized (this) {
		int currentTrackNumber = MusicUtils.getCurrentTrackNumber();


				// Wraps past the end: with 3 tracks, index 2 goes to 0.
				if ((currentTrackNumber + 1) < playlist.size()) {
					currentTrackNumber++;
					MusicUtils.setCurrentTrackNumber(currentTrackNumber);
				} else {
					MusicUtils.setCurrentTrackNumber(0);
				}

					// Shuffle replaces the stepped index with a random one in 0 to size-1, which
					// can be the same track again.
					if (MusicUtils.isShuffle()) {
						if (playlist.size() > 1) {
							MusicUtils.setCurrentTrackNumber(random.nextInt(playlist
									.size()));
						} else {
							MusicUtils.setCurrentTrackNumber(0);
						}
					}

					if (pendingFade) {
						pendingFade = false;
						crossfadeTrack();
					} else {
						// A stopped player only loads the new track and does not start it.
						if (mediaPlayer.isPlaying()) {
							crossfadeTrack();
						} else {
							prepareTrack();
						}
					}


	}
}
public final void previousTrack() {
	
	synchronized (this) {
		int currentTrackNumber = MusicUtils.getCurrentTrackNumber();

				// Wraps before the start: with 3 tracks, index 0 goes to 2.
				if ((currentTrackNumber - 1) >= 0) {
					currentTrackNumber--;
					MusicUtils.setCurrentTrackNumber(currentTrackNumber);
				} else {
					MusicUtils.setCurrentTrackNumber(playlist.size() - 1);
				}

					if (MusicUtils.isShuffle()) {
						if (playlist.size() > 1) {
							MusicUtils.setCurrentTrackNumber(random.nextInt(playlist
									.size()));
						} else {
							MusicUtils.setCurrentTrackNumber(0);
						}
					}

					if (pendingFade) {
						pendingFade = false;
						crossfadeTrack();
					} else {
						if (mediaPlayer.isPlaying()) {
							crossfadeTrack();
						} else {
							prepareTrack();
						}
					}

	}
    }

}
