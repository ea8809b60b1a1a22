/*
 * Shows a RatingBar standing upright. Sizes and measure specs are swapped before the superclass
 * sees them, the canvas is rotated for drawing, and vertical drags set the rating from the top
 * down. The last size passed to onSizeChanged is saved, so setProgress can replay it and have the
 * superclass lay itself out again after each progress change.
 */
package com.norsarix.xplayp.core;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RatingBar;

public class VerticalRatingBar extends RatingBar {
    /**
     * These are the last unswapped arguments of onSizeChanged, replayed by setProgress; they are
     * all zero until the first layout.
     */
    private int savedWidth;
    private int savedHeight;
    private int savedOldWidth;
    private int savedOldHeight;

    /**
     * When false, touches are ignored and left to the parent, while setProgress from code still
     * works.
     */
    public boolean touchEnabled = true;

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
    }

    public VerticalRatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VerticalRatingBar(Context context, AttributeSet attrs) {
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
        // Measures with swapped specs, then swaps the result back: a 40x300 slot is measured as
        // 300x40 and reported as 40x300.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(final Canvas c) {
        // Together with the translate, superclass x = 0 lands at the bottom edge and x = height at
        // the top, so the fill grows upward.
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if(!isEnabled() || !touchEnabled) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setSelected(true);
                setPressed(true);
                break;

            case MotionEvent.ACTION_MOVE:
                // The top of the view gives max and the bottom gives 0: with max 5, height 200 and
                // y 50, progress is 5 - (int)1.25 = 4. Below the view the value turns negative and
                // setProgress clamps it to 0.
                setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;

            case MotionEvent.ACTION_UP:
                setSelected(false);
                setPressed(false);
                break;
        }
        // Every event is consumed, so after ACTION_DOWN the move and up events keep arriving here.
        return true;
    }

    @Override
    public synchronized void setProgress(final int progress) {
        if(progress >= 0) {
            super.setProgress(progress);
        } else {
            super.setProgress(0);
        }
        onSizeChanged(savedWidth, savedHeight, savedOldWidth, savedOldHeight);
    }
}
