/*
 * Draws the latest audio waveform over the ImageView's own content in one of six styles, chosen by
 * name from MusicUtils.getVisualizationType on every frame. setWaveform stores the samples and
 * invalidates; onDraw then sends the frame to one style method. The two spectrum styles turn every
 * 25th byte into a bar. They keep per-bar falling levels in HashMaps, plus a cached striped
 * bitmap, which live across frames and are shared between those two styles. The line and dot
 * oscilloscope styles turn samples into point pairs in a reused float array.
 */
package com.norsarix.xplayp.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.norsarix.xplayp.activities.PlayerScreen2Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A view that draws visualizations of captured audio data
 * in the style selected in the settings.
 */
public class VisualizerView extends ImageView {
/**
 * Raw maps from bar index to pixel height, kept across frames; peakLevels and levelHistory are
 * shared by both spectrum styles.
 */
HashMap peakLevels=new HashMap();	
HashMap levelHistory=new HashMap();	
HashMap dotHistory=new HashMap();	
HashMap lineHistory=new HashMap();	

	/**
	 * Built on the first spectrum frame and reused after that, so its size and stripe spacing come
	 * from that first frame and style.
	 */
	Bitmap gradientBitmap=null;
    private byte[] waveform;
    /**
     * Segment endpoints stored as x0, y0, x1, y1 for each sample.
     */
    private float[] linePoints;
    private Rect bounds = new Rect();
    private Paint paint = new Paint();
    private int frameCounter=0;
    /**
     * Static, so one flag covers all instances; only the symmetrical spectrum reads it, and it
     * clears the flag after skipping one frame's bars.
     */
    public static boolean skipFrame=false;

    public VisualizerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
    public VisualizerView(final Context context, final AttributeSet attrs,final int defStyle) {
        super(context, attrs,defStyle);
    }
    /**
     * Sets the data to built-in {@link android.media.audiofx.Visualizer#getWaveForm(byte[])} data format
     *
     * @param bytes 8-bit waveform
     */
    public final void setWaveform(final byte[] bytes) {
        // The array is kept as passed; the styles only read it.
        this.waveform = bytes;
        invalidate();
    }
    @Override
    protected void onDraw(final Canvas canvas) {
    	
    	// Cleared while a frame is drawn and set again afterwards, including when a style returns
    	// early.
    	PlayerScreen2Activity.visualizerActive=false;
    	String visType=MusicUtils.getVisualizationType();    
    	synchronized (canvas) {
    		// Wrapped back to 0 at the end of the frame once above 8, so between frames it stays
    		// within 0 to 8.
    		frameCounter++;
    		System.gc();
        	super.onDraw(canvas);
    		// A fresh Paint each frame drops the shader and stroke width that the previous style
    		// left on it.
    		paint = new Paint();

        	// Keys are compared exactly, spelling included; a value that matches none leaves only
        	// the image drawn by super.onDraw, and OscilloscopeLines draws the bar style.
        	if (visType.equals("SpectrumAnalyzerSimmetrical")) {
            	drawSpectrumSymmetrical(canvas);
        	}	

        	if (visType.equals("SpectrumAnalyzerDefault")) {
            	drawSpectrumDefault(canvas);
        	}	

        	if (visType.equals("OscilloscopeDefault")) {
            	drawOscilloscopeDefault(canvas);
        	}

        	if (visType.equals("OscilloscopeSimmetrical")) {
            	drawOscilloscopeSymmetrical(canvas);
        	}        	

        	if (visType.equals("OscilloscopeDots")) {
            	drawOscilloscopeDots(canvas);
        	}    	

        	if (visType.equals("OscilloscopeLines")) { 
            	drawOscilloscopeBars(canvas);
        	}  
    		if (frameCounter > 8)frameCounter = 0;    		    		
    	}
        PlayerScreen2Activity.visualizerActive=true;
    }

    
    private void drawSpectrumSymmetrical(Canvas canvas)
    {
        if (waveform == null) {
        return;
    }
    	
        // Bars grow both ways from the vertical centre, so each half gets half the height, split
        // into 32 steps.
        int graphHeight=getHeight()/2;
    	int resolution=graphHeight/32;
    	
    	// Any step of 2 or less becomes 2, so stripe rows built with height resolution - 1 are at
    	// least one pixel tall.
    	if (resolution-1<=1)
    	{
    		resolution=2;
    	}
    	
    	List lines=new ArrayList();

        for (int i = 0; i < waveform.length; i++)
        {
        	// Takes every 25th sample and skips index 0: a 1024-byte waveform gives samples 25,
        	// 50, ... 1000, so 40 bars.
        	if ((i % 25)==0)
        	{
        		if (i>=25) 
        		{

	        	int level;
	        	// Both branches yield 128 - |b|: byte -128 gives 0, byte 0 gives 128, and -100 or
	        	// 100 both give 28.
	        	if (waveform[i]<0) {
	        		level=128-Math.abs(waveform[i]);    		        	        		
	        	} else 
	        	{
	        		level=waveform[i]-128;
	        		level=Math.abs(level);
	        	}
        		
        		// Scales to the half height and rounds down to a whole step: half height 200 with
        		// step 6 turns level 28 into 43 and then into 42.
        		lines.add(Integer.valueOf(level*graphHeight/128/resolution*resolution));
        		}
            
        	}
        }
        
        bounds.set(0, 0, getWidth(), getHeight());
        // Refilled with zeros whenever it holds fewer entries than there are bars; levelHistory
        // below is filled only while it is empty.
        if (peakLevels.size()<lines.size())
        {
        	for (int i = 0; i < lines.size(); i++) 
        	{
        		peakLevels.put(i, 0);	
        	}
        	
        }
        
        if (levelHistory.size()==0)
        {
        	for (int i = 0; i < lines.size(); i++) 
        	{
        		levelHistory.put(i, 0);	
        	}
        	
        }
        
        // Each bar gets an equal slot, and the waveform needs more than 25 samples or this divides
        // by zero. Width 400 with 40 bars gives a slot of 10, a bar of 8 and a 1-pixel gap on each
        // side.
        int lineWidth=getWidth()/lines.size();
        int barWidth = (int)((lineWidth) *(0.8));
        
        int barSpace = (lineWidth - barWidth)/2;
        
        if (barWidth<=0) barWidth=1;	
      
        // White rows resolution - 1 tall, one every resolution pixels on a transparent ground;
        // used through a shader, they make the bars look segmented.
        if (gradientBitmap==null)
        {            
            gradientBitmap = Bitmap.createBitmap(barWidth, getHeight()<=0?1:getHeight(), Bitmap.Config.ARGB_4444);
            
        	int rowHeight=resolution-1; 
        	Bitmap rowBitmap=Bitmap.createBitmap(barWidth, rowHeight, Bitmap.Config.ARGB_4444);
            

            Canvas rowCanvas = new Canvas(rowBitmap);
            rowCanvas.drawColor(Color.WHITE);        
            
            	paint.setAntiAlias(true);

            Canvas gCanvas = new Canvas(gradientBitmap);
            gCanvas.drawColor(Color.TRANSPARENT);      
            for (int i = 0; i < 128; i++) 
            {
            	gCanvas.drawBitmap(rowBitmap,0,resolution*i, new  Paint());
			}
        }
                
        
        // Returning here skips only the bars; the image drawn by super.onDraw stays.
        if (skipFrame) 
        {
        	skipFrame=false;
			return;
		}
        
        paint.setAntiAlias(false);
        
        // Starts one slot to the left, so the first += lands at barSpace.
        int x=-lineWidth+barSpace;
        
        for (int i = 0; i < lines.size(); i++) 
        {
            x+=lineWidth;
	        int h=(Integer)lines.get(i);
	        if (h<0) h=0;	        
	        
	        int left=x;
	        int right=x+barWidth;
	        
	        // With barWidth kept at 1 or more, these leave left and right unchanged.
	        left=Math.min(right, left);
	        right=Math.max(right, x);
	                
	        // levelHistory jumps up to a taller bar at once and otherwise sinks by one step per
	        // frame, which gives the falling marker.
	        if ((Integer)(levelHistory.get(i))<h)
	        {
	        	levelHistory.put(i, h);	        	
	        }

	        if ((Integer)(levelHistory.get(i))>h)
	        {
	        	levelHistory.put(i, (Integer)(levelHistory.get(i))-resolution);	        	
	        }
	        if ((Integer)(peakLevels.get(i))<h)
	        {
	        	peakLevels.put(i, h);	        	
	        }	        
	        if ((Integer)(peakLevels.get(i))>h)
	        {
	        	peakLevels.put(i, (Integer)(peakLevels.get(i))-(2*resolution));	        	
	        }	        

	        BitmapShader shader;
	        shader = new BitmapShader(gradientBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
	        Paint peakPaint=new Paint();	        	
	        peakPaint.setColor(Color.rgb(243, 177, 132));

	        
	        
	        peakLevels.put(i, (Integer)levelHistory.get(i));
	        paint.setColor(Color.argb(255, 0, 0, 0));
	        paint.setShader(shader);
	        // The upper bar spans from graphHeight - h down to the centre and is filled through
	        // the striped shader; the marker is a one-step band at the falling level.
	        canvas.drawRect(left, graphHeight-h, right, graphHeight, paint);	        
	        paint.setColor(Color.rgb(243, 177, 132));
	        canvas.drawRect(left, graphHeight-(Integer)levelHistory.get(i), right, graphHeight-((Integer)levelHistory.get(i)+resolution), peakPaint);
	        paint.setColor(Color.rgb(0, 0, 0));
	        paint.setShader(shader);	        
	        // Mirror image below the centre: the bar reaches graphHeight + h, and the marker sits
	        // the same distance down.
	        canvas.drawRect(left, graphHeight, right, graphHeight+h, paint);	        
	        canvas.drawRect(left, graphHeight+(Integer)levelHistory.get(i), right, graphHeight+(Integer)levelHistory.get(i)+resolution, peakPaint);
	        
	        paint.setStrokeWidth(2f);
	        paint.setColor(Color.WHITE);
	        // A white centre line over the bars, drawn again with each bar.
	        canvas.drawLine(0, graphHeight, getWidth(), graphHeight, paint);

	        
		}
        
    }
    
    private void drawSpectrumDefault(Canvas canvas)
    {    	
        if (waveform == null) {
        return;
    }
    	
        // Bars rise from the bottom edge across the full height, in 64 steps.
        int graphHeight=getHeight();
    	int resolution=graphHeight/64;
    	
    	if (resolution-1<=1)
    	{
    		resolution=2;
    	}
    	
    	graphHeight=getHeight(); 
    	
    	List lines=new ArrayList();

        for (int i = 0; i < waveform.length; i++)
        {
        	if ((i % 25)==0)
        	{
        		if (i>=25) 
        		{

	        	int level;
	        	if (waveform[i]<0) {
	        		level=128-Math.abs(waveform[i]);    		        	        		
	        	} else 
	        	{
	        		level=waveform[i]-128;
	        		level=Math.abs(level);
	        	}
        		
        		lines.add(Integer.valueOf(level*graphHeight/128/resolution*resolution));
        		}
            
        	}
        }
        
        bounds.set(0, 0, getWidth(), getHeight());
        if (peakLevels.size()<lines.size())
        {
        	for (int i = 0; i < lines.size(); i++) 
        	{
        		peakLevels.put(i, 0);	
        	}
        	
        }
        
        if (levelHistory.size()==0)
        {
        	for (int i = 0; i < lines.size(); i++) 
        	{
        		levelHistory.put(i, 0);	
        	}
        	
        }
        
        int lineWidth=getWidth()/lines.size();
        int barWidth = (int)((lineWidth) *(0.8));
        
        int barSpace = (lineWidth - barWidth)/2;
        
        Bitmap rowBitmap;
        if (gradientBitmap==null)
        {            
            // Reuses gradientBitmap with its stripe spacing if the symmetrical style already built
            // it; when built here it covers 256 rows.
            gradientBitmap = Bitmap.createBitmap(barWidth, getHeight(), Bitmap.Config.ARGB_4444);
            
        	if (resolution-1<=1)resolution=2;
        	rowBitmap=Bitmap.createBitmap(barWidth, resolution-1, Bitmap.Config.ARGB_4444);
            

            Canvas rowCanvas = new Canvas(rowBitmap);
            rowCanvas.drawColor(Color.WHITE);        
            

            Canvas gCanvas = new Canvas(gradientBitmap);
            gCanvas.drawColor(Color.TRANSPARENT);      
            for (int i = 0; i < 256; i++) 
            {
            	gCanvas.drawBitmap(rowBitmap,0,resolution*i, new  Paint());
			}
        }
                
        
        int x=-lineWidth+barSpace;
        
        for (int i = 0; i < lines.size(); i++) 
        {
            x+=lineWidth;
	        int h=(Integer)lines.get(i);
	        if (h<0) h=0;	        
	        
	        int left=x;
	        int right=x+barWidth;
	        
	        left=Math.min(right, left);
	        right=Math.max(right, x);
	                
	        if ((Integer)(levelHistory.get(i))<h)
	        {
	        	levelHistory.put(i, h);	        	
	        }

	        if ((Integer)(levelHistory.get(i))>h)
	        {
	        	levelHistory.put(i, (Integer)(levelHistory.get(i))-resolution);	        	
	        }
	        
	        BitmapShader shader;
	        // CLAMP extends the bitmap's edge column past barWidth; because each stripe row is one
	        // colour across, bars further right keep the stripes.
	        shader = new BitmapShader(gradientBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
	        Paint peakPaint=new Paint();	        	
	        peakPaint.setColor(Color.rgb(243, 177, 132));

	        
	        if ((Integer)(peakLevels.get(i))<h)
	        {
	        	peakLevels.put(i, h);	        	
	        }	        
	        if ((Integer)(peakLevels.get(i))>h)
	        {
	        	peakLevels.put(i, (Integer)(peakLevels.get(i))-(2*resolution));	        	
	        }	        
	        
	        
	        paint.setColor(Color.rgb(0, 0, 0));
	        paint.setShader(shader);
	        // The bar rises h pixels from the bottom, then the marker band is drawn at the falling
	        // level.
	        canvas.drawRect(left, getHeight()-h, right, getHeight(), paint);	        
	        paint.setColor(Color.RED);
	        peakPaint.setColor(Color.rgb(243, 177, 132));
	        canvas.drawRect(left, getHeight()-(Integer)levelHistory.get(i), right, getHeight()-((Integer)levelHistory.get(i)+resolution), peakPaint);

		}

    }
    private void drawOscilloscopeDefault(Canvas canvas) {
        if (waveform != null) {
            // Reallocated only when too small, and reused otherwise.
            if (linePoints == null || linePoints.length < waveform.length * 4) {
                linePoints = new float[waveform.length * 4];
            }

            bounds.set(0, 0, getWidth(), getHeight());

            // (byte)(b + 128) recentres the sample on zero: at height 400, byte -128 maps to y
            // 200, byte -64 to 300 and byte 0 to 0. All the arithmetic is integer, so x and y are
            // whole pixels.
            for (int i = 0; i < waveform.length - 1; i++) {
                linePoints[i * 4] = bounds.width() * i / (waveform.length - 1);
                linePoints[i * 4 + 1] = (bounds.height()) / 2
                        + ((byte) (waveform[i] + 128)) * (bounds.height() / 2) / 128;                
                linePoints[i * 4 + 2] = bounds.width() * (i + 1) / (waveform.length - 1);
                linePoints[i * 4 + 3] = (bounds.height()) / 2
                        + ((byte) (waveform[i + 1] + 128)) * (bounds.height() / 2) / 128;                
            }
            paint.setColor(Color.rgb(243, 177, 132));

            canvas.drawLines(linePoints, paint);
        }
    }    
    
    private void drawOscilloscopeSymmetrical(Canvas canvas) {
        if (waveform != null) {
            if (linePoints == null || linePoints.length < waveform.length * 4) {
                linePoints = new float[waveform.length * 4];
            }
            bounds.set(0, 0, getWidth(), getHeight());

            for (int i = 0; i < waveform.length - 1; i++) {
                linePoints[i * 4] = bounds.width() * i / (waveform.length - 1);
                // The upper trace is centred at a quarter of the height and swings by a quarter of
                // the height.
                linePoints[i * 4 + 1] = (bounds.height() / 4)
                        + ((byte) (waveform[i] + 128)) * (bounds.height() / 4) / 128;                
                linePoints[i * 4 + 2] = bounds.width() * (i + 1) / (waveform.length - 1);
                linePoints[i * 4 + 3] = (bounds.height() / 4)
                        + ((byte) (waveform[i + 1] + 128)) * (bounds.height() / 4) / 128;                
            }
        
		 for (int i = 0; i < waveform.length - 1; i++) {
                linePoints[i * 4] = bounds.width() * i / (waveform.length - 1);
                linePoints[i * 4 + 1] = (bounds.height() / 4)
                        + ((byte) (waveform[i] + 128)) * (bounds.height() / 4) / 128;                
                linePoints[i * 4 + 2] = bounds.width() * (i + 1) / (waveform.length - 1);
                linePoints[i * 4 + 3] = (bounds.height() / 4)
                        + ((byte) (waveform[i + 1] + 128)) * (bounds.height() / 4) / 128;                
            }

            paint.setColor(Color.rgb(243, 177, 132));

            canvas.drawLines(linePoints, paint);

        // mirrored copy in the lower half
        for (int i = 0; i < waveform.length - 1; i++) {
                linePoints[i * 4] = bounds.width() * i / (waveform.length - 1);
                // 128 - b reverses the sign: at height 400, byte -64 lands at y 150 above and y
                // 250 below, 50 pixels to either side of centres 100 and 300.
                linePoints[i * 4 + 1] = bounds.height() / 2 + (bounds.height() / 4)
                        + ((byte) (128 - waveform[i])) * (bounds.height() / 4) / 128;                
                linePoints[i * 4 + 2] = bounds.width() * (i + 1) / (waveform.length - 1);
                linePoints[i * 4 + 3] = bounds.height() / 2 + (bounds.height() / 4)
                        + ((byte) (128 - waveform[i + 1])) * (bounds.height() / 4) / 128;                
            }
            paint.setColor(Color.rgb(243, 177, 132));

            canvas.drawLines(linePoints, paint);            
     }
    }
    
    private void drawOscilloscopeDots(Canvas canvas) {
        
    	if (waveform != null) {
            if (linePoints == null || linePoints.length < waveform.length * 4) {
                linePoints = new float[waveform.length * 4];
            }

            bounds.set(0, 0, getWidth(), getHeight());

            for (int i = 0; i < waveform.length - 1; i++) {
                // Same points as the default oscilloscope; each inner sample ends one segment and
                // starts the next, so it is plotted twice.
                linePoints[i * 4] = bounds.width() * i / (waveform.length - 1);
                linePoints[i * 4 + 1] = (bounds.height()) / 2
                        + ((byte) (waveform[i] + 128)) * (bounds.height() / 2) / 128;                
                linePoints[i * 4 + 2] = bounds.width() * (i + 1) / (waveform.length - 1);
                linePoints[i * 4 + 3] = (bounds.height()) / 2
                        + ((byte) (waveform[i + 1] + 128)) * (bounds.height() / 2) / 128;                
            }
            paint.setColor(Color.rgb(243, 177, 132));
            // 4-pixel points; the new Paint made at the next frame resets this width.
            paint.setStrokeWidth(4f);
            
            canvas.drawPoints(linePoints, paint);
        }

    }    
    
    private void drawOscilloscopeBars(Canvas canvas) {
        
    	if (waveform != null) {
            // Filled with zeros once, two entries per sample.
            if (dotHistory.size()==0)
            {
            	for (int i = 0; i < waveform.length*2; i++) 
            	{
            		dotHistory.put(i, 0);	
            	}
                
            }

            if (lineHistory.size()==0)
            {
            	for (int i = 0; i < waveform.length*2; i++) 
            	{
            		lineHistory.put(i, 0);	
            	}
                
            }

            
            if (waveform != null) {

                bounds.set(0, 0, getWidth(), getHeight());

                int barThickness=bounds.width()/2;
                    	
                for (int i = 0; i < waveform.length - 1; i++) {
                	// Same y as the default oscilloscope, e.g. byte -64 at height 400 gives 300.
                	int newY=((bounds.height()) / 2)
                            + ((byte) (waveform[i] + 128)) * ((bounds.height()) / 2) / 128;                
                    
                	int left=bounds.width() * i / (waveform.length - 1);
                    int right=bounds.width() * (i+1) / (waveform.length - 1);
                                        
                    // Each sample becomes a white bar one slot wide, running from its y to the
                    // horizontal centre, so it lies above or below the centre by sign.
                    int top=Math.min(newY, getHeight()/2);
                    int bottom=Math.max(newY, getHeight()/2);
                    
                    paint.setAlpha(255);
                    paint.setColor(Color.WHITE);
                    canvas.drawRect(left,top, right, bottom, paint);
                	
                    
                }
                            
            }

        }
    }    
    
}
