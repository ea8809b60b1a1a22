/*
 * Shows a full-screen dialog over the keyguard with track info, a clock, a seek bar and transport
 * buttons for LockScreenActivity. onCreate picks a layout and shows or hides sections from
 * MusicUtils options. It then wires the listener classes, each holding a back-reference and
 * sharing this dialog's package fields such as playerService, basePosition, lastSeekTime and
 * seekTarget. onStart launches a ProgressTicker thread that messages updateHandler every 500 ms
 * while the static isShowing flag is true, and the handler runs updateScreen on its looper. Each
 * dismissal path clears isShowing before it dismisses, so the ticker and handler stop updating.
 */
package com.norsarix.xplayp.activities;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norsarix.xplayp.core.CrashReporter;
import com.norsarix.xplayp.core.PlayerCoreInterface;
import com.norsarix.xplayp.core.MediaRepository;
import com.norsarix.xplayp.core.MultiDirectionSlidingDrawer;
import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.core.RepeatingImageButton;
import com.norsarix.xplayp.core.XplaypDatabase;
import com.norsarix.xplayp.model.DetailedTrackItem;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class LockVisualizationDialog extends Dialog

{
    public static boolean       screenOn = true;
    /**
     * Static, so it is shared by every instance. It is set true at the end of onCreate and cleared
     * before each dismiss, and it gates the ticker loop, ScreenUpdateHandler and updateScreen.
     */
    public static boolean   isShowing      = false;

    LockScreenActivity activity;
    private       MultiDirectionSlidingDrawer   slidingDrawer;
    public  Button            playButton;
    RepeatingImageButton nextButton;
    RepeatingImageButton prevButton;
    TextView dateText;
    TextView dayText;
    TextView timeText;
    TextView trackText;
    TextView artistText;
    TextView albumText;
    TextView elapsedTimeText;
    TextView remainingTimeText;
    SeekBar seekBar;
    Button shuffleButton;
    Button repeatButton;
    ImageView albumImage;
    XplaypDatabase database;
    Toast toast;
    Typeface typeface;
    /**
     * Throttle reference for seeks. SeekBarListener stores an elapsedRealtime value here, while
     * the hold listeners store the scaled hold length and reset it to 0 when a hold starts.
     */
    long    lastSeekTime;
    /**
     * Position captured when a hold starts; the hold listeners shift it by one track duration when
     * a hold crosses into another track.
     */
    long    basePosition = 0;
    /**
     * Pending hold target; -1 means none. SeekBarListener resets it when a touch on the bar
     * begins.
     */
    long    seekTarget = -1;

    /**
     * Copied from activity.playerRemote at construction and may be null; each user checks it
     * before any remote call.
     */
    public PlayerCoreInterface playerService;
    /**
     * A Handler built with no looper argument binds to the looper of the thread that constructs
     * the dialog, so updateScreen runs there and not on the ticker thread.
     */
    Handler            updateHandler     = new ScreenUpdateHandler(this);
    Handler            invalidateHandler = new SeekBarInvalidateHandler(this);
    /**
     * Used only to post the delayed AlbumArtLoader.
     */
    Handler            handler = new Handler();


	public LockVisualizationDialog(Context context) {
        super(context, R.style.LockOpacityTheme);
        // The context must be a LockScreenActivity; any other context makes this cast throw.
        activity = (LockScreenActivity) context;
        playerService = activity.playerRemote;
        Log.w ("KEY", "IPlayerCore_" + playerService);
    }

    @Override
    public final void onAttachedToWindow () {
        super.onAttachedToWindow();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);

       // These window flags let the dialog appear above the lock screen and dismiss a non-secure
       // keyguard.
       getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
			                   | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        // The compact option picks the layout here and also sets the drawer's compactMode below.
        if (MusicUtils.isCompactUnlock())
        {
            setContentView(R.layout.lock_screen_comp);
        }
        else
        {
            setContentView(R.layout.lock_screen);
        }

        slidingDrawer =      (MultiDirectionSlidingDrawer) findViewById(R.id.slidingDrawerUnlock);
        slidingDrawer.lockScreenMode = true;
        if (MusicUtils.isCompactUnlock())
        {
            slidingDrawer.compactMode = true;
        }


        trackText 					 = (TextView) findViewById(R.id.LockTrackText);
        artistText 					 = (TextView) findViewById(R.id.LockArtistText);
        albumText 					 = (TextView) findViewById(R.id.LockAlbumText);
        timeText 					 = (TextView) findViewById(R.id.Time);
        dayText 					 = (TextView) findViewById(R.id.DayOfWeek);
        dateText 					 = (TextView)findViewById(R.id.Date);
        remainingTimeText            = (TextView) findViewById(R.id.textViewTextStop);
        elapsedTimeText              = (TextView) findViewById(R.id.textViewTextStart);
        playButton				     = (Button) findViewById(R.id.LockButtonPlay);
        nextButton				     = (RepeatingImageButton) findViewById(R.id.LockButtonNext);
        prevButton				     = (RepeatingImageButton) findViewById(R.id.LockButtonPrev);
        repeatButton 				 = (Button) findViewById(R.id.LockButtonRepeat);
        shuffleButton 				 = (Button) findViewById(R.id.LockButtonShuffle);
        seekBar 					 = (SeekBar) findViewById(R.id.LockSeekBar);
        albumImage 					 = (ImageView) findViewById(R.id.LockAlbumImageView);

        database = new XplaypDatabase(this.getContext());

        // The digital font from assets is applied only to the clock and the two duration labels.
        typeface = Typeface.createFromAsset(getContext().getAssets(), "DS-DIGIB.TTF");

        timeText.setTypeface (typeface);
        remainingTimeText.setTypeface (typeface);
        elapsedTimeText.setTypeface (typeface);

        if (MusicUtils.isShowClock()) {findViewById(R.id.relativeLayout1).setVisibility(View.VISIBLE);}
        else {findViewById(R.id.relativeLayout1).setVisibility(View.GONE);}


        // findViewById returns null when the inflated layout has no album view, so this check and
        // the ones in AlbumArtLoader guard against it.
        if (albumImage != null)
        {
            if (MusicUtils.isShowAlbumArt()) {albumImage.setVisibility(View.VISIBLE);}
            else {albumImage.setVisibility(View.GONE);}
        }

        if (MusicUtils.isShowSeekBar()) {findViewById(R.id.centL).setVisibility(View.VISIBLE);}
        else {findViewById(R.id.centL).setVisibility(View.GONE);}

        if (MusicUtils.isShowRepeatShuffle())
        {
             repeatButton.setVisibility(View.VISIBLE);
             shuffleButton.setVisibility(View.VISIBLE);
        }
        else
        {
             repeatButton.setVisibility(View.GONE);
             shuffleButton.setVisibility(View.GONE);
        }

        slidingDrawer.initialize();
        // Sliding the drawer runs DismissListener, which closes the dialog.
        slidingDrawer.setOnDrawerListener(new DismissListener(this));
        seekBar .setOnSeekBarChangeListener(new SeekBarListener(this));
        nextButton              .setOnClickListener (new NextClickListener(this));
        prevButton              .setOnClickListener (new PrevClickListener(this));

        // Holding prev runs RewindSeekListener, which moves the position backward. Holding next
        // runs ForwardSeekListener, which moves it forward.
        prevButton.setRepeatListener (new RewindSeekListener(this));
        nextButton.setRepeatListener (new ForwardSeekListener(this));

        // Diagnostic info for crash reports
        CrashReporter.sharedTag += " LOCK_BUTTON_PLAY " + playButton + " SERVICE  " + playerService + " ";

        playButton              .setOnClickListener (new PlayPauseClickListener(this));

        repeatButton       		.setOnClickListener (new RepeatClickListener(this));

        shuffleButton      		.setOnClickListener (new ShuffleClickListener(this));

        // Must be set in onCreate: Dialog runs onCreate before onStart, and the ticker started in
        // onStart exits at once while this is false.
        isShowing = true;
        updateRepeatShuffleButtons();
        // The initial pause icon is corrected by updatePlayPauseButton on the first updateScreen.
        playButton.setBackgroundResource(R.drawable.lock_pause_button_drawable);
    }

    @Override
	protected final void onStart() {
		super.onStart();
		startUpdates();
    }

    /**
     * Left empty so the back key does not cancel the dialog.
     */
    @Override
	public final void onBackPressed ()
	{

	}

    @Override
	protected final void onStop() {super.onStop();}

	/**
	 * Consumes search and back, logs screen state for media keys, and returns false for menu. Home
	 * dismisses and is still forwarded; every other key is forwarded to the activity.
	 */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event)
	{
    	Log.w ("ACTION", "dialog_key_down");

		if (keyCode == KeyEvent.KEYCODE_SEARCH)
		{
			return (true);
		}

		switch (keyCode)
    	{
	        case KeyEvent.KEYCODE_MEDIA_STOP:
	        case KeyEvent.KEYCODE_HEADSETHOOK:
	        case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
	        case KeyEvent.KEYCODE_MEDIA_NEXT:
	        case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
        		PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        		if (!powerManager.isScreenOn())
        		{
		        	Log.w ("ACTION", "IS_SCREEN_ON = " + powerManager.isScreenOn());
	        	}
	    		break;
		    default:
		    	break;
		}

		Log.w ("ACTION", "dialog_key_down");

		if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH)
		{
	    	Log.w ("KEY", "ONKEYDOWN_DIALOG");
	    	return false;
		}

		// Home clears isShowing and dismisses, then falls through to the activity's onKeyDown
		// below.
		if (keyCode == KeyEvent.KEYCODE_HOME)
		{
		    isShowing = false;
		    dismiss();
		}

		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			return (true);
		}

		return activity.onKeyDown(keyCode, event);
	}

	@Override
	public final boolean onKeyUp(int keyCode, KeyEvent event)
	{
		Log.w ("ACTION", "dialog_key_up");

           // Key-ups are all forwarded to the activity.
           return activity.onKeyUp(keyCode, event);
    }
	
	@Override
	public final boolean onKeyLongPress(int keyCode, KeyEvent event)
	{
        return activity.onKeyLongPress(keyCode, event);
    }

    /**
     * The ticker calls this with false; the next, previous and rewind listeners pass true. Track
     * text, scroll state and an art reload run only when forceUpdate is set or the seek bar's max
     * differs from the current duration. Progress, duration labels, the play icon and the clock
     * update on every call.
     */
    void updateScreen(Boolean forceUpdate)
    {
        // Total duration
        int duration = 0;

        if (isShowing)
        {
            // Nothing is updated while external storage is not mounted.
            if(MusicUtils.isExternalStorageMounted())
            {
                final DetailedTrackItem trackItem = (DetailedTrackItem) MusicUtils.getTrackList().get(MusicUtils.getCurrentTrackNumber());

                // A null service dismisses the dialog; duration stays 0 and the blocks below are
                // skipped.
                if (playerService != null)
                {
                    // Total time
                    synchronized (playerService)
                    {
                        try
                        {
                            // A failed read is printed and leaves duration at 0.
                            duration = (int) playerService.getDuration();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                else
                {isShowing = false; dismiss();}

                if (playerService != null)
                {
                    // Example: a seek bar max of 180000 against a new track's 200000 triggers the
                    // refresh even without forceUpdate.
                    if ((seekBar.getMax() != duration) || forceUpdate) {
                        seekBar.setMax(duration);

                        // Selecting the text views is what starts a marquee on views laid out with
                        // marquee ellipsizing; the option turns that on or off.
                        if (MusicUtils.isScrollTrackInfo()) {
                            trackText.setSelected(true);
                            trackText.setSelectAllOnFocus(true);
                            albumText.setSelected(true);
                            albumText.setSelectAllOnFocus(true);
                            artistText.setSelected(true);
                            albumText.setSelectAllOnFocus(true);
                            artistText.setSelected(true);
                            artistText.setSelectAllOnFocus(true);
                        }
                        else {
                            trackText.setSelected(false);
                            trackText.setSelectAllOnFocus(false);
                            albumText.setSelected(false);
                            albumText.setSelectAllOnFocus(false);
                            artistText.setSelected(false);
                            albumText.setSelectAllOnFocus(false);
                            artistText.setSelected(false);
                            artistText.setSelectAllOnFocus(false);
                        }

                        try {
                            // The path field is used for the lookup.
                            trackText.setText(trackItem.displayTitle);
                            artistText.setText(trackItem.artistName);
                            albumText.setText(trackItem.albumName);
                            // The art is loaded from the repository's item rather than the list
                            // item; if the lookup returns null, the previous art stays.
                            final DetailedTrackItem mediaTrack = new MediaRepository(MusicUtils.appContext.getContentResolver()).GetTrackItemByPath(trackItem.path);
                            if (mediaTrack != null) {
                                handler.removeCallbacks(null);
                                // Art loading runs on this dialog's looper 50 ms later, after the
                                // text fields have been set.
                                handler.postDelayed(new AlbumArtLoader(this, mediaTrack), 50);

                            }
                        }
                        catch (Exception e)
                        {
                            // The report carries the item, the current track index and the view,
                            // to help trace lookup failures.
                            CrashReporter.reportException(e, "UpdateScreen_LockVisualizationDialog.stacktrace",
                                    " || item = " + trackItem + " ||  MusicUtils.getCurrentTrackNumber() = "
                                            + MusicUtils.getCurrentTrackNumber() + " || mLockTrackText = " + trackText);
                        }


                        trackText.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
                        artistText.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
                        albumText.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
                    }

                    if (playerService != null)
                    {
                        // Progress bar
                        try
                        {
                            // Synchronizing on playerService serialises these reads with the other
                            // blocks that lock the same object, such as the duration read and
                            // updatePlayPauseButton.
                            synchronized (playerService)
                            {
                                seekBar.setProgress((int) playerService.getCurrentPosition());
                                elapsedTimeText.setText (MusicUtils.formatDuration(playerService.getCurrentPosition()));

                                if (MusicUtils.isShowRemainTime())
                                {
                                    // Example: duration 200000 and position 50000 show "-"
                                    // followed by formatDuration(150000).
                                    remainingTimeText.setText ( "-" + MusicUtils.formatDuration(duration - playerService.getCurrentPosition()));
                                }
                                else
                                {
                                    remainingTimeText.setText ( MusicUtils.formatDuration(duration) );
                                }
                            }
                        }
                        catch (RemoteException e)
                        {e.printStackTrace();}
                        updatePlayPauseButton();
                    }

                    // The formatters use the default locale and are rebuilt on every call, about
                    // twice a second from the ticker.
                    SimpleDateFormat realTimeDf	= new SimpleDateFormat("HH:mm");
                    SimpleDateFormat realDateDf	= new SimpleDateFormat("dd MMMM yyyy");
                    SimpleDateFormat realDayDf 	= new SimpleDateFormat("EEEE");

                    String realTime = realTimeDf	.format (new Date());
                    String realDay 	= realDayDf		.format (new Date());
                    String realDate = realDateDf	.format (new Date());

                    timeText.setText (realTime);
                    dateText.setText (realDate);
                    dayText.setText (realDay);
                }
            }
        }
    }


    /**
     * Inflates the custom toast layout; if inflation or show fails, it runs gc and reports the
     * exception.
     */
    protected final void showToast(String toastText)
    {
        try
        {
            final View   layout        = getLayoutInflater().inflate(R.layout.toast_default, (ViewGroup) findViewById(R.id.toast_layout_root));

            ((TextView) layout.findViewById(R.id.toastText)).setText(toastText);

            toast = new Toast(activity);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();
        }
        catch (Exception e)
        {
            Runtime.getRuntime().gc();

            CrashReporter.reportException
                    (e, "LockVisualizationDialogShowToast_String_message.stacktrace", "");
        }
    }

    /**
     * Each call starts a separate ticker thread, which exits on its next loop check after
     * isShowing becomes false.
     */
    public final void startUpdates()
    {
        new Thread(new ProgressTicker(this)).start();
    }


    public final void updateRepeatShuffleButtons()
    {
        if (MusicUtils.isShuffle())
        {
            shuffleButton.setBackgroundResource(R.drawable.lock_shuffle_on_button_drawable);
        }
        else
        {
            shuffleButton.setBackgroundResource(R.drawable.lock_shuffle_of_button_drawable);
        }

        // A repeat value other than the three names leaves the repeat button's background
        // unchanged.
        if (MusicUtils.getPlayerRepeat().equals("RepeatTrack"))
        {
            repeatButton.setBackgroundResource(R.drawable.lock_repeat_track_button_drawable);
        }

        if (MusicUtils.getPlayerRepeat().equals("RepeatList"))
        {
            repeatButton.setBackgroundResource(R.drawable.lock_repeat_list_button_drawable);
        }

        if (MusicUtils.getPlayerRepeat().equals("NoRepeat"))
        {
            repeatButton.setBackgroundResource(R.drawable.lock_repeat_no_button_drawable);
        }
    }


    /**
     * The icon follows isPlaying; a RemoteException or a null service leaves it as it was.
     */
    final void updatePlayPauseButton()
    {
        if (playerService != null)
        {
            synchronized (playerService)
            {
                try
                {
                    if (playerService.isPlaying())
                    {
                        playButton.setBackgroundResource(R.drawable.lock_pause_button_drawable);
                    }
                    else
                    {
                        playButton.setBackgroundResource(R.drawable.lock_play_button_drawable);
                    }
                }
                catch (RemoteException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
}
