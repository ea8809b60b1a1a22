/*
 * Turns a SeekBar vertical by handing the superclass swapped sizes and measure specs and by
 * rotating the canvas before it draws. Drags set progress so that the top is max. Each progress
 * change replays the last saved size through onSizeChanged, so the superclass recomputes its
 * layout for the new value.
 */
package com.norsarix.xplayp.core;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {
    /**
     * Unswapped values from the latest onSizeChanged call; a drag stores 0 for the old width and
     * height.
     */
    private int savedWidth;
    private int savedHeight;
    private int savedOldWidth;
    private int savedOldHeight;

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     *  Width and height are swapped when passed to the superclass,
     *  because the bar is drawn rotated to a vertical position.
     */

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);

        savedWidth = w;
        savedHeight = h;
        savedOldWidth = oldw;
        savedOldHeight = oldh;
    }

    @Override
    protected synchronized void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Swapped specs go to the superclass and its result is swapped back, so the view reports
        // the tall shape.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(final Canvas c) {
        // Rotating by -90 and shifting by the view height maps superclass x = 0 to the bottom edge
        // and x = height to the top.
        c.rotate(-90);
        c.translate(-getHeight(), 0);

        super.onDraw(c);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Only a disabled bar ignores touches; every other event, cancel included, is consumed so
        // move and up events keep arriving.
        if(!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setSelected(true);
                setPressed(true);
                break;

            case MotionEvent.ACTION_MOVE:
                // Progress falls linearly with y: max 100, height 400 and y 100 give 100 - 25 =
                // 75. Drags below the view give a negative value that setProgress turns into 0.
                setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;

            case MotionEvent.ACTION_UP:
                setSelected(false);
                setPressed(false);
                break;

            case MotionEvent.ACTION_CANCEL:
                break;
        }
        return true;
    }

    @Override
    public synchronized void setProgress(final int progress) {
        // Exceptions from the superclass call are swallowed, and the size replay below still runs.
        try {
	        if(progress >= 0) {
	            super.setProgress(progress);
	        } else {
	            super.setProgress(0);
	        }
        } catch (Exception e) {
        	
        }
        onSizeChanged(savedWidth, savedHeight, savedOldWidth, savedOldHeight);
    }
}
