/*
 * Fills five stacked heart-rate bands whose boundaries come from a HeartRateZones object. Each
 * boundary is labelled with its BPM value, and the zone names are spaced evenly down the view.
 * setZones must run before the first draw, because onDraw reads the colour array and the rates it
 * stores. The band edges are recomputed from the current size on every draw.
 */
package com.braretia.android.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.braretia.android.manager.HeartRateZones;
import com.braretia.geo.model.NumberFormatter;

/**
 * View that draws the heart rate zones as coloured bands with their BPM limits.
 */
public class ZoneView extends View {
	
	private Paint fillPaint;
	private Paint labelPaint;
	
	private float bottomRate;
	private float topRate;
	private Paint textPaint;
	
	
	private int topY;
	private int zone5Y;
	private int zone4Y;
	private int zone3Y;
	private int zone2Y;
	private int bottomY;
	
	private float rateZone5;

	private float rateZone4;

	private float rateZone3;

	private float rateZone2;

	/**
	 * Indexed 1 to 5 from the lowest band up. Index 0 is never read, but the array still needs at
	 * least six entries.
	 */
	private int[] zoneColors;

	private Resources resources;

	/**
	 * Multiplier for text sizes and text offsets; setZones applies it to both text paints.
	 */
	private float scale;

	public ZoneView(Context context, AttributeSet attrs) {
		
		super(context, attrs);

		this.resources = context.getResources();
		
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);
		
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Paint.Style.FILL);		
		textPaint.setTextSize(15);
		textPaint.setColor(Color.WHITE);
		textPaint.setShadowLayer(2.0f, 2.0f, 2.0f, Color.BLACK);
		

		labelPaint = new Paint();
		labelPaint.setAntiAlias(true);
		labelPaint.setStyle(Paint.Style.FILL);		
		labelPaint.setTextAlign(Paint.Align.CENTER);
		labelPaint.setTextSize(15);
		labelPaint.setColor(Color.WHITE);
		labelPaint.setShadowLayer(2.0f, 2.0f, 2.0f, Color.BLACK);
		labelPaint.setFakeBoldText(true);

		
		attrs.getStyleAttribute();
		
		
	}

	/**
	 * Specs that are neither EXACTLY nor AT_MOST fall back to 50 pixels.
	 */
	private int measureSize(int measureSpec) {
		int result = 50;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY || specMode == MeasureSpec.AT_MOST) {
			result = specSize;
		} else {
			result = 50;
		}
		return result;
	}
		
	/**
	 * Maps hr50 to the bottom edge and maxHr to the top edge; hr60 through hr90 become the four
	 * inner boundaries.
	 */
	public void setZones(int[] zoneColors, HeartRateZones zones, float scale) {
		this.zoneColors = zoneColors;
		this.scale = scale;
		
		labelPaint.setTextSize(15*scale);
		textPaint.setTextSize(15*scale);

		
		bottomRate = zones.hr50;
		rateZone2 = zones.hr60;
		rateZone3 = zones.hr70;
		rateZone4 = zones.hr80;
		rateZone5 = zones.hr90; 
		topRate = zones.maxHr; 
		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		canvas.drawColor(Color.WHITE);
		
		int width = getWidth();
		int height = getHeight();
		
		// Holds pixels per BPM. Example: height 500 with bottom 100 and top 200 gives 5, so a 120
		// BPM boundary sits at y = 500 - 100 = 400.
		float ratePerPixel = height / (topRate - bottomRate);
		// height is an int, so the division by 5 truncates before widening to float. The name
		// labels use this even spacing, not the BPM boundaries.
		float rateInterval = height / 5;
		float labelOffset = rateInterval/2;
		
		bottomY = height;
		zone2Y = height - (int)((rateZone2-bottomRate) * ratePerPixel);
		zone3Y = height - (int)((rateZone3-bottomRate) * ratePerPixel);
		zone4Y = height - (int)((rateZone4-bottomRate) * ratePerPixel);
		zone5Y = height - (int)((rateZone5-bottomRate) * ratePerPixel);
		topY = 0;
		
		// Bands are filled from bottom to top, each between two boundaries; the last one reaches
		// up to y = 0.
		fillPaint.setColor(zoneColors[1]);
		canvas.drawRect(0, zone2Y, width, bottomY, fillPaint);
		
		fillPaint.setColor(zoneColors[2]);
		canvas.drawRect(0, zone3Y, width, zone2Y, fillPaint);
		
		fillPaint.setColor(zoneColors[3]);
		canvas.drawRect(0, zone4Y, width, zone3Y, fillPaint);
		
		fillPaint.setColor(zoneColors[4]);
		canvas.drawRect(0, zone5Y, width, zone4Y, fillPaint);

		fillPaint.setColor(zoneColors[5]);
		canvas.drawRect(0, topY, width, zone5Y, fillPaint);
		
		int w2 = width/2;
		
		// The bottom label sits 6 scaled pixels above the bottom edge, and each inner label sits 5
		// scaled pixels below its boundary. The top label's baseline is twice the truncated 6
		// scaled pixels.
		canvas.drawText(NumberFormatter.formatFixed(bottomRate, 0) + "BPM", (int)(5*scale), bottomY- (int)(6*scale), textPaint);
		
		
		canvas.drawText(NumberFormatter.formatFixed(rateZone2, 0) + "BPM", (int)(5*scale), zone2Y + (int)(5*scale), textPaint);
		
		canvas.drawText(NumberFormatter.formatFixed(rateZone3, 0) + "BPM", (int)(5*scale), zone3Y + (int)(5*scale), textPaint);
		
		canvas.drawText(NumberFormatter.formatFixed(rateZone4, 0) + "BPM", (int)(5*scale), zone4Y + (int)(5*scale), textPaint);
		
		canvas.drawText(NumberFormatter.formatFixed(rateZone5, 0) + "BPM", (int)(5*scale), zone5Y + (int)(5*scale), textPaint);
		
		canvas.drawText(NumberFormatter.formatFixed(topRate, 0) + "BPM", (int)(5*scale), (int)(6*scale) * 2, textPaint);
		
		// The loop starts at 1, so entry 0 of zoneNameResIds gets no label. Name i is centred in
		// the i-th fifth counted from the bottom, at height - (i - 1) * fifth - fifth / 2.
		for (int i = 1; i < HeartRateZones.zoneNameResIds.length; i++) {
			canvas.drawText(resources.getString(HeartRateZones.zoneNameResIds[i]), w2,(height - (i-1)*rateInterval - labelOffset), labelPaint);
		}
		
		

	}

	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = measureSize(widthMeasureSpec);
		int height = measureSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}
}
