/*
 * ImageView that, while external storage is mounted, draws over its image a pie slice filled with
 * a tiled bitmap, starting at the top and growing clockwise in proportion to progress/max. setMax
 * and setProgress only store values and neither calls invalidate, so a new value shows on the next
 * redraw.
 */
package com.norsarix.xplayp.core;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.norsarix.xplayp.activities.R;

public class ImageViewPauseBackground extends ImageView {
    Paint backgroundPaint = new Paint();
    Paint arcPaint = new Paint();
    /**
     * Tiled bitmap shader, decoded once on first need and reused by every later draw.
     */
    BitmapShader shader;
    
    
    /**
     * progress and max share one unit; only their ratio sets the slice size.
     */
    private int progress = 0;
    private int max = 0;

    public ImageViewPauseBackground(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public ImageViewPauseBackground(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Stores max; it also builds the shader on the first call, so the bitmap decoding can happen
     * here rather than during the first draw.
     */
    public final void setMax(final int max) {
        this.max = max;

        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(Color.argb(0, 100, 100, 100));
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setStrokeWidth(-1);

        if (shader == null)
            shader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.play_loader_bakcground_red), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

        final RectF oval = new RectF(0, 0, getWidth(), getHeight());

        arcPaint.setAntiAlias(true);
        arcPaint.setColor(Color.argb(0, 100, 100, 100));
        arcPaint.setStyle(Paint.Style.FILL);
        arcPaint.setStrokeWidth(-1);
    }

    /**
     * Only stores the value; no redraw is requested.
     */
    public final void setProgress(final int progress) {
        this.progress = progress;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        int angle;
        synchronized (canvas) {

            // With storage unmounted nothing is drawn beyond the image itself.
            if (MusicUtils.isExternalStorageMounted()) {
                final Paint backgroundPaint = new Paint();
                backgroundPaint.setAntiAlias(true);
                // Alpha 0 makes this oval fully transparent.
                backgroundPaint.setColor(Color.argb(0, 100, 100, 100));
                backgroundPaint.setStyle(Paint.Style.FILL);
                backgroundPaint.setStrokeWidth(-1);
                if (shader == null)
                    shader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.play_loader_bakcground_red), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

                // The oval fills the view's bounds, so a non-square view gives an elliptical
                // slice.
                final RectF oval = new RectF(0, 0, getWidth(), getHeight());

                canvas.drawOval(oval, backgroundPaint);

                // With a shader set, the shader supplies the colors and the opaque alpha keeps
                // them fully visible.
                backgroundPaint.setColor(Color.argb(255, 0, 0, 0));
                backgroundPaint.setShader(shader);
                // A max of 0 draws no slice instead of dividing by zero. Progress 30 with max 120
                // gives 90 degrees. progress*360 is taken as a long, so long tracks do not overflow.
                if (max != 0)
                    angle = (int) ((long) progress * 360 / max);
                else
                    angle = 0;

                // pie slice starting at the top, proportional to progress
                canvas.drawArc(oval, 270, angle, true, backgroundPaint);
            }
        }
    }

}
