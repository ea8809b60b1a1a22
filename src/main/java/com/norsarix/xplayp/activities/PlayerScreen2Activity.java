/*
 * Runs the full-screen now-playing view: it shows the current track's labels, rating, times and
 * progress, and drives seeking from the seek bar and from holding the previous/next buttons.
 * onCreate looks up the views and attaches the listeners. onResume points the shared Visualizer at
 * this screen and starts a ProgressUpdateRunnable thread; that thread works alongside the resumed
 * flag, which onPause and exitApp clear. refreshTrackInfo reads the position and duration from the
 * inherited playerService and redraws everything when the duration changes or a redraw is forced,
 * and only the times otherwise. scanBackward and scanForward share seekStartPosition,
 * lastSeekDelta and pendingSeekPosition with resetPendingSeek and finishSeek, so a held button can
 * scan across track boundaries while sending fewer seek calls.
 */
package com.norsarix.xplayp.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norsarix.xplayp.core.ImageViewPauseBackground;
import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.core.RepeatingImageButton;
import com.norsarix.xplayp.core.VisualizerView;
import com.norsarix.xplayp.core.XplaypDatabase;
import com.norsarix.xplayp.model.DetailedTrackItem;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;


public class PlayerScreen2Activity extends InitialLibraryActivity{
	
	public boolean resumed = true;
	Handler uiHandler = new PlayerProgressHandler(this);
	Bitmap albumBitmap = null;
	Handler handler = new Handler();
	/**
	 * Holds -1 while no scan is in progress; otherwise it is the position the last repeat of a
	 * held button aimed at.
	 */
	private int mode = 0;
	private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBarChangeListener(this);
	long seekStartPosition = 0L;
	long lastSeekDelta = 0L;
	long pendingSeekPosition = -1L;
	TextView titleView;
	TextView artistView;
	TextView albumView;
	TextView trackNumberView;
	TextView sampleRateView;
	TextView bitrateView;
	TextView startTimeView;
	TextView stopTimeView;
	SeekBar progressBar;
	ImageButton visualizationButton;
	ImageButton equalizerButton;
	ImageView albumArt;	
	ImageButton playButton;
	ImageViewPauseBackground pauseBackground;
	AudioManager audioManager;
	RatingBar ratingBar;
	ImageButton repeatButton;
	ImageButton shuffleButton;	
	RepeatingImageButton prevButton;
	RepeatingImageButton nextButton;
	XplaypDatabase ratingHelper;
	Vibrator vibrator;
	RelativeLayout trackInfoLayout;
	VisualizerView visualizerView;
	public static boolean visualizerActive = true;
	TextView pauseText;
	TextView menuText;
	TextView stopText;

    
    void updateTrackLabels(){
    	// Expects the track list to hold DetailedTrackItem objects and the current index to be
    	// inside it. The counter is 1-based: index 0 in a list of 12 shows "1/12".
    	DetailedTrackItem item = (DetailedTrackItem) MusicUtils.getTrackList().get(MusicUtils.getCurrentTrackNumber());
    	titleView.setText(item.displayTitle);
    	artistView.setText(item.artistName);
    	albumView.setText(item.albumName);
    	int trackNumber = MusicUtils.getCurrentTrackNumber();
    	trackNumberView.setText((trackNumber + 1)+"/"+MusicUtils.getTrackList().size());
    }
    
    void refreshTrackInfo(Boolean forceUpdateScreen){
    	// Both values stay 0 if the service calls fail, including when playerService is null,
    	// because the resulting exception is caught and logged.
    	int duration = 0;
    	int position = 0;
    	if(MusicUtils.isExternalStorageMounted()){
    		DetailedTrackItem item = (DetailedTrackItem) MusicUtils.getTrackList().get(MusicUtils.getCurrentTrackNumber());	    		    		 
    		try {
				position = (int)playerService.getCurrentPosition();
				duration = (int) playerService.getDuration();
			} catch (Exception e) {
				try {
					StringWriter writer = new StringWriter();
					PrintWriter printWriter = new PrintWriter(writer);
					e.printStackTrace(printWriter);
					logException(writer.toString());
					e.printStackTrace();	
				} catch (Exception ignored) {
				}
			}						
			int trackNumber = MusicUtils.getCurrentTrackNumber();			
			Log.w("ACTION", "UPDATE_SIMPLE");			
			// A change of duration is taken as a track change and triggers the full redraw of
			// labels, art, rating and buttons. Otherwise only the play button and the times are
			// refreshed.
			if(progressBar.getMax() != duration || forceUpdateScreen){				
				Log.w("ACTION", "UPDATE_FULL");
				try {				
					// Retried once after a garbage collection; a second failure is not caught
					// here.
					pauseBackground.setMax(duration);
				} catch (Exception e) {					
					Runtime.getRuntime().gc();
					pauseBackground.setMax(duration);
				}
				progressBar.setMax(duration);
				if(MusicUtils.isScrollTrackInfo()){
					titleView.setSelected(true);
					titleView.setSelectAllOnFocus(true);
					albumView.setSelected(true);
					albumView.setSelectAllOnFocus(true);
					artistView.setSelected(true);
					artistView.setSelectAllOnFocus(true);					
				}else{
					titleView.setSelected(false);
					titleView.setSelectAllOnFocus(false);
					albumView.setSelected(false);
					albumView.setSelectAllOnFocus(false);
					artistView.setSelected(false);
					artistView.setSelectAllOnFocus(false);
				}
				titleView.setText(item.displayTitle);
				artistView.setText(item.artistName);
				albumView.setText(item.albumName);
				if(MusicUtils.getCachedAlbumArt() != null){
					albumArt.setImageBitmap(MusicUtils.getCachedAlbumArt());
				}
				titleView.setOverScrollMode(ScrollView.OVER_SCROLL_ALWAYS);
				artistView.setOverScrollMode(ScrollView.OVER_SCROLL_ALWAYS);
				albumView.setOverScrollMode(ScrollView.OVER_SCROLL_ALWAYS);
				ratingBar.setRating(ratingHelper.getRating(item.path));
				if(MusicUtils.bitrateText.length()>0){
					bitrateView.setText(MusicUtils.bitrateText);
				}
				if(MusicUtils.sampleRateText.length()>0){
					sampleRateView.setText(MusicUtils.sampleRateText);
				}
				// Converts the 0-based index to the shown 1-based number.
				trackNumberView.setText((++trackNumber)+"/"+MusicUtils.getTrackList().size());
				updateRepeatShuffleButtons();			
			}	    			
    		updatePlayButton();    		
    		if(playerService != null){
    			// Remaining time is shown as a negative value: with a duration of 200000 and a
    			// position of 50000 it shows "-" followed by formatDuration(150000).
    			if(MusicUtils.isShowRemainTime()){
	    			stopTimeView.setText("-"+MusicUtils.formatDuration(duration - position));
	    		}else
				stopTimeView.setText(MusicUtils.formatDuration(duration));
	    		progressBar.setProgress(position);				
    			startTimeView.setText(MusicUtils.formatDuration(position));
    			pauseBackground.setProgress(position);
    			pauseBackground.invalidate();
			}
    	}
    }
    
	
	final void updateRepeatShuffleButtons(){
		String repeat = MusicUtils.getPlayerRepeat();		
		if(MusicUtils.isShuffle()){
			shuffleButton.setBackgroundResource(R.drawable.lock_shuffle_on_button_drawable);					
		}else{
			shuffleButton.setBackgroundResource(R.drawable.lock_shuffle_of_button_drawable);
		}
		// Any repeat value other than these three leaves the button as it was.
		if(repeat.equals("RepeatTrack")){
			repeatButton.setBackgroundResource(R.drawable.lock_repeat_track_button_drawable);
		}else if(repeat.equals("RepeatList")){
			repeatButton.setBackgroundResource(R.drawable.lock_repeat_list_button_drawable);
		}else if(repeat.equals("NoRepeat")){
			repeatButton.setBackgroundResource(R.drawable.lock_repeat_no_button_drawable);
		}
	}
	
	/**
	 * No-op while unbound; a failing isPlaying call is only logged.
	 */
	final void updatePlayButton(){
		if(playerService != null){
			try {
				if(!playerService.isPlaying()){
					playButton.setBackgroundResource(R.drawable.player_play_button_paused);
				}else{
					playButton.setBackgroundResource(R.drawable.player_play_button_played);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        
        setContentView(R.layout.player_screen_big);        
        resetBitmapOptions();
        // Stored in the shared MusicUtils.typeface, which LockScreenActivity also overwrites when
        // it shows its volume toast.
        MusicUtils.typeface = Typeface.createFromAsset(getAssets(), "DS-DIGIB.TTF");
        applyBackgroundColor();
        loadBackgroundImage();
        pauseBackground = (ImageViewPauseBackground)findViewById(R.id.buttonPauseBackground);
    	playButton = (ImageButton) findViewById(R.id.buttonPause);
    	prevButton  = (RepeatingImageButton) findViewById(R.id.imageButtonPrev);
		nextButton  = (RepeatingImageButton) findViewById(R.id.imageButtonNext);
		repeatButton  = (ImageButton) findViewById(R.id.imageButtonRepeat);
        shuffleButton  = (ImageButton) findViewById(R.id.imageButtonShuffle);
        progressBar = (SeekBar) findViewById(R.id.mySeekBarTrackProgress);
        pauseText = (TextView) findViewById(R.id.textViewPause);
        menuText = (TextView) findViewById(R.id.textViewMenu);
        stopText = (TextView) findViewById(R.id.textViewStop);
        if(albumArt == null){
        	albumArt = (ImageView) findViewById(R.id.imageButtonAlbum);
        }                                
        equalizerButton = (ImageButton) this.findViewById(R.id.buttonEqualizer);
        visualizationButton = (ImageButton) this.findViewById(R.id.imageButtonVisualization);        
        titleView = (TextView) findViewById(R.id.textViewTitle);                
        artistView = (TextView) findViewById(R.id.textViewArtist);        
        albumView = (TextView) findViewById(R.id.textViewAlbum);        
        trackNumberView = (TextView) findViewById(R.id.textViewTrackNumber);        
        sampleRateView = (TextView) findViewById(R.id.textViewSampleRate);        
        bitrateView = (TextView) findViewById(R.id.textViewBitrate);        
        startTimeView = (TextView) findViewById(R.id.textViewStartText);        
        stopTimeView = (TextView) findViewById(R.id.textViewStopText);        
        ratingHelper = new XplaypDatabase(getApplicationContext());
        audioManager = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));
        visualizerView = (VisualizerView) findViewById(R.id.VisualizerView1);
        ratingBar = (RatingBar) this.findViewById(R.id.trackRaging);
        trackInfoLayout = (RelativeLayout) this.findViewById(R.id.relativeLayoutTrackInfo);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        
        if(MusicUtils.isHideBitrate()){
			bitrateView.setVisibility(TextView.GONE);
		}else{
			bitrateView.setVisibility(TextView.VISIBLE);
		}
		if(MusicUtils.isHideSamplerate()){
			sampleRateView.setVisibility(TextView.GONE);
		}else{
			sampleRateView.setVisibility(TextView.VISIBLE);
		}
        albumArt.setAlpha(MusicUtils.getAlbumArtMainTransparency());
        
        // Posted to a handler so the track info loads after onCreate has returned, not during it.
        new Handler().post(new TrackInfoLoader(this));        
		
		trackInfoLayout.setOnClickListener(new FinishClickListener(this));
		
		if(!MusicUtils.isShowVisualizerEqualizerButtons()){
			equalizerButton.setVisibility(Button.GONE);
			visualizationButton.setVisibility(Button.GONE);
		}else{
			equalizerButton.setVisibility(Button.VISIBLE);
			visualizationButton.setVisibility(Button.VISIBLE);
		}
		        
		if(MusicUtils.isShowRating()){
        	ratingBar.setVisibility(RatingBar.VISIBLE);
        }else{
        	ratingBar.setVisibility(RatingBar.GONE);
        }

        startTimeView.setTypeface(MusicUtils.typeface);
        stopTimeView.setTypeface(MusicUtils.typeface);
        trackNumberView.setTypeface(MusicUtils.typeface);
        sampleRateView.setTypeface(MusicUtils.typeface);
        bitrateView.setTypeface(MusicUtils.typeface);          
        
        // Shares its menu items with XplaypActivity.
        menuItems = XplaypActivity.trackMenuItems;
        prevButton.setRepeatListener(new ScanBackwardListener(this));
        nextButton.setRepeatListener(new ScanForwardListener(this));
        progressBar.setOnSeekBarChangeListener(mSeekListener);
    	playButton.setOnClickListener(new PlayPauseClickListener2(this));
    	pauseText.setOnClickListener(new PlayPauseSafeClickListener(this));
    	prevButton.setOnClickListener(new PreviousButtonClickListener(this));
    	nextButton.setOnClickListener(new NextButtonClickListener(this));
    	stopText.setOnClickListener(new StopButtonClickListener(this));
    	visualizationButton.setOnClickListener(new NextInListClickListener(this));
    	visualizationButton.setOnLongClickListener(new PlayerLongClickListener(this));
    	repeatButton.setOnClickListener(new RepeatModeClickListener(this));
    	shuffleButton.setOnClickListener(new ShuffleToggleClickListener(this));
    	menuText.setOnClickListener(new OptionsMenuClickListener(this));
    	equalizerButton.setOnClickListener(new EqualizerButtonClickListener(this));
    	ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));
    }         
    
    
    @Override
    public void onBackPressed() {
    	finish();
    }
    
    
    void resetPendingSeek(){
    	pendingSeekPosition = -1L;
    }
    
    
    /**
     * Seeks to the bar's position when it is let go, as a drag step that the throttle lets pass.
     */
    static void finishSeek(PlayerScreen2Activity activity){
    	// Resetting lastSeekDelta clears the scan's last seek step before the listener is called
    	// with fromUser set to true.
    	activity.lastSeekDelta = 0L;
    	activity.mSeekListener.onProgressChanged(activity.progressBar, activity.progressBar.getProgress(), true);
    }
    
    
    void scanBackward(int repeatCount, long delta) throws RemoteException {
    	if(playerService != null){
    		// The first event of a hold only records where the scan starts. Later events carry the
    		// total time held in delta, which is turned into a seek distance from that starting
    		// point.
    		if(repeatCount == 0){
    			seekStartPosition = playerService.getCurrentPosition();
    			lastSeekDelta = 0L;
    		}else{
    			// the longer the button is held, the faster the scan
    			if(MusicUtils.getSeekType().equals("Progressive")){
    				// Progressive example: a 3000 hold gives 30000, and an 8000 hold gives 50000 +
    				// 3000*40 = 170000. Both branches meet at 50000 when the hold reaches 5000.
    				// Any unrecognised seek type leaves delta unchanged.
    				if(delta < 5000L){
    					delta *= 10L;
    				}else{
    					delta = 50000L + (delta - 5000L) * 40L;
    				}
    			}else{
    				if(MusicUtils.getSeekType().equals("Linear5")){
    					delta *= 5L;
    				}
    				if(MusicUtils.getSeekType().equals("Linear10")){
    					delta *= 10L;
    				}
    				if(MusicUtils.getSeekType().equals("Linear20")){
    					delta *= 20L;
    				}
    			}
    			long newPosition = seekStartPosition - delta;
    			// Going past the start moves to the previous track and adds its duration to both
    			// values, so later deltas still count from the same origin. Example: start 10000
    			// and delta 30000 give -20000; with a previous track of 180000 this becomes
    			// 160000, and the start becomes 190000.
    			if(newPosition < 0L){
    				// ran past the start: switch track and continue from its end
    				playerService.playPreviousInList();
    				long duration = playerService.getDuration();
    				seekStartPosition += duration;
    				newPosition += duration;
    			}
    			// Seeks only when the distance has grown by more than 250 since the last seek, or
    			// on a negative repeat count, which always seeks and then clears the pending
    			// position.
    			if(delta - lastSeekDelta > 250L || repeatCount < 0){
    				playerService.seekTo(newPosition);
    				lastSeekDelta = delta;
    			}
    			if(repeatCount >= 0){
    				pendingSeekPosition = newPosition;
    			}else{
    				pendingSeekPosition = -1L;
    			}
    		}
    	}
    }
    
    
    void scanForward(int repeatCount, long delta) throws RemoteException {
    	if(playerService != null){
    		if(repeatCount == 0){
    			seekStartPosition = playerService.getCurrentPosition();
    			lastSeekDelta = 0L;
    		}else{
    			// the longer the button is held, the faster the scan
    			if(MusicUtils.getSeekType().equals("Progressive")){
    				if(delta < 5000L){
    					delta *= 10L;
    				}else{
    					delta = 50000L + (delta - 5000L) * 40L;
    				}
    			}else{
    				if(MusicUtils.getSeekType().equals("Linear5")){
    					delta *= 5L;
    				}
    				if(MusicUtils.getSeekType().equals("Linear10")){
    					delta *= 10L;
    				}
    				if(MusicUtils.getSeekType().equals("Linear20")){
    					delta *= 20L;
    				}
    			}
    			long newPosition = seekStartPosition + delta;
    			long duration = playerService.getDuration();
    			// Going past the end moves to the next track and subtracts the old duration.
    			// Example: start 170000, delta 30000, duration 180000 give 200000, which becomes
    			// 20000, and the start becomes -10000.
    			if(newPosition >= duration){
    				// ran past the end: switch to the next track and continue there
    				playerService.playNextInList();
    				seekStartPosition -= duration;
    				newPosition -= duration;
    			}
    			// Same throttle as scanBackward: small increases in the held time do not send a
    			// seek call.
    			if(delta - lastSeekDelta > 250L || repeatCount < 0){
    				playerService.seekTo(newPosition);
    				lastSeekDelta = delta;
    			}
    			if(repeatCount >= 0){
    				pendingSeekPosition = newPosition;
    			}else{
    				pendingSeekPosition = -1L;
    			}
    		}
    	}
    }
    
    
    @Override
    protected void onResume() {
    	// Stays false unless the visualizer reconfiguration below completes without an exception.
    	PlayerScreen2Activity.visualizerActive = false;
		visualizerView.setVisibility(View.VISIBLE);
		VisualizerView.skipFrame = true;
		// Same lock as LockScreenActivity.onCreate, so the two screens never change the shared
		// Visualizer's listener at the same time.
		synchronized(MusicUtils.getVisualizer()){    	        	        	
        	if (!MusicUtils.isVisualizerEnabled()){        		
            	visualizerView.setVisibility(View.INVISIBLE);
            	MusicUtils.getVisualizer().setEnabled(false);
        	}else{
        		visualizerView.setVisibility(View.VISIBLE);
        		if (MusicUtils.isVisualizerEnabled())
            		try {
            			// Disabled before the capture size changes, because the Visualizer rejects
            			// that change while it is enabled.
            			MusicUtils.getVisualizer().setEnabled(false);	
            			MusicUtils.getVisualizer().setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
            			MusicUtils.getVisualizer().setDataCaptureListener(
            	    			new VisualizerDataListener(this), 
            	           		Visualizer.getMaxCaptureRate() / 2, true, false);
            			MusicUtils.getVisualizer().setEnabled(true);
            			PlayerScreen2Activity.visualizerActive = true;
            		} catch (Exception e) {
            		}
        	}
        }
    	updatePlayButton();
    	updateRepeatShuffleButtons();
        Log.w("ACTION", "onResume");        
        // Set before the progress thread starts; onPause and exitApp clear it again.
        resumed = true;
        new Thread(new ProgressUpdateRunnable(this)).start();
        super.onResume();
    }
    
    
    @Override
    protected final void applyWindowFlags(){
    	// Keeps the status bar visible unless the hide-bar-during-playback preference is on.
    	if(!MusicUtils.isHideBarInPlayBack()){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}else{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}
    }
    
    
    @Override
    protected final void onServiceReady(){
    	Log.w("ACTION", "CONNECTED_SERVICE_INTIALIZE_VISUALIZATION");
    	super.onServiceReady();
    }
	   
    
    @Override
	protected void onStart() {				
		Log.w("ACTION", "onStart");
		super.onStart();
	}

    
	@Override
	protected void onStop() {
		Log.w("ACTION", "onStop");		
		super.onStop();
	}

	 @Override
	protected void onPause() {
		Log.w("ACTION", "onPause");
		resumed = false;
		super.onPause();
	}

	
	@Override
	public final void exitApp(){		
		resumed = false;
    	super.exitApp();   
	}
    
    @Override
	protected final ArrayList getCheckedItems(){
    	// Returns only the playing track, so inherited actions that work on checked items apply to
    	// the current track alone.
    	List<DetailedTrackItem> list = (List<DetailedTrackItem>) MusicUtils.getTrackList();
    	ArrayList<DetailedTrackItem> selectedItem = new ArrayList<DetailedTrackItem>();
    	selectedItem.add(list.get(MusicUtils.getCurrentTrackNumber()));
    	return selectedItem;
    }
    
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if(keyCode == KeyEvent.KEYCODE_SEARCH){
    		// Opens search with no terms and still passes the key on to the superclass.
    		openSearch(new String[]{});
    	}
		return super.onKeyDown(keyCode, event);
	}        
        
    
    @Override
    public final void openLibrary(){
    	// Leaves the library screen to whatever lies below, by finishing this screen instead of
    	// starting a new one.
    	finish();    	
    }
		
}
