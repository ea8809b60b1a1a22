/*
 * Tracks one drag on the knob. A down event records where it started, each move adds the change in
 * pointer angle to the knob angle and reports the new volume, and up or cancel ends the drag. All
 * drag state lives in the knob's own fields, so a move only turns the knob after a down event has
 * set tracking.
 */
package com.norsarix.xplayp.core;

import android.view.MotionEvent;
import android.view.View;

/**
 * Turns an InitialKnobControl by dragging around its centre; the angle is kept within 0..300.
 */
final class KnobTouchListener implements View.OnTouchListener {
    final InitialKnobControl knob;

    KnobTouchListener(InitialKnobControl knob) {
        this.knob = knob;
    }

    // pointer angle around the knob centre, in degrees, clockwise on screen
    private int pointerAngle(int x, int y) {
        // atan2 gives -180..180, so a point straight right of centre gives 0, straight below gives
        // 90 and straight left gives 180.
        return (int) Math.round(Math.toDegrees(Math.atan2(y - knob.getHeight() / 2.0, x - knob.getWidth() / 2.0)));
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning false leaves the event unconsumed while the knob is disabled.
        if (!knob.enabled) {
            return false;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                knob.lastX = x;
                knob.lastY = y;
                knob.lastAngle = pointerAngle(x, y);
                knob.startAngle = knob.angle;
                knob.tracking = true;
                knob.dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (knob.tracking) {
                    int current = pointerAngle(x, y);
                    // Example: a pointer moving from 170 to -175 across the left side gives -345,
                    // which becomes +15 below.
                    int delta = current - knob.lastAngle;
                    // crossing the +-180 line must not make the knob jump
                    if (delta > 180) {
                        delta -= 360;
                    } else if (delta < -180) {
                        delta += 360;
                    }
                    // Clamping stops the knob at either end instead of wrapping: angle 290 plus
                    // delta 20 gives 300.
                    int angle = Math.max(0, Math.min(300, knob.angle + delta));
                    knob.lastX = x;
                    knob.lastY = y;
                    knob.lastAngle = current;
                    knob.dragging = true;
                    // When the angle is pinned at an end, nothing is redrawn and no listener is
                    // told.
                    if (angle != knob.angle) {
                        knob.angle = angle;
                        knob.invalidate();
                        knob.notifyValueChanged(knob.angleToVolume(angle));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                knob.tracking = false;
                knob.dragging = false;
                return true;
            default:
                // Other actions are not consumed.
                return false;
        }
    }
}
