/*
 * Draws a gauge arc. A grey 110-degree track starts at the left (180 degrees) and runs clockwise,
 * and a fill arc covers value / maxValue of those 110 degrees. onMeasure sizes the view and calls
 * updateGeometry, which builds the arc oval and the gradient shader. setValues stores a reading,
 * recomputes the angles and invalidates, and onDraw paints from that shared state. In plain mode
 * the fill uses one horizontal gradient. In zoned mode the fill is cut at five threshold angles
 * taken from HeartRateZones, and each band gets its own color.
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

import com.braretia.android.PreferenceStore;
import com.braretia.android.manager.HeartRateZones;

public class GaugeView extends View {
	
	public static final int colorPalePaleGreen = Color.parseColor("#A3F06C");
	public static final int colorGreen = Color.parseColor("#5DE100");
	public static final int colorSalmon = Color.parseColor("#FF7A73");
	public static final int colorRed = Color.parseColor("#FF0D00");
	public static final int colorPaleYellow = Color.parseColor("#FFFC73");
	public static final int colorYellow = Color.parseColor("#FFFA00");
	public static final int colorBlue = Color.parseColor("#0B5FA4");

	public static final int colorBrightGreen = Color.parseColor("#00CB00");
	public static final int colorLemonYellow = Color.parseColor("#FEF800");
	public static final int colorOrange = Color.parseColor("#FEA800");
	public static final int colorDarkOrange = Color.parseColor("#FE6400");
	public static final int colorCrimson = Color.parseColor("#FC0006");

	public static final int colorForestGreen = Color.parseColor("#2A9A1B");
	public static final int colorDarkRed = Color.parseColor("#A61000");

	/**
	 * These hold the reading after any zoned shift; onDraw compares value with the shifted
	 * thresholds, and maxValue is raised to value when a reading exceeds it.
	 */
	private volatile float value, maxValue;
	private volatile int arcBottom;

	private int viewWidth;
	private volatile int innerWidth, innerRight;
	/**
	 * Each angle is the offset in degrees from the 180-degree start at which a zone begins, from
	 * zone1Angle for hr90 down to zone5Angle for hr50; setValues refreshes them only in zoned
	 * mode.
	 */
	int zone1Angle, zone2Angle, zone3Angle, zone4Angle, zone5Angle;
	/**
	 * This is the fill length in degrees, where 110 means value equals maxValue.
	 */
	int sweepAngle;
	/**
	 * It picks between the zoned bands and the gradient fill, and setValues applies the 30 shift
	 * only to values passed while it is true.
	 */
	public volatile boolean zoned;

	private RectF arcBounds;

	/**
	 * The shader is built in updateGeometry and stays null until the first measure pass.
	 */
	Shader gradientShader = null;
	private float density;
	
	private Paint trackPaint;
	private Paint gradientPaint;
	private Paint blueZonePaint;
	private Paint greenZonePaint;
	private Paint yellowZonePaint;
	private Paint orangeZonePaint;
	private Paint darkOrangeZonePaint;
    private Paint redZonePaint;
	private Paint textPaint;

	/**
	 * Every threshold held here is already lowered by 30, as done in loadThresholds.
	 */
	private HeartRateZones thresholds;

	public GaugeView(Context context,AttributeSet attrs) {
		super(context, attrs);

		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Density converts dp to pixels for stroke widths, padding and text size, and it must be
		// set before applyPaintStyle runs below.
		density = metrics.density;

		//Background track paints:
		trackPaint = new Paint();
		trackPaint.setColor(Color.DKGRAY);
		trackPaint.setShadowLayer(1, 1, 1, Color.GRAY);
		applyPaintStyle(trackPaint);

		gradientPaint = new Paint();
		gradientPaint.setColor(colorForestGreen);
		applyPaintStyle(gradientPaint);

		// Paints for zones (simple colors)
		blueZonePaint = new Paint();
		blueZonePaint.setColor(colorBlue);
		applyPaintStyle(blueZonePaint);

		greenZonePaint = new Paint();
		greenZonePaint.setColor(colorBrightGreen);
		applyPaintStyle(greenZonePaint);

		yellowZonePaint = new Paint();
		yellowZonePaint.setColor(colorLemonYellow);
		applyPaintStyle(yellowZonePaint);

		orangeZonePaint = new Paint();
		orangeZonePaint.setColor(colorOrange);
		applyPaintStyle(orangeZonePaint);

		darkOrangeZonePaint = new Paint();
		darkOrangeZonePaint.setColor(colorDarkOrange);
		applyPaintStyle(darkOrangeZonePaint);

		redZonePaint = new Paint();
		redZonePaint.setColor(colorCrimson);
		applyPaintStyle(redZonePaint);

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Paint.Style.STROKE);
		textPaint.setTextSize(14 * density);
		textPaint.setShadowLayer(2, 1, 1, Color.BLACK);
		textPaint.setColor(Color.WHITE);

		// Thresholds are read from stored preferences when the view is built; calling
		// loadThresholds again picks up later changes.
		loadThresholds(context);
	}
	
	/**
	 * AT_MOST and EXACTLY both take the offered size, so the gauge fills whatever space it is
	 * given, while UNSPECIFIED falls back to 50 px.
	 */
	private int measureDimension(int measureSpec) {
		int result;
		int specMode = MeasureSpec.getMode(measureSpec);
		int xpandSpecSize = MeasureSpec.getSize(measureSpec);

		switch (specMode) {
		case MeasureSpec.AT_MOST:
			//Fall through
		case MeasureSpec.EXACTLY:
			result = xpandSpecSize;
			break;

		case MeasureSpec.UNSPECIFIED:
			//Fall through
		default:
			result = 50;
			break;
		}

		return result;
	}

	/**
	 * The track and every fill paint share this style, so all arcs are 20 dp strokes that lie
	 * exactly on top of one another.
	 */
	private void applyPaintStyle(Paint paint) {
		paint.setStrokeWidth(20 * density);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
	}
	
	/**
	 * Example in zoned mode with value 150 and maxValue 190: the shift gives 120 and 160, so
	 * sweepAngle is (int)(120 / 160 * 110) = 82, and a shifted threshold of 141 gives (int)(141 /
	 * 160 * 110) = 96.
	 */
	public void setValues(float value,float maxValue) {
		if (zoned) {
			value -= 30.0F;
			maxValue -= 30.0F;
		}
		// Angles and the redraw are refreshed only when the shifted value or maximum differs from
		// what is stored, so repeated identical readings do no work.
		boolean changed = (this.value != value) ||(this.maxValue != maxValue);
		this.value = value;
		this.maxValue = maxValue;
		if (value > maxValue) this.maxValue = value;
		if (changed) {
			if (zoned) {
				zone1Angle = (int) ((float) (thresholds.hr90) / maxValue * 110.0F);
                zone2Angle = (int) ((float) (thresholds.hr80) / maxValue * 110.0F);
                zone3Angle = (int) ((float) (thresholds.hr70) / maxValue * 110.0F);
                zone4Angle = (int) ((float) (thresholds.hr60) / maxValue * 110.0F);
                zone5Angle = (int) ((float) (thresholds.hr50) / maxValue * 110.0F);
			}
			this.sweepAngle = (int) (value / maxValue * 110.0f);
			invalidate();
		}
	}

	/**
	 * A 20 dp padding insets the oval, and its bottom sits at twice arcBottom, so only the upper
	 * part, where the 180 to 290 degree arc lies, falls inside the view; as onMeasure calls this,
	 * the first argument is the measured height and the second the measured width.
	 */
	protected void updateGeometry(int width, int height) {
		// The background is transparent so only the arcs show.
		setBackgroundColor(0);
		int padding = (int) (20 * density);
		viewWidth = width;
		arcBottom = width-padding;
		innerWidth = height - padding;
		innerRight = height;
		arcBounds = new RectF(padding,padding,(int) (innerWidth * 1.5), (arcBottom * 2));
		// The gradient runs horizontally from x = 0 to innerRight, pale green through pale yellow
		// at 70 percent to salmon, so the fill color depends on how far right the arc reaches.
		gradientShader = new LinearGradient(0.0f,0.0f,innerRight,0.0f,new int[] {colorPalePaleGreen,colorPaleYellow,colorSalmon},new float[] {0.0f,0.7f,1.0f}, Shader.TileMode.MIRROR);
	}

	/**
	 * It builds the zone thresholds from the stored age, resting and maximum heart rate and the
	 * Karvonen flag; the zone angles change only on the next setValues call that alters a value.
	 */
	public void loadThresholds(Context context) {
		thresholds = new HeartRateZones(PreferenceStore.getUserAge(context), PreferenceStore.getRestHeartRate(context),
				PreferenceStore.getMaxHeartRate(context), PreferenceStore.isUseKarvonen(context));
		// Shift thresholds by the same 30 that setValues subtracts in zoned mode
		thresholds.hr90 -= 30;
		thresholds.hr80 -= 30;
		thresholds.hr70 -= 30;
		thresholds.hr60 -= 30;
		thresholds.hr50 -= 30;
	}

	@Override
	protected void onDraw(Canvas canvas) {	
		// The full 110-degree track is drawn first so that the fill covers it from the start
		// angle.
		canvas.drawArc(arcBounds, 180f, 110f,false,trackPaint);
		if (!zoned) {
			gradientPaint.setShader(gradientShader);
			// In plain mode a single arc runs from the start angle, colored by the shader.
			canvas.drawArc(arcBounds, 180f, sweepAngle,false,gradientPaint);
		} else {
			// Each band starts at its threshold angle; the band that contains the value stops at
			// sweepAngle, and bands below it run to the next threshold's angle. For a value
			// between hr80 and hr90, dark orange spans zone2Angle to sweepAngle, and orange,
			// yellow, green and blue fill everything before it.
			if (value > thresholds.hr90) {
				canvas.drawArc(arcBounds, 180 + zone1Angle, sweepAngle-zone1Angle,false,redZonePaint); // Red zone
			}
			if (value > thresholds.hr80) {
				if (value < thresholds.hr90)
					canvas.drawArc(arcBounds, 180+zone2Angle, sweepAngle-zone2Angle,false,darkOrangeZonePaint); // Dark orange zone
				else
					canvas.drawArc(arcBounds, 180+zone2Angle, zone1Angle-zone2Angle,false,darkOrangeZonePaint); // Dark orange zone
			}
			if (value > thresholds.hr70) {
				if (value < thresholds.hr80) {
					canvas.drawArc(arcBounds, 180 + zone3Angle, sweepAngle - zone3Angle, false, orangeZonePaint); // Orange zone
				} else {
					canvas.drawArc(arcBounds, 180 + zone3Angle, zone2Angle - zone3Angle, false, orangeZonePaint); // Orange zone
				}
			}
			if (value > thresholds.hr60) {
				if (value < thresholds.hr70) {
					canvas.drawArc(arcBounds, 180+zone4Angle, sweepAngle-zone4Angle,false,yellowZonePaint); // Yellow zone
				} else {
					canvas.drawArc(arcBounds, 180+zone4Angle, zone3Angle-zone4Angle,false,yellowZonePaint); // Yellow zone
				}
			}
			if (value > thresholds.hr50) {
				if (value < thresholds.hr60)
					canvas.drawArc(arcBounds, 180+zone5Angle, sweepAngle-zone5Angle,false,greenZonePaint); // Green zone
				else
					canvas.drawArc(arcBounds, 180+zone5Angle, zone4Angle-zone5Angle,false,greenZonePaint); // Green zone
			}

			// Blue covers the start up to zone5Angle, or up to sweepAngle while the value is still
			// below hr50, and a value of zero or less draws no blue.
			if (value > 0) {
				if (value < thresholds.hr50)
					canvas.drawArc(arcBounds, 180f, sweepAngle, false, blueZonePaint); // Blue zone
				else
					canvas.drawArc(arcBounds, 180f, zone5Angle, false, blueZonePaint); // Blue zone
			}
		}
	}

	/**
	 * It sizes the view and at once rebuilds the arc geometry for the new size, and onDraw relies
	 * on that geometry.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = measureDimension(widthMeasureSpec);
		int height = measureDimension(heightMeasureSpec);
		setMeasuredDimension(width, height);
		updateGeometry(height, width);
	}
}
