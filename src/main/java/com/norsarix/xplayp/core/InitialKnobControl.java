/*
 * Rotating knob ImageView whose angle maps linearly to a value across 300 degrees: setVolume sets
 * the angle from a value, angleToVolume converts an angle back, and onDraw rotates the image about
 * its center. setupKnob must be called to load the image, read the current music stream volume
 * into the angle and attach KnobTouchListener. notifyValueChanged records a value and passes it to
 * the listener.
 */
package com.norsarix.xplayp.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.norsarix.xplayp.activities.R;

public class InitialKnobControl extends ImageView {
    public Integer angle = 0;
    AudioManager audioManager = null;
    Bitmap bitmap = null;
    public ValueChangeListener changeListener = null;
    boolean dragging = false;
    boolean enabled = true;
    Integer lastAngle = 0;
    Integer lastX = 0;
    Integer lastY = 0;
    /**
     * Default 15; useWideRange raises it to 1000. Change it before setupKnob, since setupKnob
     * converts the stream volume to an angle with the current range.
     */
    public Integer range = 15;
    Integer startAngle = 0;
    boolean tracking = false;
    
    /**
     * Set from range at construction, so it starts at 15 even after useWideRange; only
     * notifyValueChanged updates it.
     */
    public int value = range;

    public InitialKnobControl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public InitialKnobControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setChangeListener(ValueChangeListener listener) {
        this.changeListener = listener;
    }

    public final void useWideRange() {
        this.range = 1000;
    }

    public final void setupKnob() {
        // Falls back to the default knob image when none is set.
        if (getDrawable() == null) {
            setImageResource(R.drawable.knob_scroll);
        }
        // A drawable that is not a BitmapDrawable leaves bitmap null, and then no volume is read
        // and no touch listener is attached.
        try {
            this.bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
        } catch (Exception e) {
        }
        if (this.bitmap != null) {
            this.audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            setVolume(this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            setOnTouchListener(new KnobTouchListener(this));
        }
    }

    // the knob covers 300 degrees for the whole range
    Integer angleToVolume(Integer angle) {
        // Example with range 15: 150 degrees gives round(2250 / 300.0) = round(7.5) = 8.
        return (int) Math.round(angle.intValue() * this.range.intValue() / 300.0);
    }

    public final void setVolume(int volume) {
        // Inverse mapping: volume 7 with range 15 gives round(2100 / 15.0) = 140 degrees.
        this.angle = (int) Math.round((double) (volume * 300) / this.range);
        invalidate();
    }

    void notifyValueChanged(int value) {
        // With no listener the stored value is not updated either.
        if (this.changeListener != null) {
            this.value = value;
            this.changeListener.onLevel(value);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rotating before super.onDraw makes the image itself draw turned about the view's center.
        canvas.rotate((float) this.angle, (float) (getWidth() / 2), (float) (getHeight() / 2));
        super.onDraw(canvas);
    }
}
