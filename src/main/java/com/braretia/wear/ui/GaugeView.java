/*
 * Custom view that draws a circular gauge: a gray track arc, a colored progress arc in proportion
 * to value over maxValue, and the label and unit text centered inside. setValues stores new values
 * and invalidates the view. onDraw derives the padding from the view's bounds and calls draw,
 * which lays out a square rectangle before drawGauge paints.
 */
package com.braretia.wear.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class GaugeView extends View {

	private String label = "";
	private String unit = "";
	private float value;
	private float maxValue;
	/**
	 * Default arc color, kept when setArcColor is never called.
	 */
	int arcColor = ThemeColors.coralRed;
	
	//title
	private Paint textPaint = new Paint();
	private Paint subTextPaint;
	
	private Paint centerPaint;
	private Paint progressPaint;
	private Paint trackPaint;

	public GaugeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(0xffffffff);

		subTextPaint = new Paint();
		subTextPaint.setAntiAlias(true);
		subTextPaint.setStyle(Paint.Style.FILL);
		subTextPaint.setTextAlign(Paint.Align.CENTER);

		centerPaint = new Paint();
		centerPaint.setAntiAlias(true);
		centerPaint.setStyle(Paint.Style.FILL);
		centerPaint.setColor(ThemeColors.darkGray);

		progressPaint = new Paint();
		progressPaint.setAntiAlias(true);
		progressPaint.setStyle(Paint.Style.STROKE);

		trackPaint = new Paint();
		trackPaint.setAntiAlias(true);
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setColor(ThemeColors.darkGray);
		
	}	
	
	private final void drawGauge(Canvas c, float size, RectF rect, int width, int height, float shadowsize) {
				
		float textSize = size / 3.0f;
		
		textPaint.setColor(0xffffffff);
		textPaint.setTextSize(textSize);				
		
		// The track starts at 135 degrees and sweeps 270, which leaves a 90-degree gap at the
		// bottom of the circle.
		c.drawArc(rect,  135, 270, false, trackPaint);
		
		progressPaint.setColor(arcColor);
		progressPaint.setStrokeWidth(shadowsize);
		
		// With no positive maximum, the progress arc is skipped. Otherwise its sweep is 270 times
		// value over maxValue; for example, 30 of 60 gives 135 degrees.
		if(maxValue > 0)
			c.drawArc(rect,  135, 270.0f*value/maxValue, false, progressPaint);
		
		c.drawText(label, width/2, height/2 + textSize/3f, textPaint);
		// The unit line is drawn in the arc color at a quarter of the label's text size, lower
		// inside the circle.
		textPaint.setTextSize(textSize/4.0f);
		
		textPaint.setColor(arcColor);
		c.drawText(unit.toUpperCase(), width/2, height/2 + textSize/1.0f, textPaint);
	}
	
	private int measureDimension(int measureSpec) {
        // An UNSPECIFIED measure spec falls back to 50 pixels; EXACTLY and AT_MOST both take the
        // offered size.
        int result = 50;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY || specMode == MeasureSpec.AT_MOST) {
            result = specSize;
        }

        return result;
    }
	
	
	public void setValues(float value, float maxValue, String label, String unit) {

		this.value = value;
		this.maxValue = maxValue;
		// Raising maxValue to value keeps the progress sweep at or below 270 degrees.
		if(this.value > this.maxValue)
			this.maxValue = value;
		
		this.label = label;
		this.unit = unit;

		invalidate();
	}
	
	public void setArcColor(int color)
    {
        this.arcColor = color;
    }
		
	public void draw(int w, int h, Canvas c, float padding) {
	
		// Worked example for a 320 by 320 view: onDraw passes padding 16 and shadowsize is 8.
		// effectiveSize is then 288 and circleSize 280, the rectangle spans 20 to 300 on both
		// axes, and the text size is about 93.
		float shadowsize = (Math.min(w,h)/40);
		
		float effectiveSize = Math.min(h-padding*2f,w-padding*2f);
		
		RectF rect = new RectF();
		float circleSize = effectiveSize - 1f*shadowsize;

		float centerX = ((float)(w - (circleSize)))/2f;
		float centerY = ((float)(h - (circleSize)))/2f;
		rect.bottom = centerY+circleSize;
		rect.top = centerY;
		rect.left = centerX;
		rect.right = centerX+circleSize;
		
		textPaint.clearShadowLayer();
		progressPaint.clearShadowLayer();

		trackPaint.setStrokeWidth(shadowsize/2f);

		drawGauge(c, circleSize, rect, w, h, shadowsize);
			
	}
	
	@Override
	protected void onDraw(Canvas c) {
		
		int w = getWidth(); 	
		int h = getHeight(); 	
		
		int padding = Math.min(w,h)/20;
		
		draw(w, h, c, padding);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = measureDimension(widthMeasureSpec);
        int height = measureDimension(heightMeasureSpec);

        setMeasuredDimension(width, height);
	}
}
