/*
 * Shows a player screen over the keyguard and lets the hardware volume keys either change the
 * music volume or skip tracks. onCreate sets window flags and the background darkening from
 * MusicUtils preferences, and unless compact unlock is on it points the shared Visualizer at a
 * LockScreenVisualizerListener. onStart starts and binds PlayerCore; onResume hands playerRemote
 * to the LockVisualizationDialog and shows it through showLockDialog. onStop unbinds, clears the
 * remote and finishes, so each time the screen appears it goes through onCreate again. The key
 * handlers share the longPressed and volumeLongPressPending flags, which onKeyDown sets and
 * onKeyUp resets.
 */
package com.norsarix.xplayp.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.core.PlayerCore;
import com.norsarix.xplayp.core.PlayerCoreInterface;
import com.norsarix.xplayp.core.VisualizerView;


public class LockScreenActivity extends Activity {
	
	/**
	 * Player service handle that is handed to the dialog in onResume and showLockDialog; onStop
	 * sets it to null, and controlPlayback does nothing while it is null.
	 */
	public PlayerCoreInterface playerRemote;
	protected ServiceConnection serviceConnection = new LockScreenServiceConnection(this);
	Toast volumeToast;
	VisualizerView visualizerView;
	LockVisualizationDialog lockDialog;
	/**
	 * Set when a volume key reaches its second repeat, so onKeyUp treats the release as the end of
	 * a long press rather than as a single press.
	 */
	private boolean longPressed = false;
	/**
	 * Only set when the volume keys are not in default mode; from that point every further repeat
	 * of the held key changes the volume in onKeyDown.
	 */
	private boolean volumeLongPressPending = false;
	Vibrator vibrator;
	
    
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();          
    } 
    
    
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Lets the window show on top of the keyguard; whether the keyguard is also dismissed
        // depends on the preference below.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        if(MusicUtils.isPreventDefaultLockScreen()){ 	
        	this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }else{
        	this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }
    	    	
        setContentView(R.layout.lock_screen_visualization);    	
        visualizerView = (VisualizerView) findViewById(R.id.VisualizerView1);
        if(MusicUtils.isShowLockStatusBar()){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}else{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}
		
    	try {
    		((ImageView)findViewById(R.id.main)).setBackgroundColor(Color.argb(MusicUtils.getLockBackgroundDarkening(), 0, 0, 0));
		} catch (Exception e) {
			// free memory and retry once; give up on the background if that fails too
			try {
        		System.gc();
        		Runtime.getRuntime().gc();
        		try {	
					((ImageView)findViewById(R.id.main)).setBackgroundColor(Color.argb(MusicUtils.getLockBackgroundDarkening(), 0, 0, 0));				
				} catch (Exception ignored) {
				}
        	} catch (Exception ignored) {		
        	}
		}	
    	    	
    	
        // In compact unlock mode the visualizer keeps its current listener and capture settings.
        if(!MusicUtils.isCompactUnlock()){
        	// Locks on the shared Visualizer object, the same lock that
        	// PlayerScreen2Activity.onResume takes when it attaches its own listener, so the two
        	// setups never run at the same time.
        	synchronized(MusicUtils.getVisualizer()){    	        	        	
        	if (MusicUtils.isVisualizerEnabled())
        		try {
        			// The Visualizer only accepts a new capture size while it is disabled, so it
        			// is turned off first and turned back on after the new listener is set.
        			MusicUtils.getVisualizer().setEnabled(false);	
        			MusicUtils.getVisualizer().setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
        			// Asks for waveform data only (no FFT), at half the maximum capture rate.
        			MusicUtils.getVisualizer().setDataCaptureListener(
        	    			new LockScreenVisualizerListener(this), 
        	           		Visualizer.getMaxCaptureRate() / 2, true, false);
        			MusicUtils.getVisualizer().setEnabled(true);
        		} catch (Exception e) {
        		}
        	}
        }	    
    }
    
    
    @Override
    protected void onResume() {
    	Log.w("KEY", "LOCK onResume");
    	// The dialog may already exist from an earlier resume, so it gets the current remote,
    	// which can still be null if the service has not connected yet.
    	if(lockDialog != null){
    		lockDialog.playerService = playerRemote;
    	}
    	// Because isShowing is set to true here, showLockDialog's else branch does not call
    	// startUpdates when it is reached from onResume.
    	LockVisualizationDialog.isShowing = true;
    	super.onResume();
    	showLockDialog();
    }    
        
    
    @Override
    protected void onStart() {    	
    	LockVisualizationDialog.isShowing = true;
    	Log.w("KEY", "LOCK onStart");
        // Binding with flags 0 does not create the service, so startService runs first to make
        // sure PlayerCore is running before the bind.
        startService(new Intent(this, PlayerCore.class));
        bindService(new Intent(this, PlayerCore.class), serviceConnection, 0);
        super.onStart();
    }
    
    
	@Override
    protected void onStop() {
		LockVisualizationDialog.isShowing = false;
		// Unbinds what onStart bound, even when the remote has not come yet, and clears the remote.
		unbindService(serviceConnection);
		playerRemote = null;
		Log.w("KEY", "LOCK onStop");		
        super.onStop();
        // Ends the activity every time it stops, so a stopped lock screen is never kept around and
        // resumed later.
        finish();
    }
	
	 @Override
    protected void onPause() {		 
		Log.w("KEY", "LOCK onPause");
        super.onPause();
    }
	 
	 @Override
    protected void onDestroy() {
		 Log.w("KEY", "LOCK onDestroy");
		 Runtime.getRuntime().gc();    
		 // Closes the dialog's window with the activity, without the unlock its dismiss listener does.
		 if (lockDialog != null) {
			 lockDialog.setOnDismissListener(null);
			 lockDialog.dismiss();
		 }
		 super.onDestroy();
    }
    
    
    @Override
    public void onBackPressed() {}
    
    
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
            
		 boolean isKeyDownEventHandled = true;
		 switch ( keyCode )
		 {
		 	case KeyEvent.KEYCODE_SEARCH:
		    {
		          break;
		    }
		    case KeyEvent.KEYCODE_VOLUME_UP:
		    case KeyEvent.KEYCODE_VOLUME_DOWN:
		     {
		    	 // Tracking the key is needed for onKeyLongPress to be called for it.
		    	 event.startTracking();
		    	 // The second repeat counts as a long press. In default mode it skips a track
		    	 // once; otherwise it switches the held key to volume changes on each further
		    	 // repeat.
		    	 if ( event.getRepeatCount() == 2 ) {
		    		 Log.w("ACTION", "LONG_PRESS");
		    		 if(MusicUtils.isVolumeButtonDefaultBehavior()){		    			
		    			if(MusicUtils.isEnableVolumeButtonControl()){
		    				controlPlayback(keyCode);
		    			}
		    		 }else{
		    			 volumeLongPressPending = true;
		    		 }		    	 	    	 		    		 		    		 		    		 
		    		 longPressed = true;
		    	 }
		    	 
		    	 if(MusicUtils.isEnableVolumeButtonControl() && !MusicUtils.isVolumeButtonDefaultBehavior() && volumeLongPressPending){
		    		 adjustVolume(keyCode);
		    	 }
		    	 // When volume key control is off, every key-down event, repeats included, changes
		    	 // the volume as a normal volume key would.
		    	 if(!MusicUtils.isEnableVolumeButtonControl()){
		    		 adjustVolume(keyCode);
		    	 }
		         break;
		     }
		     case KeyEvent.KEYCODE_HEADSETHOOK:
		     case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
		    	 Log.w("ACTION", "KEYDOWN = " + keyCode);
		    	 // Returning false leaves play/pause and headset button presses to other
		    	 // receivers.
		    	 isKeyDownEventHandled = false;
		         break;
		     case KeyEvent.KEYCODE_MEDIA_STOP: 
		     case KeyEvent.KEYCODE_MEDIA_NEXT: 
		     case KeyEvent.KEYCODE_MEDIA_PREVIOUS: {
		    	Log.w("ACTION", "KEYDOWN = " + keyCode);
		    	PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
			    if(!pm.isScreenOn()){ 	
			    	Log.w("ACTION", "IS_SCREEN_ON = " + pm.isScreenOn());
			    }
			    isKeyDownEventHandled = super.onKeyDown(keyCode, event);
		        break;
		     }
		    default: 
		    	Log.w("ACTION", "KEYDOWN = " + keyCode);
		    	isKeyDownEventHandled = super.onKeyDown(keyCode, event);
		 }		 
		 return isKeyDownEventHandled;
	}
	
	
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ) {
    		Log.w("ACTION", "repeat_count_long_press" + event.getRepeatCount());
    		if(MusicUtils.isEnableVolumeButtonControl()){
    			// Consumes volume long presses while key control is on, so the default long-press
    			// handling does not run.
    			return true;
    		}
    	}
    	return super.onKeyLongPress(keyCode, event);
    }
    
    
	@Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {    	
		
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ) {
			 
			 // Single press: default mode changes the volume on release and the other mode skips a
			 // track. Both are consumed while key control is on.
			 if (!longPressed) {
				 Log.w("ACTION", "SINGLE_PRESS");
				 if(MusicUtils.isVolumeButtonDefaultBehavior()){
					 Log.w("ACTION", "if(event.getRepeatCount() == 0)__" + event.getRepeatCount());
				     if(MusicUtils.isEnableVolumeButtonControl()){
				    	 adjustVolume(keyCode);
		    		 }
				     
				 }else{
					 if(MusicUtils.isEnableVolumeButtonControl()){
						 controlPlayback(keyCode);					 
					 }
				 }
				 if(MusicUtils.isEnableVolumeButtonControl()){
					 return true;
				 }
			 }
			 else {
				 // The long press ends here, so the next press starts again as a single press.
				 longPressed = false;
				 volumeLongPressPending = false;	
				 if(MusicUtils.isEnableVolumeButtonControl()){
					 return true;
				 }
			 }
			 // With key control off the volume was already changed in onKeyDown, so the release is
			 // consumed without doing anything more.
			 if(!MusicUtils.isEnableVolumeButtonControl()){
				 return true;
			 }
		}
    	
    	if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP ||
    		keyCode == KeyEvent.KEYCODE_HEADSETHOOK ||
    		keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE ||
            keyCode == KeyEvent.KEYCODE_MEDIA_NEXT ||
            keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
            	PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
    			if(!pm.isScreenOn()){ 	
    				Log.w("ACTION", "IS_SCREEN_ON = " + pm.isScreenOn());
    			}
    	}else{
    		return super.onKeyUp(keyCode, event);
    	}
    	return super.onKeyUp(keyCode, event);
    }
    
    
    private void adjustVolume(int keyCode) {
    	if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
   			AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);		
			// Moves the music stream by one step and shows the resulting level as a number, for
			// example "7".
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_VIBRATE);
			showVolumeToast(""+audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
   		}
   		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
   			AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
   			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_VIBRATE);
   			showVolumeToast(""+audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
   		}
    }
    
    
    /**
     * Volume down plays the next item in the list and volume up calls playPreviousInList. Nothing
     * happens while unbound, and a RemoteException is only logged.
     */
    private void controlPlayback(int keyCode) {
    	if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
    		if (playerRemote!=null){
	    		try {	    			
					playerRemote.playNextInList();
				} catch (RemoteException e) {					
					e.printStackTrace();
				}
    		}
   		}
   		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
   			if (playerRemote!=null){
	    		try {	    			
					playerRemote.playPreviousInList();
				} catch (RemoteException e) {					
					e.printStackTrace();
				}
    		}
   		}
    }
    
    
    private void showVolumeToast(String volText){    	
    	// A new layout is inflated on every call, but only the first toast keeps one; on later
    	// calls just the digits of the existing toast's view are updated.
    	View layout = getLayoutInflater().inflate(R.layout.toast_volume,
		                               (ViewGroup) findViewById(R.id.toast_layout_root));
		TextView textView = (TextView)layout.findViewById(R.id.toastText);
		MusicUtils.typeface = Typeface.createFromAsset(getAssets(), "DS-DIGIB.TTF");
		textView.setTypeface(MusicUtils.typeface);
		TextView digitsView = (TextView)layout.findViewById(R.id.volumeValueDigits);
		digitsView.setTypeface(MusicUtils.typeface);
		digitsView.setText(volText);		
		if(volumeToast == null){
			volumeToast = new Toast(this);	
			volumeToast.setDuration(Toast.LENGTH_LONG);
			volumeToast.setView(layout);
			volumeToast.setGravity(Gravity.TOP,0,10);
			volumeToast.show();
		}else{		
			((TextView) volumeToast.getView().findViewById(R.id.volumeValueDigits)).setText(volText);
			volumeToast.setGravity(Gravity.TOP, 0, 10);
			volumeToast.show();
		}
		
    }
    
    
	public final void showLockDialog(){    	
    	
    	// The dialog is built only once per activity; any failure while building or showing it is
    	// swallowed.
    	if (lockDialog == null){
    		
    		try {
        		lockDialog = new LockVisualizationDialog(this);    		    		    		
    			lockDialog.getWindow().getAttributes().windowAnimations = R.style.OpacityTheme;
    			lockDialog.setContentView(R.layout.lock_screen);    			 
    			lockDialog.setCanceledOnTouchOutside(false);
    			lockDialog.getWindow().setGravity(Gravity.FILL);
    			lockDialog.setOnDismissListener(new LockScreenDismissListener(this)); 
    			lockDialog.show(); 
    		} catch (Exception e) {
    		}
    		
    	}else{
    		lockDialog.playerService = playerRemote;
    		// Restarts the dialog's updates only while the static isShowing flag is false.
    		if(!LockVisualizationDialog.isShowing){
				lockDialog.startUpdates();
			}    		
    	}  
    } 
    
}
