/*
 * ListView that lets a row be dragged to a new position. A press in the left quarter of the width
 * snapshots the touched row into a floating ImageView added to the window, each move event shifts
 * it vertically, and release or cancel removes it and reports the start and drop positions to the
 * drop listener. The drag listener is told when a row is pressed and released. Drag handling only
 * runs once setDragListener has supplied a non-null listener; otherwise every touch goes straight
 * to ListView.
 */
package com.norsarix.xplayp.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

public class DragNDropListView extends ListView {

    boolean dragging; // state variable for starting and stopping drags
    ImageView dragView; // the floating View that's being dragged
    int touchOffset; // (y) offset of touch within list item
    int startPosition; // the position of the item being dragged
    int dropPosition; // the position of the item under the dragged View
    /**
     * Receives onChange(start, drop) after a drag ends on a row; may be null, in which case drops
     * are not reported.
     */
    ProgressChangeListener dropListener;
    /**
     * Its presence turns drag handling on; it also gets onPress with the row before the snapshot
     * and onRelease when the overlay is removed.
     */
    PressListener dragListener;

    public DragNDropListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // setting event listeners

    public final void setDropListener(ProgressChangeListener dropListener) {
        this.dropListener = dropListener;
    }

    public final void setDragListener(PressListener dragListener) {
        this.dragListener = dragListener;
    }


    // capturing touch events and dispatching to drag functions
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // without a drag listener the list behaves normally
            if (dragListener == null) {
                return super.onTouchEvent(event);
            }
        } catch (Exception e) {
        }

        int action = event.getAction();
        boolean doDefault = true;
        int x = (int) event.getX();
        int y = (int) event.getY();

        // a drag starts only when the touch begins in the left quarter of the list
        if (action == MotionEvent.ACTION_DOWN && x < (getWidth() / 4)) {
            dragging = true;
        }
        // While dragging, every event is handled here and true is returned without calling
        // ListView's handler, so the list does not scroll or click during the gesture.
        if (dragging) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    startPosition = pointToPosition(x, y);
                    // INVALID_POSITION means the touch hit no row, so no overlay is created.
                    if (startPosition != INVALID_POSITION) {
                        // Converts the adapter position to a child index, since getChildAt counts
                        // only the rows currently on screen.
                        int mItemPosition = startPosition - getFirstVisiblePosition();
                        // Trace: list top at screen y 100, row top 40, touch y 55, raw y 155 gives
                        // offset 15 - 100 = -85, so the overlay's window y is 55 + 85 = 140, the
                        // row's top on screen.
                        touchOffset = y - getChildAt(mItemPosition).getTop();
                        touchOffset -= (((int) event.getRawY()) - y);
                        // Clears any overlay left from an earlier drag before a new one is made.
                        removeDragView(mItemPosition);
                        View mDragItemView = getChildAt(mItemPosition);
                        if (mDragItemView != null) {
                            Context context;
                            WindowManager.LayoutParams mWindowParams;
                            ImageView v;
                            // The overlay shows a bitmap made from the row's drawing cache, so it
                            // looks like the row at the moment of the press.
                            mDragItemView.setDrawingCacheEnabled(true);
                            if (this.dragListener != null) {
                                this.dragListener.onPress(mDragItemView);
                            }
                            Bitmap bm = Bitmap.createBitmap(mDragItemView
                                    .getDrawingCache());
                            mWindowParams = new WindowManager.LayoutParams();
                            mWindowParams.gravity = Gravity.TOP;
                            mWindowParams.x = 0;
                            mWindowParams.y = y - touchOffset;
                            mWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            mWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                            mWindowParams.flags = 920;

                            mWindowParams.format = PixelFormat.TRANSLUCENT;
                            mWindowParams.windowAnimations = 0;
                            context = getContext();
                            v = new ImageView(context);

                            v.setImageBitmap(bm);
                            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(v, mWindowParams);
                            dragView = v;
                        }

                        // Positions the overlay at once, so it covers the row before any move
                        // event; if no overlay was made this does nothing.
                        moveDragView(y);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    moveDragView(y);
                    break;
                // CANCEL, UP and any other action end the drag: the drop row is taken under the
                // final point and the overlay is removed.
                case MotionEvent.ACTION_CANCEL:
                default:
                    dragging = false;
                    dropPosition = pointToPosition(x, y);
                    // startPosition is turned into a child index the same way as on press, so the
                    // release callback gets the row shown at that index now.
                    removeDragView(startPosition - getFirstVisiblePosition());
                    // A drop outside any row, or a press that hit none, reports nothing; dragging
                    // row 2 onto row 5 calls onChange(2, 5), and dropping it on itself calls
                    // onChange(2, 2).
                    if (dropListener != null && startPosition != INVALID_POSITION
                            && dropPosition != INVALID_POSITION) {
                        dropListener.onChange(startPosition, dropPosition);
                    }
                    break;
            }
            doDefault = true;
        } else {
            doDefault = super.onTouchEvent(event);
        }
        return doDefault;
    }

    /**
     * Only the vertical position follows the finger; x stays at 0, and nothing happens when no
     * overlay exists.
     */
    private void moveDragView(int y) {
        if (this.dragView != null) {
            WindowManager.LayoutParams mWindowParams = (WindowManager.LayoutParams) this.dragView.getLayoutParams();
            mWindowParams.x = 0;
            mWindowParams.y = y - this.touchOffset;
            ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(this.dragView, mWindowParams);
            if (this.dragListener != null) {
                PressListener pressListener = this.dragListener;
            }
        }
    }

    /**
     * Tells the drag listener the row is released, then hides and detaches the overlay and drops
     * its image so a later press starts fresh; a no-op when no overlay exists.
     */
    private void removeDragView(int mItemPosition) {
        if (this.dragView != null) {
            if (this.dragListener != null) {
                this.dragListener.onRelease(getChildAt(mItemPosition));
            }
            this.dragView.setVisibility(View.GONE);
            ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(this.dragView);
            this.dragView.setImageDrawable(null);
            this.dragView = null;
        }
    }
}
