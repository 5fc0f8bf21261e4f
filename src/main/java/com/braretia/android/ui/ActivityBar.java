/*
 * Draws a horizontal bar split into two rows over a grey background: the top row is filled in
 * proportion to targetValue/maxValue and the bottom row in proportion to secondaryValue/maxValue,
 * each capped at the view width. setValues stores both values and requests a redraw. Writing the
 * public fields directly does not redraw until something calls invalidate.
 */
package com.braretia.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ActivityBar extends View {
    
    public float targetValue;
    public float secondaryValue;
    /**
     * Divisor for both fractions, so a value equal to maxValue fills the full width.
     */
    public float maxValue = 100f;
    
    private Paint backgroundPaint;
    private Paint bottomPaint;
    private Paint topPaint;
    private float density;

    public ActivityBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        density = context.getResources().getDisplayMetrics().density;
        
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true); // 更平滑的边缘
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.parseColor("#444444"));
        
        bottomPaint = new Paint();
        bottomPaint.setAntiAlias(true); // 更平滑的边缘
        bottomPaint.setStyle(Paint.Style.FILL);
        bottomPaint.setColor(ChartColors.PINK);
        
        topPaint = new Paint();
        topPaint.setAntiAlias(true); // 更平滑的边缘
        topPaint.setStyle(Paint.Style.FILL);
        topPaint.setColor(ChartColors.BLUE);
    }
    
    /**
     * EXACTLY and AT_MOST both take the offered size; UNSPECIFIED falls back to 50 px.
     */
    private int measureSize(int measureSpec) {
        int result = 50;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = specSize;
        }
        return result;
    }
    
    /**
     * The first argument drives the top row and the second drives the bottom row; both are
     * narrowed to float.
     */
    public void setValues(double secondary, double secondary2) {
        this.targetValue = (float) secondary;
        this.secondaryValue = (float) secondary2;
        invalidate();
    }

    protected void onDraw(Canvas canvas) {
        int targetWidth = getWidth() + 0;
        int targetHeight = getHeight() + 0;
        
        // Example: width 300, targetValue 40 and maxValue 100 give a top row 120 px wide.
        float top = targetWidth * (targetValue/maxValue);
        float bottom = targetWidth * (secondaryValue/maxValue);
        
        // Values above maxValue would draw past the view, e.g. 150 gives 450 px, which is capped
        // to 300.
        if (top>targetWidth) {
            top = targetWidth;
        }
        if (bottom>targetWidth) {
            bottom = targetWidth;
        }
        
        RectF rectF = new RectF(0, 0, targetWidth, targetHeight);
        canvas.drawRect(rectF, backgroundPaint);
        
        // Integer halving splits the rows; with height 25 the top row spans 0 to 12 and the bottom
        // row spans 12 to 25.
        rectF = new RectF(0, 0, top, targetHeight/2);
        canvas.drawRect(rectF, topPaint);
        
        rectF = new RectF(0, targetHeight/2, bottom, targetHeight);
        canvas.drawRect(rectF, bottomPaint);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureSize(widthMeasureSpec);
        int height = measureSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
