/*
 * Draws a horizontal bar: a track fills the whole view, and a value rectangle grows from the left
 * edge to value / maxValue of the view width. setValue stores the value and redraws, and maxValue
 * starts at 100.
 */
package com.braretia.android.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class MetricBar extends View {

	private Paint backgroundPaint, valuePaint;

	/**
	 * Both fields are public, so callers can change maxValue directly, and onDraw reads both on
	 * every draw.
	 */
	public float value,maxValue;
	
	private float density;

	public MetricBar(Context context,AttributeSet attrs) {
		super(context, attrs);
		// With the default 0 to 100 scale, setValue(40) on a 300 px wide view fills 120 px.
		maxValue = 100.0f;

		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		density = metrics.density;

		backgroundPaint = new Paint();
		backgroundPaint.setAntiAlias(true);
		backgroundPaint.setStyle(Paint.Style.FILL);
		backgroundPaint.setColor(ChartColors.GREY_MID);

		valuePaint = new Paint();
		valuePaint.setAntiAlias(true);
		valuePaint.setStyle(Paint.Style.FILL);
		valuePaint.setColor(ChartColors.BLUE);
	}

	private int measureDimension(int measureSpec) {
		int result;
		int specMode = MeasureSpec.getMode(measureSpec);
		int xpandSpecSize = MeasureSpec.getSize(measureSpec);
		switch (specMode) {
		case MeasureSpec.AT_MOST:
		case MeasureSpec.EXACTLY:
			result = xpandSpecSize;
			break;
		case MeasureSpec.UNSPECIFIED:
		default:
			result = 50;
		}
		return result;
	}

	public void setValue(double v) {
		this.value = (float) v;
		invalidate();
	}

	/**
	 * A color change shows only on the next redraw, since no invalidate is issued here.
	 */
	public void setValueColor(int c) {
		this.valuePaint.setColor(c);
	}

	public void setTrackColor(int c) {
		this.backgroundPaint.setColor(c);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		int right = 0 + getWidth();
		int bottom = 0 + getHeight();
		// The length is capped at the full width, so a value above maxValue draws a full bar.
		float pixels = ((float)value/(float)maxValue) * (float)right;
		if (pixels > right) pixels = (float)right;
		// The track is drawn first and the value rectangle on top of it.
		canvas.drawRect(new RectF(0,0,right, bottom), backgroundPaint);
		canvas.drawRect(new RectF(0,0,pixels, bottom), valuePaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = measureDimension(widthMeasureSpec);
		int height = measureDimension(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

}
