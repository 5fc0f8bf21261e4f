/*
 * Draws a filled line graph of an int series, scaled to the view. setValues stores the series and
 * its maximum. onDraw turns them into a stroke path and a closed fill path that share the same
 * points. Both paths are built on the first draw that has at least two values, and the stored
 * paths are reused on every later draw.
 */
package com.braretia.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class SparkLineChart extends View {
    
    private Paint linePaint;
    private Paint fillPaint;
    private Paint backgroundPaint;
    /**
     * Starts empty, so onDraw draws nothing until setValues supplies two or more points.
     */
    protected int[] values = new int[0];
    public float maxValue = 0;
    private float density;
    
    float scale = 1;
    
    Path path;
    Path fillPath;


    public SparkLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);

        density = context.getResources().getDisplayMetrics().density;

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(ChartColors.BLUE);
        linePaint.setStrokeWidth(1.0f * density);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(ChartColors.BLUE);
        fillPaint.setAlpha(100);
        
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.BLACK);
        backgroundPaint.setAlpha(80); 

    }

    /**
     * Takes the parent's size for EXACTLY and AT_MOST specs and falls back to 50 pixels when the
     * spec is UNSPECIFIED.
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
    
    public void setValues(int[] values){
        this.values = values;        
        // maxValue starts at 1, so a series that is all zeros or all negative still gives a
        // nonzero divisor for the scale in onDraw.
        maxValue = 1;
    	for (int i = 0; i < values.length; i++) {
            maxValue = Math.max(maxValue, values[i]);
    	}
    	invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (path == null && values.length > 1) {
            path = new Path();
            fillPath = new Path();
            
            // Points are spread evenly, with the first at x = 0 and the last at the right edge.
            // With a width of 300 and 4 values the spacing is 100, giving x = 0, 100, 200 and 300.
            float barWidth = (float) getWidth() / (values.length -1);
            int height = getHeight();
            
            // This is pixels per unit of value. With height 100 and maxValue 50 the scale is 2, so
            // a value of 25 is drawn at y = 100 - 50 = 50.
            scale = (float) height / maxValue;
            
            // The fill outline starts at the bottom-left corner and follows the same points as the
            // line. It then drops to the bottom-right corner and closes, so the area under the
            // line is what gets filled.
            fillPath.moveTo(0, height);
            
            for (int i = 0; i < values.length; i++) {
                if (i == 0) {
                    path.moveTo(i * barWidth, height - values[i] * scale);
                }
            	else {
                    path.lineTo(i * barWidth, height - values[i] * scale);                    
                }

                fillPath.lineTo(i * barWidth, height - values[i] * scale);
            }

            fillPath.lineTo(getWidth(), height);
            fillPath.close();
        }
 
        if (path != null && fillPath != null) {        
            canvas.drawPath(path, linePaint);
            canvas.drawPath(fillPath, fillPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureSize(widthMeasureSpec);
        int height = measureSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
