package com.norsarix.xplayp.core;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageButton;

/**
 * A button that will repeatedly call a 'listener' method ({@link PlaybackListener#onUpdate(long, int)})
 * while the button is pressed or its equivalents {@link KeyEvent#KEYCODE_ENTER} and {@link KeyEvent#KEYCODE_DPAD_CENTER}
 *
 */
public class RepeatingImageButton extends ImageButton
{
	/**
	 * Delay in milliseconds between repeats after the first one; setRepeatListener puts it back to
	 * 500.
	 */
	long repeatInterval = 500;
	private PlaybackListener listener;
	private long pressStartTime;
	private int repeatCount;
	
	public RepeatingImageButton(final Context context, final AttributeSet attrs, final int defStyle)
	{
		super(context, attrs, defStyle);
		setFocusable(true);
		setLongClickable(true);
	}
	
	public RepeatingImageButton(final Context context, final AttributeSet attrs)
	{
		this(context, attrs, android.R.attr.imageButtonStyle);
	}
	
	/**
	 * Sets a listener to be called for this button and resets {@link #repeatInterval}.
	 * The second value passed to the listener is the index of the current repeat,
	 * or <i>-1</i> when the press has ended. The first value is the time elapsed
	 * since the press started.
	 */
	public final void setRepeatListener(final PlaybackListener playbackListener)
	{
		this.listener = playbackListener;
		this.repeatInterval = 500;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean performLongClick()
	{
		// A non-zero start time marks a long press, and the release handlers only send the final
		// -1 update when this is set.
		pressStartTime = SystemClock.elapsedRealtime();
		repeatCount = 0;
		// The first update is posted, not called, so it runs on the next turn of the UI queue with
		// repeat index 0; the runnable then reschedules itself.
		post(this.repeatRunnable);
		return true;
	}
	
	@Override
	public boolean onTouchEvent(final MotionEvent event)
	{
		if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) // When the button is released or the gesture is cancelled we need to catch this to
		{                                              // cancel the repeats since we're not using the built in onClick mechanism.
			// Cancel the pending repeat before sending the final update, so no repeat can arrive
			// after the -1.
			removeCallbacks(this.repeatRunnable); // cancel the repeater
			if(pressStartTime != 0) // will be zero if this is a short press
			{
				notifyRepeat(true);
				pressStartTime = 0;
			}
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event)
	{
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_DPAD_CENTER:
				// Always reports these keys as handled, whatever the superclass returns.
				super.onKeyDown(keyCode, event);
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event)
	{
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				removeCallbacks(this.repeatRunnable); // cancel the repeater
				if(pressStartTime != 0) // will be zero if this is a short press
				{
					notifyRepeat(true);
					pressStartTime = 0;
				}
				break;
			default:
				break;
		}
		return super.onKeyUp(keyCode, event);
	}
	
	class RepeatRunnable implements Runnable
	{
		final RepeatingImageButton target;
		
		RepeatRunnable(final RepeatingImageButton repeatingImageButton)
		{
			this.target = repeatingImageButton;
		}
		
		@Override
		public void run()
		{
			notifyRepeat(false);
			// Reschedules itself until a release handler calls removeCallbacks.
			target.postDelayed(this, target.repeatInterval);
		}
	}
	
	private Runnable repeatRunnable = new RepeatRunnable(this);
	
	/**
	 * Uses the same clock as pressStartTime; repeatCount is post-incremented, so updates carry 0,
	 * 1, 2, ... and the final one carries -1.
	 */
	private void notifyRepeat(final boolean finished)
	{
		final long now = SystemClock.elapsedRealtime();
		if(listener != null)
			listener.onUpdate(now - pressStartTime, finished ? -1 : repeatCount++);
	}
}
