/*
 * Draws a vertical bar split into equal steps, fills the range between two step indices, and
 * labels both ends. initialize sets the step count, the formatter and the unit. updateGeometry
 * runs from onMeasure and from both index setters and lays out one rectangle per step, each rising
 * from the bottom of the bar area to that step's level. onDraw paints the full grey bar, then the
 * range split down the middle into a pale left half and a strong right half, then the labels and
 * an axis line on the right edge. initialize must run before the first draw because onDraw calls
 * the formatter.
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

import com.braretia.android.workout.point.PlanPoint;

public class IntervalView extends View {

	public static final int colorPalePaleGreen = Color.parseColor("#A3F06C");
	public static final int colorGreen = Color.parseColor("#5DE100");
	public static final int colorSalmon = Color.parseColor("#FF7A73");
	public static final int colorRed = Color.parseColor("#FF0D00");
	public static final int colorPaleYellow = Color.parseColor("#FFFC73");
	public static final int colorYellow = Color.parseColor("#FFFA00");
	public static final int colorForestGreen = Color.parseColor("#2A9A1B");
	public static final int colorDarkRed = Color.parseColor("#A61000");

	/**
	 * segments[i] spans from the bottom of the bar area up to level i + 1, so the last entry is
	 * the whole bar; the array holds 20 entries until initialize replaces it.
	 */
	private RectF[] segments = new RectF[20];
	int paddingLeft;
	int paddingBottom;
	int paddingTop;
	public int barAreaHeight;
	public int viewHeight;
	private int viewWidth;
	private int barWidth;
	float labelOffset;
	private float density;

	PlanPoint formatter;
	int unit;
	/**
	 * This is the pixel height of one step, barAreaHeight divided by the step count.
	 */
	public float segmentHeight;
	/**
	 * startIndex is the upper level of the filled range and endIndex the lower one, and an
	 * endIndex of 0 makes the range reach the bottom of the bar area.
	 */
	public int startIndex;
	public int endIndex;

	private Paint barPaint;
	private Paint axisPaint;
	private Paint textPaint;
	private Paint fillPaint;

	public IntervalView(Context context,AttributeSet attrs) {
		super(context, attrs);

		// updateGeometry recomputes these paddings and uses 80 dp rather than 70 dp for the
		// bottom.
		paddingLeft = (int) (10 * density);
		paddingBottom = (int) (70 * density);
		paddingTop = (int) (20 * density);
		labelOffset = viewHeight - (density * 32);

		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		density = metrics.density;

		barPaint = new Paint();
		barPaint.setAntiAlias(true);
		barPaint.setStyle(Paint.Style.FILL);
		barPaint.setStrokeWidth(density * 5.0f);
		barPaint.setColor(Color.DKGRAY);
		barPaint.setStrokeCap(Paint.Cap.ROUND);
		barPaint.setShadowLayer(1,1,1,Color.GRAY);

		axisPaint = new Paint();
		axisPaint.setAntiAlias(true);
		axisPaint.setColor(Color.DKGRAY);
		axisPaint.setShadowLayer(1,1,1,Color.GRAY);

		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(colorForestGreen);

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Paint.Style.STROKE);
		textPaint.setTextSize(14 * density);
		textPaint.setShadowLayer(2, 1, 1, Color.BLACK);
		textPaint.setColor(Color.WHITE);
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
	 * A negative index is ignored; a valid one lays out the steps again from the current size and
	 * redraws.
	 */
	public void setStartIndex(int value) {
		if (value >= 0) {
			this.startIndex = value;
			updateGeometry(getHeight(),getWidth());
			invalidate();
		}
	}

	/**
	 * Example for a 500 px tall view at density 1 with 20 steps: paddings of 20 and 80 leave
	 * barAreaHeight 400 and segmentHeight 20, so segments[0] runs from y 400 to 420 and
	 * segments[19] from y 20 to 420.
	 */
	protected void updateGeometry(int height,int width) {
		setBackgroundColor(0);
		paddingLeft = (int) (10 * density);
		paddingBottom = (int) (80 * density);
		paddingTop = (int) (20 * density);
		viewWidth = width;
		barWidth = viewWidth-paddingLeft;
		barAreaHeight = height - paddingBottom-paddingTop;
		viewHeight = height;
		labelOffset = viewHeight - (32 * density);
		segmentHeight = ((float) barAreaHeight) / segments.length;
		for (int n = 0; n < segments.length; n++) {
			float segTop = (float) (n+1) * (float) segmentHeight;
			segments[n] = new RectF(paddingLeft, barAreaHeight+paddingTop-segTop, barWidth, height-paddingBottom);
		}
	}

	/**
	 * The step array is replaced with n empty slots that stay null until updateGeometry runs, and
	 * onDraw needs n to be at least 1.
	 */
	public void initialize(int n,PlanPoint fmt, int u) {
		segments = new RectF[n];
		this.formatter = fmt;
		this.unit = u;
	}

	/**
	 * Callers must keep endIndex at or below the step count, because onDraw reads
	 * segments[endIndex - 1].
	 */
	public void setEndIndex(int value) {
		if (value >= 0) {
			this.endIndex = value;
			updateGeometry(getHeight(),getWidth());
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// The corner radius is a fifteenth of the bar width and is used for both the track and the
		// fill.
		int rx = barWidth / 15;
		int ry = barWidth / 15;
		canvas.drawRoundRect(segments[segments.length-1], rx, ry, barPaint);
		// The range is filled only when startIndex names an existing step; an endIndex of 0 falls
		// back to the bottom of segments[0].
		if ((startIndex > 0) && (startIndex <= segments.length)) {
			// This gradient is vertical, from the view bottom to the top, so the color reflects
			// height rather than the size of the range.
			LinearGradient gradient1 = new LinearGradient(
					0.0f,
					viewHeight,
					0.0f,
				    0.0f,
					 new int[] {colorPalePaleGreen,colorPaleYellow,colorSalmon},
					new float[] {0.0f, 0.7f, 1.0f},
					Shader.TileMode.MIRROR);
			fillPaint.setShader(gradient1);

			canvas.save();
			// Clipping to the left half lets the same rectangle, drawn again under the right-half
			// clip, show two tones.
			canvas.clipRect(0, 0, viewWidth/2, viewHeight);
			if ((startIndex > 0) && (startIndex <= segments.length)) {
				RectF seg = new RectF();
				seg.right = segments[startIndex-1].right;
				seg.top = segments[startIndex-1].top;
				if (endIndex >= 1) {
					seg.bottom = segments[endIndex-1].top;
				} else {
					seg.bottom = segments[0].bottom;
				}
				seg.left = segments[startIndex-1].left;
				canvas.drawRoundRect(seg, ry, ry, fillPaint);
			}
			canvas.restore();

			LinearGradient gradient2 = new LinearGradient(
					0.0f,
					viewHeight,
					0.0f,
				    0.0f,
					 new int[] {colorGreen,colorYellow,colorRed},
					 new float[] {0.0f,0.7f,1.0f},
					 Shader.TileMode.MIRROR);
			fillPaint.setShader(gradient2);

			canvas.save();
			canvas.clipRect(viewWidth/2, 0, viewWidth, viewHeight);
			if ((startIndex > 0) && (startIndex <= segments.length)) {
				RectF seg = new RectF();
				seg.right = segments[startIndex-1].right;
				seg.top = segments[startIndex-1].top;
				if (endIndex >= 1) {
					seg.bottom = segments[endIndex-1].top;
				} else {
					seg.bottom = segments[0].bottom;
				}
				seg.left = segments[startIndex-1].left;
				canvas.drawRoundRect(seg, ry, ry, fillPaint);
			}
			canvas.restore();
		}
		textPaint.setTextAlign(Paint.Align.CENTER);
		// The start label sits 4 dp above its level and the end label 12 dp below its level, both
		// centred at half the bar width.
		canvas.drawText(this.formatter.formatValueWithUnit(startIndex, unit), barWidth/2, paddingTop+barAreaHeight-(startIndex * segmentHeight)-(4 * density), textPaint);
		canvas.drawText(this.formatter.formatValueWithUnit(endIndex, unit), barWidth/2, paddingTop+barAreaHeight-(endIndex * segmentHeight)+(12 * density), textPaint);
		textPaint.setTextAlign(Paint.Align.RIGHT);
		canvas.save();
		// A 270-degree rotation maps a rotated point (x, y) to screen (y, -x), so the
		// right-aligned unit label ends at the right edge at the bottom of the bar area and reads
		// upward through the bottom padding.
		canvas.rotate(270.0f);
		canvas.drawText(formatter.formatValue(unit), -barAreaHeight-paddingTop, viewWidth, textPaint);
		canvas.restore();
		// The axis line runs the full height of the view along its right edge.
		canvas.drawLine(viewWidth,viewHeight,viewWidth,0, axisPaint);
	}

	/**
	 * Height is passed first, to match the parameter order of updateGeometry.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = measureDimension(widthMeasureSpec);
		int height = measureDimension(heightMeasureSpec);
		setMeasuredDimension(width, height);
		updateGeometry(height,width);
	}
	
}
