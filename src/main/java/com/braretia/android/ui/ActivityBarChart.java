/*
 * Draws a vertical bar chart with one equal-width column per value; after a touch it highlights
 * the touched column and shows its label and sub-label in a tooltip near the top. setData stores
 * the arrays and builds the bar rectangles from the current width and height. It therefore has to
 * run after layout, and the bars are not rebuilt when the size changes. A ChartTouchForwarder is
 * installed as touch listener. Each of the six gesture callbacks runs handleTouch, which maps the
 * touch x to a column and updates the selection state, then invalidates so onDraw repaints the
 * bars and tooltip.
 */
package com.braretia.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class ActivityBarChart extends View implements GestureDetector.OnGestureListener {
    
    /**
     * Parallel arrays indexed by column; bars is rebuilt to match values. They start empty, so
     * nothing is drawn or selected before setData.
     */
    protected double[] values = new double[0];
    protected String[] labels = new String[0];
    protected String[] subLabels = new String[0];
    protected RectF[] bars = new RectF[0];
    
    /**
     * setData resets this to 1 before taking the maximum, so all-zero or negative data still gives
     * a finite scale.
     */
    private double maxValue = 0;
    private Paint barPaint;
    private Paint highlightPaint;
    private Paint labelPaint;
    private Paint subLabelPaint;
    
    GestureDetector gestureDetector;
    
    /**
     * Pixels per data unit, which is height divided by maxValue.
     */
    double scale = 1.0;
    
    /**
     * Selection state written by handleTouch and read by onDraw; the label strings are copied out
     * so onDraw does not index the arrays.
     */
    boolean selected = false;
    String selectedLabel = null;
    String selectedSubLabel = null;
    float touchX = 0;
    float tooltipOffset = 0;
    int selectedIndex = 0;
    private Paint tooltipBackgroundPaint;
    private float density;


    public ActivityBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        density = context.getResources().getDisplayMetrics().density;
        
        barPaint = new Paint();
        barPaint.setAntiAlias(true); // 更平滑的边缘
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setColor(ChartColors.BLUE);
        
        highlightPaint = new Paint();
        highlightPaint.setAntiAlias(true); // 更平滑的边缘
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setColor(ChartColors.PINK);
        
        tooltipBackgroundPaint = new Paint();
        tooltipBackgroundPaint.setAntiAlias(true); // 更平滑的边缘
        tooltipBackgroundPaint.setStyle(Paint.Style.FILL);
        tooltipBackgroundPaint.setColor(Color.BLACK);
        tooltipBackgroundPaint.setAlpha(80);
        
        labelPaint = new Paint();
        labelPaint.setAntiAlias(true); // 更平滑的边缘
        labelPaint.setStyle(Paint.Style.STROKE);
        labelPaint.setTextSize(12*density);
        labelPaint.setColor(Color.WHITE);
        
        subLabelPaint = new Paint();
        subLabelPaint.setAntiAlias(true); // 更平滑的边缘
        subLabelPaint.setStyle(Paint.Style.STROKE);
        subLabelPaint.setTextSize(12*density);
        subLabelPaint.setColor(ChartColors.BLUE);
        
        gestureDetector = new GestureDetector(context, this);
        setOnTouchListener(new ChartTouchForwarder(this));
        
    }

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
     * The column width is integer division, but x is a float, so the quotient is float. Example:
     * width 300 with 7 values gives 42 px columns, and x 100 maps to column 2. A zero column width
     * gives infinity, which casts to Integer.MAX_VALUE and fails the range check. subLabels must
     * be at least as long as labels.
     */
    private void handleTouch(MotionEvent event) {
        float x = event.getX();
        if (values.length>0) {
            
            int index = (int)(x / (getWidth()/values.length));
            if (index>=0 && index<labels.length) {
                selectedIndex  = index;
                selectedLabel = labels[index];
                selectedSubLabel = subLabels[index];
                
                // The tooltip starts 10dp left of the finger and is kept between 10dp and width
                // minus 50dp. Example at density 2 with width 600: x 10 is raised to 20, and x 590
                // (giving 570) is lowered to 500.
                touchX = x - 10*density;
                if (touchX<10*density) {
                    touchX = 10*density;
                } else if (touchX > (getWidth() - 50*density)) {
                    touchX = getWidth() - 50*density; 
                }
                tooltipOffset = 20*density;
                
                selected = true;
            }
        }
        
    }
    
    /**
     * Clears any selection, because the old index may not exist in the new data, then recomputes
     * maxValue and the bar geometry.
     */
    public void setData(double[] values, String[] labels, String[] subLabels) {
        this.selected = false;
        this.values = values;
        this.maxValue = 1;
        for (int i=0; i<values.length; i++) {
            maxValue = Math.max(maxValue, values[i]);
        }
        this.labels = labels;
        this.subLabels = subLabels;
        if (values.length>0) {
            bars = new RectF[values.length];
            
            // The gap is 2dp truncated to whole pixels, doubled when there are fewer than 15 bars,
            // and applied on both sides of each column. Example: at density 2 with 7 bars in 42 px
            // columns, the spacing is 8 and each bar is 26 px wide.
            float spacing = (int)(2*density);
            if (values.length<15) {
                spacing *= 2;
            }
            int barWidth = getWidth() / values.length;
            
            int height = getHeight();
            // A bar's top is height minus scale times its value, so the largest value reaches the
            // top edge. Example: height 200, max 50 and value 25 give a top at 100.
            scale = height/maxValue;
            
            for (int i=0; i<values.length; i++) {
                bars[i] = new RectF(i*barWidth+spacing, (float)(height - scale*values[i]), (i+1)*barWidth-spacing, height);
            }
        }
        invalidate();
    }

    @Override
    public boolean onDown(MotionEvent ev) {
        handleTouch(ev);
        invalidate();
        return true;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        if (bars.length>0) {
            for (int i=0; i<bars.length; i++) {
                // Only the selected column uses highlightPaint; all others use barPaint.
                if (i==selectedIndex && selected) {
                    canvas.drawRect(bars[i], highlightPaint);
                } else {
                    canvas.drawRect(bars[i], barPaint);
                }
            }
        }
        
        // Both tooltip boxes are drawn before the text so the text sits on top. getTextBounds
        // returns a box relative to the text baseline origin, so shifting it by touchX and the
        // baseline offsets (15dp for the label, 32dp for the sub-label) places it around the drawn
        // text, with 4dp padding.
        if (selected && selectedLabel!=null && selectedSubLabel!=null) {
            Rect textBounds = new Rect();
            
            labelPaint.getTextBounds(selectedLabel, 0, selectedLabel.length(), textBounds);
            float paddingOff = 4 * density;
            float labelOff = 15 * density;
            textBounds.top += labelOff-paddingOff;
            textBounds.bottom += labelOff+paddingOff;
            textBounds.left += touchX-paddingOff;
            textBounds.right += touchX+paddingOff;
            canvas.drawRect(textBounds, tooltipBackgroundPaint);
            
            // Reuses textBounds; getTextBounds overwrites it before the new offsets are added.
            subLabelPaint.getTextBounds(selectedSubLabel, 0, selectedSubLabel.length(), textBounds);
            float subLabelOff = 32 * density;
            textBounds.top += subLabelOff-paddingOff;
            textBounds.bottom += subLabelOff+paddingOff;
            textBounds.left += touchX-paddingOff;
            textBounds.right += touchX+paddingOff;
            canvas.drawRect(textBounds, tooltipBackgroundPaint);
            
            canvas.drawText(selectedLabel, touchX, labelOff, labelPaint);
            canvas.drawText(selectedSubLabel, touchX, subLabelOff, subLabelPaint);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent ev, float speedX, float speedY) {
        handleTouch(ev);
        invalidate();
        return true;
    }

    @Override
    public void onLongPress(MotionEvent ev) {
        handleTouch(ev);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureSize(widthMeasureSpec);
        int height = measureSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
    
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent ev, float distanceX, float distanceY) {
        // Stops the parent from taking over the gesture, so a drag that would scroll an enclosing
        // container keeps moving the selection across the chart instead.
        getParent().requestDisallowInterceptTouchEvent(true);
        handleTouch(ev);
        invalidate();
        return true;
    }

    @Override
    public void onShowPress(MotionEvent ev) {
        handleTouch(ev);
        invalidate();
    }

    @Override
    public boolean onSingleTapUp(MotionEvent ev) {
        handleTouch(ev);
        invalidate();
        return true;
    }
}
