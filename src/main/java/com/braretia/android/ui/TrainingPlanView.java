/*
 * Draws a vertical gauge made of equal-height steps: a grey rounded track, a two-tone target band
 * between lowerBound and upperBound, and a progress bar from the bottom up to progress. The bar's
 * colour depends on whether progress lies inside the band and on whether the Formatter plan uses
 * distance. setTrainingPlan sets the step count and the formatter, and layout computes one
 * rectangle per step from the view size. The setters store values in step units and invalidate the
 * view. onDraw paints only after layout has set ready and a plan is present.
 */
package com.braretia.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.braretia.android.workout.point.Formatter;

public class TrainingPlanView extends View {

	private float density;

	private Paint barPaint;

	public static final int BLUE_LIGHT = Color.parseColor("#33B5E5");
	public static final int BLUE_DARK = Color.parseColor("#0099CC");
	public static final int GREEN_LIGHT = Color.parseColor("#A3F06C");
	public static final int GREEN_DARK = Color.parseColor("#5DE100");
	public static final int RED_LIGHT = Color.parseColor("#FF7A73");
	public static final int RED_DARK = Color.parseColor("#FF0D00");
	public static final int YELLOW_LIGHT = Color.parseColor("#FFFC73");
	public static final int YELLOW_DARK = Color.parseColor("#FFFA00");

	public static final int GREEN_DEEP = Color.parseColor("#2A9A1B");
	public static final int RED_DEEP = Color.parseColor("#A61000");

	private Paint fillPaint;
	private Paint fillPaintAlt;
	private Paint axisPaint;

	private Paint textPaint;
	private Paint markerPaint;

	/**
	 * One rectangle per step, with index 0 at the bottom. Each one spans from its own top edge
	 * down to the plot bottom, so segments[k - 1].top is the y of value k. setTrainingPlan
	 * replaces this array with one of the requested length.
	 */
	private RectF[] segments = new RectF[20];
	public float segmentHeight;

	private int plotRight;
	private int plotWidth;
	public int plotHeight;
	public int viewWidth;
	int leftPadding = (int) (10 * density);
	int bottomPadding = (int) (30 * density);
	int topPadding = (int) (20 * density);

	/**
	 * False while layout rebuilds the rectangles; onDraw skips everything until it is true.
	 */
	boolean ready = false;

	public int upperBound;
	public int lowerBound;
	public int progress;
	String currentLabel;

	float labelX = (viewWidth) - (32 * density);
	String upperLabel = "";
	String lowerLabel = "";

	String axisLabel;
	Formatter plan;
	int planIndex;

	public TrainingPlanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;

		barPaint = new Paint();
		barPaint.setAntiAlias(true);
		barPaint.setStyle(Paint.Style.FILL);
		barPaint.setStrokeWidth(5.0f * density);
		barPaint.setColor(Color.DKGRAY);
		barPaint.setStrokeCap(Paint.Cap.ROUND);
		barPaint.setShadowLayer(1.0f, 1.0f, 1.0f, Color.GRAY);

		axisPaint = new Paint();
		axisPaint.setAntiAlias(true);
		axisPaint.setColor(Color.DKGRAY);
		axisPaint.setShadowLayer(1.0f, 1.0f, 1.0f, Color.GRAY);

		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(BLUE_LIGHT);

		fillPaintAlt = new Paint();
		fillPaintAlt.setAntiAlias(true);
		fillPaintAlt.setStyle(Paint.Style.FILL);
		fillPaintAlt.setColor(BLUE_DARK);

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Paint.Style.STROKE);
		textPaint.setTextSize(14 * density);
		textPaint.setShadowLayer(2.0f, 1.0f, 1.0f, Color.BLACK);
		textPaint.setColor(Color.WHITE);

		markerPaint = new Paint();
		markerPaint.setAntiAlias(true);
		markerPaint.setStyle(Paint.Style.STROKE);
		markerPaint.setTextSize(20 * density);
		markerPaint.setShadowLayer(2.0f, 1.0f, 1.0f, Color.BLACK);
		markerPaint.setColor(Color.WHITE);
		markerPaint.setTextAlign(Paint.Align.CENTER);

	}

	/**
	 * Fills the span between step values bottom and top. The span runs from the top edge of step
	 * top down to the top edge of step bottom, or down to the plot bottom when bottom is below 1.
	 * The same rounded rectangle is drawn twice, clipped to the left and right halves of the
	 * plotWidth argument, so each half gets its own paint. margin insets both sides, and a top of
	 * 0 or above the step count draws nothing. Example: with 20 steps, bottom 5 and top 12 fill
	 * from segments[11].top to segments[4].top.
	 */
	private static void drawSegment(Canvas canvas, RectF[] segments,
			int bottom, int top, int plotHeight, int plotWidth, int r,
			Paint fillLeft, Paint fillRight, int margin) {
		if (top <= 0 || top > segments.length) {
			return;
		}

		// left half
		canvas.save();
		canvas.clipRect(0, 0, plotWidth / 2, plotHeight);
		
		if (top > 0 && top <= segments.length) {

			RectF segment = new RectF();
			segment.right = segments[top - 1].right - margin;
			segment.top = segments[top - 1].top;
			if (bottom >= 1) {
				segment.bottom = segments[bottom - 1].top;
			} else {
				segment.bottom = segments[0].bottom;
			}
			segment.left = segments[top - 1].left + margin;

			canvas.drawRoundRect(segment, r, r, fillLeft);
		}

		// right half
		canvas.restore();
		canvas.save();
		canvas.clipRect(plotWidth / 2, 0, plotWidth, plotHeight);

		if (top > 0 && top <= segments.length) {

			RectF segment = new RectF();
			segment.right = segments[top - 1].right - margin;
			segment.top = segments[top - 1].top;
			if (bottom >= 1) {
				segment.bottom = segments[bottom - 1].top;
			} else {
				segment.bottom = segments[0].bottom;
			}
			segment.left = segments[top - 1].left + margin;

			canvas.drawRoundRect(segment, r, r, fillRight);
		}

		canvas.restore();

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
	 * Moves the upper edge of the target band, not progress. It refreshes that edge's formatted
	 * label only when a plan is set, and it ignores negative values without redrawing.
	 */
	public void setProgress(int current) {
		if (current < 0)
			return;

		upperBound = current;
		if (plan != null) {
			upperLabel = plan.formatValueWithUnit(upperBound, planIndex);
		}

		invalidate();
	}

	/**
	 * Rebuilds the geometry for height h and width w. plotWidth excludes only the left padding,
	 * and plotHeight excludes the top and bottom padding. viewWidth receives the height h, which
	 * onDraw then uses as the clip height and the axis line length. With h = 300 at density 1,
	 * plotHeight is 300 - 50 - 5 = 245, and 20 steps give a step height of 12.25.
	 */
	protected void layout(int h, int w) {
		ready = false;
		this.setBackgroundColor(0);

		leftPadding = (int) (10 * density);
		bottomPadding = (int) (50 * density);
		topPadding = (int) (5 * density);

		plotRight = w;
		plotWidth = w - leftPadding;
		plotHeight = h - bottomPadding - topPadding;
		viewWidth = h;

		labelX = (viewWidth) - (32 * density);

		segmentHeight = (float) plotHeight / (float) segments.length;
		for (int i = 0; i < segments.length; i++) {
			float bottom = (i + 1) * segmentHeight;
			segments[i] = new RectF(leftPadding, topPadding + plotHeight
					- bottom, plotWidth, h - bottomPadding);
		}

		ready = true;
	}

	/**
	 * Call this before the bound setters if they should produce labels, because they format only
	 * when plan is non-null. It replaces the step array and lays it out at the current size.
	 * Before the view is measured that size is 0, and onMeasure lays the array out again later.
	 */
	public void setTrainingPlan(int segmentCount, Formatter plan, int planIndex) {
		segments = new RectF[segmentCount];
		this.plan = plan;
		this.planIndex = planIndex;
		if (plan != null) {
			axisLabel = plan.formatValue(planIndex);
		} else {
			axisLabel = "";
		}

		layout(getHeight(), getWidth());
	}

	/**
	 * The label is stored even when current is negative. In that case progress keeps its old value
	 * and no redraw is requested.
	 */
	public void setCurrentLabel(int current, String string) {
		this.currentLabel = string;
		if (current < 0)
			return;

		progress = current;
		invalidate();
	}

	/**
	 * Negative values are ignored. The label is reformatted only when a plan is set.
	 */
	public void setLowerBound(int lowerBound) {
		if (lowerBound < 0)
			return;
		this.lowerBound = lowerBound;
		if (plan != null) {
			lowerLabel = plan.formatValueWithUnit(this.lowerBound, planIndex);
		}

		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {

			if (ready) {
				// Both values are a fifteenth of plotWidth. The one named margin is passed as the
				// corner radius of the band and the bar, whose insets are 0 and 5 dp.
				int r = plotWidth / 15;
				int margin = plotWidth / 15;

				// The topmost rectangle spans the whole plot height, so it forms the grey track
				// behind everything else.
				canvas.drawRoundRect(segments[segments.length - 1], r, r,
						barPaint);

				if (plan != null) {

					// The colours are reset on each draw because the progress branch below
					// overwrites these same two paints.
					fillPaint.setColor(BLUE_LIGHT);
					fillPaintAlt.setColor(BLUE_DARK);
					drawSegment(canvas, segments, lowerBound, upperBound,
							viewWidth, plotRight, margin, fillPaint,
							fillPaintAlt, 0);

					textPaint.setTextAlign(Paint.Align.CENTER);
					// The lower label sits 12 dp under the lower band edge and the upper label 4
					// dp above the upper edge. Each label is hidden once progress reaches its
					// value.
					if (progress < lowerBound) {

						canvas.drawText(lowerLabel, plotWidth / 2, topPadding
								+ plotHeight - (lowerBound * segmentHeight)
								+ (12 * density), textPaint);
					}

					if (progress < upperBound) {
						canvas.drawText(upperLabel, plotWidth / 2, topPadding
								+ plotHeight - (upperBound * segmentHeight)
								- (4 * density), textPaint);
					}

					if (progress > 0) {

						// colour depends on whether the value lies between
						// the bounds and on the plan type
						if (progress >= lowerBound && progress <= upperBound) {
							// Inside the band, a distance plan is green and any other plan is red;
							// outside the band the two colours swap.
							if (plan.usesDistance()) {
								fillPaint.setColor(GREEN_LIGHT);
								fillPaintAlt.setColor(GREEN_DARK);
							} else {
								fillPaint.setColor(RED_LIGHT);
								fillPaintAlt.setColor(RED_DARK);
							}

						} else {

							if (!plan.usesDistance()) {
								fillPaint.setColor(GREEN_LIGHT);
								fillPaintAlt.setColor(GREEN_DARK);
							} else {
								fillPaint.setColor(RED_LIGHT);
								fillPaintAlt.setColor(RED_DARK);
							}
						}

						// Drawn after the band with a 5 dp inset, so the band stays visible on
						// both sides of the progress bar.
						drawSegment(canvas, segments, 0, progress, viewWidth,
								plotRight, margin, fillPaint, fillPaintAlt,
								(int) (5 * density));

						// Centred horizontally at half the bar's height, shifted 5 dp down.
						canvas.drawText(currentLabel, plotWidth / 2, topPadding
								+ plotHeight - (progress * segmentHeight * .5f)
								+ (5 * density), markerPaint);
					}

					textPaint.setTextAlign(Paint.Align.RIGHT);
					canvas.save();
					// After a 270 degree rotation, the point (x, y) lands on screen at (y, -x).
					// The anchor is therefore x = plotRight, y = topPadding + plotHeight, and the
					// right-aligned text reads upward, ending at the plot bottom.
					canvas.rotate(270);
					canvas.drawText(axisLabel, -plotHeight - topPadding,
							plotRight, textPaint);
					canvas.restore();

					// Draws the vertical axis line at x = plotRight, from y = viewWidth (which
					// layout set to the view height) up to 0.
					canvas.drawLine(plotRight, viewWidth, plotRight, 0,
							axisPaint);
				}
			}
		} catch (Exception e) {
			// Any exception during drawing is logged rather than propagated, which leaves whatever
			// was drawn before it.
			Log.e("TrainingPlanView", "draw failed", e);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = measureSize(widthMeasureSpec);
		int height = measureSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		// Recomputes the geometry on every measure pass, so the step rectangles follow the latest
		// measured size.
		layout(height, width);
	}

}
