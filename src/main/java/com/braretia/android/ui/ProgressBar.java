/*
 * Draws a rounded progress bar with a large centred label, showing progress against maxValue and
 * optionally a secondary value. setProgress stores every input and redraws, and onDraw turns them
 * into pixel lengths from the current size. Without a secondary value the bar is a green-to-red
 * gradient. With one, a blue bar shows the secondary length behind a narrower progress bar, which
 * is green when ahead of it and red when behind. Each fill is drawn twice, under top-half and
 * bottom-half clips, so the upper half is paler than the lower.
 */
package com.braretia.android.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class ProgressBar extends View {
	
	public static final int colorBlue = Color.parseColor("#33B5E5");
	public static final int colorPalePaleGreen = Color.parseColor("#A3F06C");
	public static final int colorGreen = Color.parseColor("#5DE100");
	public static final int colorSalmon = Color.parseColor("#FF7A73");
	public static final int colorRed = Color.parseColor("#FF0D00");
	public static final int colorPaleYellow = Color.parseColor("#FFFC73");
	public static final int colorYellow = Color.parseColor("#FFFA00");

	/**
	 * These are raw amounts, and onDraw divides both progress values by maxValue.
	 */
	public float progress,secondaryProgress,maxValue;
	String label;
	/**
	 * When true, the progress bar keeps the ahead colors even when it is shorter than the
	 * secondary bar.
	 */
	boolean inverted;
	private float density;

	private Paint trackPaint;
	private Paint gradientPaint;
	private Paint fillPaint;
	private Paint textPaint;
	
	public ProgressBar(Context context,AttributeSet attrs) {
		super(context, attrs);

		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		density = metrics.density;

		trackPaint = new Paint();
		trackPaint.setAntiAlias(true);
		trackPaint.setStyle(Paint.Style.FILL);
		trackPaint.setColor(Color.GRAY);
		trackPaint.setStrokeCap(Paint.Cap.ROUND);
		trackPaint.setShadowLayer(1,1,1,Color.LTGRAY);

		gradientPaint = new Paint();
		gradientPaint.setAntiAlias(true);
		gradientPaint.setStyle(Paint.Style.FILL);

		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(colorBlue);

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Paint.Style.STROKE);
		textPaint.setTextSize(30 * density);
		textPaint.setShadowLayer(2, 1, 1, Color.BLACK);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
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

	/**
	 * The long inputs are stored as floats, the label is drawn as given, and a null label draws no
	 * text.
	 */
	public void setProgress(String lbl,long v,long m,long p,boolean inv) {
		inverted = inv;
		progress = v;
		secondaryProgress = p;
		maxValue = m;
		label = lbl;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// width and height are the view size less twice a 1 dp padding, and they serve as the
		// right and bottom edges.
		int padding = (int) (1 * density);
		int width = getWidth()-(padding*2);
		int height = getHeight()-(padding*2);
		int sp = (int) (5 * density);
		int sph = getHeight()-sp;
		// Example: width 200, progress 30 and maxValue 120 give per 0.25 and pixels 50.
		float per = progress / maxValue;
		float sper = secondaryProgress / maxValue;
		float pixels = width * per;
		float spixels = width * sper;
		// This is both the corner radius and the shortest visible fill, a tenth of the height,
		// computed with integer division before the float conversion.
		float xpixels = height/10;
		if (pixels > width) pixels = width;
		if (spixels > width) spixels = width;
		RectF bounds = new RectF(padding,padding,width,height);
		// A nonzero fill shorter than the corner radius is stretched to that radius so it still
		// shows as a rounded stub.
		if (pixels > 0) {
			if (pixels < xpixels) pixels = xpixels;
		}
		if (spixels > 0) {
			if (spixels < xpixels) spixels = xpixels;
		}
		RectF track = new RectF(padding,padding,pixels,height);
		// With a secondary value, the progress bar is inset 5 dp at top and bottom so the blue
		// secondary bar shows around it.
		if (spixels > 0) track = new RectF(padding,sp,pixels,sph);
		canvas.drawRoundRect(bounds, xpixels, xpixels, trackPaint);
		if (spixels > 0) {
			canvas.drawRoundRect(new RectF(padding,padding,spixels,height), xpixels, xpixels, fillPaint);
			// Clearing the shader lets the flat ahead or behind colors apply, with the pale shade
			// used for the top half.
			gradientPaint.setShader(null);
			if ((pixels >= spixels) || inverted)
				gradientPaint.setColor(colorPalePaleGreen);
			else
				gradientPaint.setColor(colorSalmon);
			canvas.save();
			canvas.clipRect(padding,padding,width,height/2);
			canvas.drawRoundRect(track, xpixels, xpixels, gradientPaint);
			canvas.restore();
			if ((pixels >= spixels) || inverted)
				gradientPaint.setColor(colorGreen);
			else
				gradientPaint.setColor(colorRed);
			canvas.save();
			canvas.clipRect(padding,height/2,width,height);
			canvas.drawRoundRect(track, xpixels, xpixels, gradientPaint);
			canvas.restore();
		} else {
			// A diagonal gradient across the bar goes from pale green to salmon for the top half
			// and from green to red for the bottom half, so a longer fill reaches redder colors.
			LinearGradient gradient1 = new LinearGradient(
					padding,
					padding,
					width,
				    height,
				    new int[] {colorPalePaleGreen,colorSalmon},
				    new float[] {0.0f,1.0f},
				    Shader.TileMode.MIRROR);
			gradientPaint.setShader(gradient1);
			canvas.save();
			canvas.clipRect(padding,padding,width,height/2);
			canvas.drawRoundRect(track, xpixels, xpixels, gradientPaint);
			canvas.restore();
			LinearGradient gradient2 = new LinearGradient(
					padding,
					padding,
					width,
					height,
					new int[] {colorGreen,colorRed},
					new float[] {0.0f,1.0f},
					Shader.TileMode.MIRROR);
			gradientPaint.setShader(gradient2);
			canvas.save();
			canvas.clipRect(padding,height/2,width,height);
			canvas.drawRoundRect(track, xpixels, xpixels, gradientPaint);
			canvas.restore();
		}
		// The text size is two thirds of the height and the baseline is 1.1 times that, so a
		// height of 60 gives size 40 at y 44.
		float px = height / 1.5f;
		textPaint.setTextSize(px);
		if (label != null) canvas.drawText(label, width / 2, px*1.1f, textPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = measureDimension(widthMeasureSpec);
		int height = measureDimension(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

}
