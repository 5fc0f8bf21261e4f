/*
 * Draws a small status indicator in one of four styles, chosen on each draw: a white pause symbol,
 * a colored circle, four equal segments lit by a percentage, or four rising bars lit by a signal
 * level. update stores the state and redraws, and setLevels supplies the color table. Nothing is
 * drawn until that table is set. Paused takes precedence over circle mode, which takes precedence
 * over both bar styles.
 */
package com.braretia.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SignalView extends View {

	/**
	 * levelColors[0] is the unlit color, and the other entries color lit segments.
	 */
	private int[] levelColors;
	private float scale;
	private boolean paused = false;
	private Paint paint;

	private int signalLevel;
	private int colorIndex;
	private boolean warning;
	private boolean error;
	private boolean circleMode;
	private int percent;
	private boolean percentMode;

	public SignalView(Context context,AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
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
	 * Paused overrides every other style until it is cleared.
	 */
	public void setPaused(boolean enabled) {
		this.paused = enabled;
		this.invalidate();
	}

	/**
	 * Nothing is redrawn here; the new table is used from the next draw.
	 */
	public void setLevels(int[] color,float fullScale) {
		this.levelColors = color;
		this.scale = fullScale;
	}

	/**
	 * It always returns true after storing the state and requesting a redraw.
	 */
	public boolean update(int level,int color,boolean err,boolean warn,boolean showFull,int perc,boolean showPerc) {
		warning = warn;
		error = err;
		circleMode = showFull;
		percent = perc;
		percentMode = showPerc;
		signalLevel = level;
		colorIndex = color;
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		if (levelColors != null) {
			if (paused) {
				// The pause symbol is two white bars, each a third of the width, with a quarter of
				// the height left above and below.
				float pixels = height / 4.0f;
				float thirds = width / 3.0f;
				paint.setColor(Color.WHITE);
				canvas.drawRect(0, pixels, thirds, height-pixels, paint);
				canvas.drawRect(2.0f*thirds, pixels, (3.0f*thirds)-1, height-pixels, paint);
			} else if (circleMode) {
				// Warning takes priority over error, and green shows only when neither is set.
				if (warning)
					paint.setColor(Color.YELLOW);
				else if (error)
					paint.setColor(Color.RED);
				else
					paint.setColor(Color.GREEN);
				canvas.drawCircle(width / 2, height / 2, height / 2, paint);
			} else {
				if (percentMode) {
					float segWidth = (float) width / 4.0f;
					for (int xy = 0;xy < 4;xy++) {
						// The lit color comes from scaling percent to the table size, capped at
						// the last entry; with 5 colors and percent 70 the index is 3, and
						// segments 0 to 2 light because their thresholds 12, 37 and 62 are at most
						// 70 while 87 is not.
						int level = (levelColors.length * percent) / 100;
						if (level > levelColors.length-1) level = levelColors.length - 1;
						if (percent >= (((xy * 25))+12)) {
							paint.setColor(levelColors[level]);
						} else {
							paint.setColor(levelColors[0]);
						}
						canvas.drawRect(xy * segWidth, 0, ((xy + 1) * segWidth)-1, height, paint);
					}
				} else {
					float barHeight = (float) height / 4.0f;
					float segWidth = (float) width / 4.0f;
					for (int xy = 0;xy < 4;xy++) {
						// Bar xy lights once the level reaches 25 * xy + 12, and each bar is a
						// quarter of the view height taller than the one before, so a level of 40
						// lights the two shortest bars.
						if (signalLevel >= (((xy * 25))+12)) {
							paint.setColor(levelColors[colorIndex]);
						} else {
							paint.setColor(levelColors[0]);
						}
						canvas.drawRect(xy * segWidth, height - ((float) (xy + 1) * barHeight), ((xy + 1) * segWidth)-1, height, paint);
					}
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = measureDimension(widthMeasureSpec);
		int height = measureDimension(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}
}
