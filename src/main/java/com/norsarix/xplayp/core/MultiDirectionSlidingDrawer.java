/*
 * Keeps one number, handlePosition, for the handle's leading edge on the drag axis, and places
 * both children from it: the handle there and the content flush against it. That position is held
 * between openPosition and closedPosition, which come from the view size, the handle size and the
 * two offsets. A down on the handle starts tracking and moves drag it. A release or a tap calls
 * animateTo, which posts MSG_ANIMATE frames; each frame runs doAnimation through animationStep and
 * reposts until the handle is within one step of its end, where open or close snaps it. handle and
 * content are looked up in onFinishInflate, which must run before measuring or touch.
 */
package com.norsarix.xplayp.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.norsarix.xplayp.activities.StyleableAttrs;

/**
 * Drawer with a handle child and a content child; sliding the handle across opens it. The lock
 * screen uses it as the unlock slider: opening it calls the listener set with setOnDrawerListener.
 */
public class MultiDirectionSlidingDrawer extends ViewGroup {
    // values of the direction attribute (res/values/attrs.xml)
    static final int DIRECTION_RIGHT_TO_LEFT = 0;
    static final int DIRECTION_BOTTOM_TO_TOP = 1;
    static final int DIRECTION_LEFT_TO_RIGHT = 2;
    static final int DIRECTION_TOP_TO_BOTTOM = 3;

    /**
     * What of the frame message; animateTo and stopAnimation remove it before posting or stopping,
     * so at most one frame is queued.
     */
    private static final int MSG_ANIMATE = 1000;
    /**
     * Delay between frames in ms, about 60 frames per second.
     */
    private static final int ANIMATION_FRAME_DURATION = 16;
    /**
     * Speed in dp per second, turned into pixels in the constructor: at density 2 it is 2000 px/s.
     */
    private static final float ANIMATION_SPEED_DP = 1000.0f;

    private final int handleId;
    private final int contentId;
    private View handle;
    private View content;
    /** true when the handle moves along the vertical axis */
    private boolean vertical;
    /** true when the drawer opens towards the right or the bottom (handle starts at the left or top) */
    private boolean invert;
    /**
     * Pushes the closed handle past the edge it rests on: with invert it rests at -bottomOffset,
     * otherwise at axisSize - handleSize + bottomOffset.
     */
    private final int bottomOffset;
    /**
     * Gap between the open handle and the edge it opens toward; onMeasure also takes it off the
     * content's length.
     */
    private final int topOffset;
    /**
     * When true, a tap on the handle with no drag toggles the drawer; initialize clears it in
     * lock-screen mode.
     */
    private boolean allowSingleTap;
    private final boolean animateOnClick;
    /**
     * While true both touch methods return false, so the drawer ignores touches.
     */
    boolean locked = false;
    /**
     * Open state; onLayout derives the resting handle position from it, and open and close set it.
     */
    boolean expanded = false;
    /**
     * Both mode flags are read only by initialize, so they must be set before it is called.
     */
    public boolean lockScreenMode = false;
    public boolean compactMode = false;

    private Refreshable drawerListener;
    private final DrawerHandler handler = new DrawerHandler(this, (byte) 0);
    private final Rect hitRect = new Rect();
    private final int touchSlop;
    private final float animationSpeed;
    /**
     * True from an accepted down on the handle until up or cancel; while true, onLayout keeps the
     * dragged position instead of snapping to an end.
     */
    private boolean tracking = false;
    /**
     * Set once the finger has gone more than touchSlop from the down point, and kept for the rest
     * of the gesture; on release it tells a drag from a tap.
     */
    private boolean moved = false;
    private boolean animating = false;
    private boolean animatingOpen = false;
    /**
     * Uptime in ms of the previous frame; doAnimation turns the time since then into pixels to
     * move.
     */
    private long animationTime;
    /** leading edge of the handle along the drag axis */
    private int handlePosition;
    /**
     * Distance from the handle's leading edge to the finger at the down, so while dragging the
     * handle keeps the same grip point instead of jumping its edge under the finger.
     */
    private int touchDelta;
    private int downCoordinate;

    public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read by their index in StyleableAttrs.attributeIds, so the indices below
     * depend on the order of that array.
     */
    public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.attributeIds, defStyle, 0);
        int direction = a.getInt(0, DIRECTION_BOTTOM_TO_TOP);
        // Direction 3 (top to bottom) gives vertical and invert; direction 0 (right to left) gives
        // neither.
        this.vertical = direction == DIRECTION_BOTTOM_TO_TOP || direction == DIRECTION_TOP_TO_BOTTOM;
        this.invert = direction == DIRECTION_LEFT_TO_RIGHT || direction == DIRECTION_TOP_TO_BOTTOM;
        this.handleId = a.getResourceId(1, 0);
        this.contentId = a.getResourceId(2, 0);
        // getDimension gives pixels and the cast truncates, so 10.7 px becomes 10.
        this.bottomOffset = (int) a.getDimension(3, 0.0f);
        this.topOffset = (int) a.getDimension(4, 0.0f);
        this.allowSingleTap = a.getBoolean(5, true);
        this.animateOnClick = a.getBoolean(6, true);
        // Recycled before the id checks, so a thrown exception leaves no TypedArray held.
        a.recycle();
        if (this.handleId == 0) {
            throw new IllegalArgumentException("The handle attribute is required and must refer to a valid child.");
        }
        if (this.contentId == 0) {
            throw new IllegalArgumentException("The content attribute is required and must refer to a valid child.");
        }
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.animationSpeed = ANIMATION_SPEED_DP * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.handle = findViewById(this.handleId);
        if (this.handle == null) {
            throw new IllegalArgumentException("The handle attribute must refer to an existing child.");
        }
        this.content = findViewById(this.contentId);
        if (this.content == null) {
            throw new IllegalArgumentException("The content attribute must refer to an existing child.");
        }
        this.handle.setOnClickListener(new DrawerClickListener(this, (byte) 0));
    }

    /**
     * Puts the drawer closed. In lock-screen mode a tap does not open it, only a slide does; in
     * compact mode it slides from left to right, like the compact unlock strip.
     */
    public void initialize() {
        // The modes take effect only when initialize runs.
        if (this.lockScreenMode) {
            this.allowSingleTap = false;
        }
        if (this.compactMode) {
            // Compact mode forces left to right, whatever direction the attribute gave.
            this.vertical = false;
            this.invert = true;
        }
        // Drops any queued frame, so an animation in flight cannot move the handle after the
        // reset.
        stopAnimation();
        this.tracking = false;
        this.expanded = false;
        // Leads to onLayout, which, with tracking and animating false, snaps the handle to
        // closedPosition.
        requestLayout();
    }

    /**
     * The listener is called each time the drawer goes from closed to open.
     */
    public void setOnDrawerListener(Refreshable listener) {
        this.drawerListener = listener;
    }

    public void open() {
        stopAnimation();
        // Captured before expanded is set, so the listener fires only on a closed-to-open change,
        // not when an open drawer is opened again.
        boolean opened = !this.expanded;
        this.expanded = true;
        this.handlePosition = openPosition();
        // Places the children at once from their measured sizes instead of waiting for a layout
        // pass.
        layoutChildren();
        if (opened && this.drawerListener != null) {
            this.drawerListener.refresh();
        }
    }

    public void close() {
        stopAnimation();
        this.expanded = false;
        this.handlePosition = closedPosition();
        layoutChildren();
    }

    /**
     * One animation step, run by DrawerHandler for message 1000.
     */
    static void animationStep(MultiDirectionSlidingDrawer drawer) {
        drawer.doAnimation();
    }

    private int axisSize() {
        return this.vertical ? getHeight() : getWidth();
    }

    private int handleSize() {
        return this.vertical ? this.handle.getMeasuredHeight() : this.handle.getMeasuredWidth();
    }

    /**
     * Example, horizontal, width 400, handle 60, topOffset 10: invert gives 330, otherwise 10.
     */
    private int openPosition() {
        return this.invert ? axisSize() - handleSize() - this.topOffset : this.topOffset;
    }

    /**
     * Same example with bottomOffset 5: invert gives -5, otherwise 345.
     */
    private int closedPosition() {
        return this.invert ? -this.bottomOffset : axisSize() - handleSize() + this.bottomOffset;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        measureChild(this.handle, widthMeasureSpec, heightMeasureSpec);
        if (this.vertical) {
            int contentHeight = Math.max(0, height - this.handle.getMeasuredHeight() - this.topOffset);
            this.content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
        } else {
            int contentWidth = Math.max(0, width - this.handle.getMeasuredWidth() - this.topOffset);
            this.content.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Outside a drag or animation the handle goes back to the end that expanded names, so a
        // resize keeps it at the new end; during one the current position is kept, so a layout
        // pass does not cut the motion short.
        if (!this.tracking && !this.animating) {
            this.handlePosition = this.expanded ? openPosition() : closedPosition();
        }
        layoutChildren();
    }

    // the content sits on the side of the handle that the drawer opens into
    private void layoutChildren() {
        int handleWidth = this.handle.getMeasuredWidth();
        int handleHeight = this.handle.getMeasuredHeight();
        int contentWidth = this.content.getMeasuredWidth();
        int contentHeight = this.content.getMeasuredHeight();
        int position = this.handlePosition;
        if (this.vertical) {
            int left = (getWidth() - handleWidth) / 2;
            this.handle.layout(left, position, left + handleWidth, position + handleHeight);
            // With invert the content ends where the handle begins, otherwise it begins where the
            // handle ends: handle at 300, height 50, content 680 puts the content at -380..300 or
            // at 350..1030.
            int contentTop = this.invert ? position - contentHeight : position + handleHeight;
            this.content.layout(0, contentTop, contentWidth, contentTop + contentHeight);
        } else {
            int top = (getHeight() - handleHeight) / 2;
            this.handle.layout(position, top, position + handleWidth, top + handleHeight);
            int contentLeft = this.invert ? position - contentWidth : position + handleWidth;
            this.content.layout(contentLeft, 0, contentLeft + contentWidth, contentHeight);
        }
        // Children moved without requestLayout, so a redraw is asked for here.
        invalidate();
    }

    private void moveHandle(int position) {
        int open = openPosition();
        int closed = closedPosition();
        // Clamps between the two ends whichever is larger, since invert swaps them: with open 10
        // and closed 345, 400 becomes 345 and -5 becomes 10.
        this.handlePosition = Math.max(Math.min(open, closed), Math.min(Math.max(open, closed), position));
        layoutChildren();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only a down is claimed; once this returns true the rest of the gesture goes to
        // onTouchEvent, while downs outside the handle go on to the children.
        if (this.locked || event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        this.handle.getHitRect(this.hitRect);
        if (!this.hitRect.contains(x, y)) {
            return false;
        }
        // Grabbing the handle mid-animation stops it where it is.
        stopAnimation();
        int coordinate = this.vertical ? y : x;
        this.tracking = true;
        this.moved = false;
        this.downCoordinate = coordinate;
        this.touchDelta = coordinate - this.handlePosition;
        this.handle.setPressed(true);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.locked || !this.tracking) {
            return false;
        }
        int coordinate = (int) (this.vertical ? event.getY() : event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // With slop 16 and a down at 300, a move to 310 does nothing, while a move to 320
                // sets moved and the handle jumps the whole 20; after that it follows even inside
                // the slop.
                if (Math.abs(coordinate - this.downCoordinate) > this.touchSlop) {
                    this.moved = true;
                }
                if (this.moved) {
                    moveHandle(coordinate - this.touchDelta);
                }
                break;
            case MotionEvent.ACTION_UP:
            // Cancel ends tracking like up but never counts as a tap or as a release past half
            // way.
            case MotionEvent.ACTION_CANCEL:
                this.tracking = false;
                this.handle.setPressed(false);
                if (!this.moved) {
                    // Sound effect 0 is SoundEffectConstants.CLICK.
                    if (this.allowSingleTap && event.getAction() == MotionEvent.ACTION_UP) {
                        playSoundEffect(0);
                        if (this.animateOnClick) {
                            animateTo(!this.expanded);
                        } else {
                            // Runs the click listener set in onFinishInflate.
                            this.handle.performClick();
                        }
                    } else {
                        // A cancelled or disallowed tap sends the handle back to the end it was
                        // at.
                        animateTo(this.expanded);
                    }
                } else {
                    // released past half of the way opens it, otherwise it falls back closed
                    int open = openPosition();
                    int closed = closedPosition();
                    // Exactly half way counts as opening: with open 10 and closed 340, a handle at
                    // 175 gives 165*2 = 330 >= 330 and opens, while at 180 it gives 320 and
                    // closes.
                    boolean opening = Math.abs(this.handlePosition - closed) * 2 >= Math.abs(open - closed);
                    animateTo(event.getAction() == MotionEvent.ACTION_UP ? opening : this.expanded);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void animateTo(boolean open) {
        // Restarts the frame clock. The first frame runs after 16 ms even when the handle is
        // already at its target.
        this.animating = true;
        this.animatingOpen = open;
        this.animationTime = SystemClock.uptimeMillis();
        this.handler.removeMessages(MSG_ANIMATE);
        this.handler.sendMessageDelayed(this.handler.obtainMessage(MSG_ANIMATE), ANIMATION_FRAME_DURATION);
    }

    private void stopAnimation() {
        this.handler.removeMessages(MSG_ANIMATE);
        this.animating = false;
    }

    private void doAnimation() {
        // A frame can still arrive after stopAnimation; this flag makes it do nothing.
        if (!this.animating) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // Distance follows elapsed time, at least 1 px: at 2000 px/s a 16 ms frame moves 32 px and
        // a late 50 ms frame moves 100 px.
        int step = Math.max(1, (int) (this.animationSpeed * (now - this.animationTime) / 1000.0f));
        this.animationTime = now;
        int target = this.animatingOpen ? openPosition() : closedPosition();
        // Within one step of the end, open or close snaps there, sets expanded and, when opening
        // from closed, calls the listener.
        if (Math.abs(target - this.handlePosition) <= step) {
            this.animating = false;
            if (this.animatingOpen) {
                open();
            } else {
                close();
            }
            return;
        }
        // Otherwise steps toward the target and queues the next frame.
        moveHandle(this.handlePosition + (target > this.handlePosition ? step : -step));
        this.handler.sendMessageDelayed(this.handler.obtainMessage(MSG_ANIMATE), ANIMATION_FRAME_DURATION);
    }
}
