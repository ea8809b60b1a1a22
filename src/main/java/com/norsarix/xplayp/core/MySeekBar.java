/*
 * Draws a horizontal seek bar from three bitmaps: the background stretched over the whole view,
 * the image drawable cut to the left part that matches progress/max, and a thumb scaled to the
 * view height. A touch turns its x position into a 0..1 fraction and sets progress to max times
 * that fraction. It then calls invalidate, and onDraw paints from progress and fraction.
 */
package com.norsarix.xplayp.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.norsarix.xplayp.activities.R;

public class MySeekBar extends ImageView{
	
	public MySeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	/**
	 * Set from the scaled thumb on the first draw, then used to place the thumb at the right edge
	 * or shift it by the fraction.
	 */
	int thumbWidth;
	int thumbHeight;
	public MySeekBar(Context context, AttributeSet attrs, int defStyle) {
		
		super(context, attrs, defStyle);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	Bitmap thumbBitmap;

	/**
	 * Before any touch the bar is drawn 20% full, with the thumb's left edge at that point because
	 * fraction is still 0.
	 */
	private int progress = 20;
	private int max = 100;
	/**
	 * Exactly 0 or 1 when a touch lands in the left or right padding, otherwise the share of the
	 * padded width; onDraw places the thumb by these three cases.
	 */
	private float fraction = 0;
	Drawable backgroundDrawable;
	Drawable progressDrawable;
	@Override  
	protected void onDraw(Canvas canvas)  
	{ 
		// The thumb is loaded and scaled to the view height on the first draw, once the view has its size
		if (!initialized){
			initialized = true;

			BitmapFactory.Options options = new BitmapFactory.Options(); 
			options.inDither = true;
			options.inJustDecodeBounds = false;
			options.inScaled = false;

			viewWidth = getWidth();
			viewHeight = getHeight();

			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			thumbBitmap = BitmapFactory.decodeResource(getResources(),thumbRes,options);

			// Height over width: a 40 by 20 thumb gives 0.5, so in a 30 pixel tall view it becomes
			// 60 by 30.
			float aspectRatio = ((float)  thumbBitmap.getHeight() /  thumbBitmap.getWidth());

			thumbBitmap = scaleBitmap((int) (viewHeight/aspectRatio), viewHeight, thumbBitmap);
			thumbWidth = thumbBitmap.getWidth();
			thumbHeight =  thumbBitmap.getHeight();
			// Both must be BitmapDrawables, because onDraw casts them on every draw.
			backgroundDrawable = getBackground();
			progressDrawable = getDrawable();

		}

		Log.w("ACTION", "TOUCHED");
		Paint paint = new Paint();

		Log.w("ACTION", "mProgress_"+progress);
		Log.w("ACTION", "mMax_"+max);
		// Example: progress 50, max 100 and width 300 give 150 pixels filled.
		int drawValue = (int) (((float) progress/max)*viewWidth);
		((BitmapDrawable) progressDrawable).getBitmap();
		Log.w("ACTION", "drawValue_"+drawValue);
		
		canvas.drawBitmap(scaleBitmap(viewWidth, viewHeight, ((BitmapDrawable) backgroundDrawable).getBitmap()), new Matrix(), new Paint());
		// The progress bitmap is scaled to the full view, and the same rectangle is used as source
		// and target, so it is cut off at drawValue rather than squeezed.
		canvas.drawBitmap(scaleBitmap(viewWidth, viewHeight, ((BitmapDrawable) progressDrawable).getBitmap()), 
				new Rect(0,0,drawValue,viewHeight),
				new Rect(0,0,drawValue,viewHeight), new Paint());
		// Moving the thumb left by fraction times its width puts the matching point of the thumb
		// on drawValue: at fraction 0.5 with a 60 pixel thumb and drawValue 150 its left edge is
		// at 120.
		if (fraction != 0 && fraction != 1) canvas.drawBitmap(thumbBitmap, drawValue-fraction*thumbWidth, 0, paint);

		if (fraction == 0){
			canvas.drawBitmap(thumbBitmap, drawValue, 0, paint);
		} else{
			if (fraction == 1){
				// At fraction 1 the thumb is held flush with the right edge so it does not draw
				// past the view.
				canvas.drawBitmap(thumbBitmap, viewWidth - thumbWidth, 0, paint);
			}
		}
		
	}
	/**
	 * Copied into thumbRes when each view is built, so changing this later only affects views
	 * created after the change.
	 */
	static public int thumbResId = R.drawable.track_thumb;
	boolean initialized = false;
	int viewWidth;
	int viewHeight;
	@Override    
	public boolean onTouchEvent(MotionEvent event) 
	{   
		Log.w("ACTION", "TOUCHED");
		// A disabled view returns false and does not consume the event.
		if (isEnabled()) 
		{
			switch(event.getAction()) 
			{
			case MotionEvent.ACTION_DOWN: 
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP: 
				int width = getWidth();
				int available = width - getPaddingLeft() - getPaddingRight();
				int x = (int)event.getX();

				// Worked example: width 220, padding 10 on each side, x 65 gives available 200,
				// fraction 0.275, and 100 times 0.275 is 27.5, which the compound add cuts to 27.
				progress = 0;
				if (x < getPaddingLeft()) {
					fraction = 0.0f;

				} else if (x > width - getPaddingRight()) {
					fraction = 1.0f;

				} else {
					fraction =  (float) (x - getPaddingLeft()) / (float) available;
				}
				progress += max * fraction;

				this.progress = progress;


				invalidate();    
				break;

			default: 
				break;
			}      
			// True is returned for every action while enabled, so the view keeps getting the rest
			// of the gesture.
			return true;    
		} 
		else 
		{      
			return false;    
		}
	}  

	int thumbRes = MySeekBar.thumbResId;
	/**
	 * Stretches the whole bitmap into a new width by height bitmap of the same config. Both sizes must be
	 * positive or createBitmap throws.
	 */
	private static Bitmap scaleBitmap(int width,int height,Bitmap bitmap)
	{
		Paint paint = new Paint();
		Bitmap.Config config = bitmap.getConfig();
		paint.setDither(true);
		Bitmap newbmp = Bitmap.createBitmap(width, height,config);
		Canvas canvas = new Canvas(newbmp);
		Rect src = new Rect(0,0,bitmap.getWidth(),bitmap.getHeight());
		RectF dst = new RectF(0,0,width,height);    
		canvas.drawBitmap(bitmap,src,dst,paint);
		return newbmp; 
	}
	
}
