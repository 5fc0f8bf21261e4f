/*
 * Draws a ring of ten dots around the centre and a set of four rising bars inside it. setSegment
 * chooses which dots take palette[colorIndex] while the rest are grey, and adds
 * colorIndex+spanLength degrees to the ring's rotation on every call. progress decides how many
 * bars use palette[colorIndex] rather than palette[0]. onDraw reads palette without a check, so
 * setPalette has to be called before the first draw. onMeasure makes the view square.
 */
package com.braretia.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ArcView extends View {
    
    private Paint arcPaint;
    private Paint secondaryPaint;
    /**
     * Indexed by colorIndex and by 0, so it needs at least colorIndex+1 entries.
     */
    private int[] palette;
    private float paletteScale;
    
    int colorIndex = 0;
    int startIndex = 0;
    int spanLength = 0;
    /**
     * Degrees added on every setSegment call and never reset, so repeated calls keep turning the
     * ring.
     */
    float rotation = 0;
    int progress = 0;

    public ArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true); // 更平滑的边缘
        arcPaint.setStyle(Paint.Style.FILL);
        
        secondaryPaint = new Paint();
        secondaryPaint.setAntiAlias(true); // 更平滑的边缘
        secondaryPaint.setStyle(Paint.Style.FILL);
        
        attrs.getStyleAttribute();
    }

    /**
     * Converts degrees to radians; 90 gives pi/2.
     */
    protected final static double toRadians(double angle) {
        return Math.PI * 2f * (double) angle / 360f;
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
     * Angle 0 points along +x, and because screen y grows downward, increasing angles move
     * clockwise. Example: centre (100,100), r 50 and angle 90 give (100,150). The offsets are
     * truncated to int before the centre is added.
     */
    public static Point pointOnCircle(double angle, Point o, double r) {
        // Convert the angle given to radians
        double angleInRad = toRadians(angle);
       
        // Create a point for our position
        Point p = new Point();
        
        // Populate x,y of the position
        p.x = (int)(r * Math.cos(angleInRad)) + o.x;
        p.y = (int)(r * Math.sin(angleInRad)) + o.y;
        
        return p;
    }
    
    
    /**
     * spanLength is capped at 10, the number of dots, before it is stored and added to the
     * rotation.
     */
    public void setSegment(int colorIndex, int spanLength, int startIndex, int progress) {
        if (spanLength>10) {
            spanLength = 10;
        }
        this.startIndex = startIndex;
        this.colorIndex = colorIndex;
        this.spanLength = spanLength;
        this.progress = progress;
        rotation += (colorIndex+spanLength);
        invalidate();
    }
    
    public void setPalette(int[] palette, float paletteScale) {
        this.palette = palette;
        this.paletteScale = paletteScale;
    }

    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0x00);
        
        // Dot radius is width/9, and the ring radius leaves room for one dot, so the outer dots
        // touch the edge. Example: width 180 gives dots of radius 20 on a ring of radius 70.
        int pointRadius = getWidth()/9;
        
        Point p = new Point();
        p.x = getWidth()/2;
        p.y = getHeight()/2;
        
        int radius = getWidth()/2-pointRadius;
        
        double step = 360.0 / 10;
        for (int i=0; i<10; i++) {
            Point point = pointOnCircle(step*i+rotation, p, radius);
            
            RectF rectF = new RectF(point.x - pointRadius, point.y - pointRadius, point.x + pointRadius, point.y + pointRadius);
            // The range is inclusive at both ends and adds colorIndex as well as spanLength.
            // Example: startIndex 2, colorIndex 1 and span 3 colour dots 2 through 6.
            if (i>=this.startIndex && i<=(this.startIndex+this.colorIndex+this.spanLength)) {
                arcPaint.setColor(palette[colorIndex]);
            } else {
                arcPaint.setColor(Color.GRAY);
            }
            canvas.drawArc(rectF, 0f, 360f, true, arcPaint);
        }
        
        // The bars sit in a box inset by three dot radii. Each bar is a quarter of the box width,
        // and bar i is (i+1)/4 of the box height, aligned at the bottom. The right edge is pulled
        // in 1 px to leave a gap.
        int off = pointRadius*3;
        int containerWidth = getWidth()-off*2;
        int containerHeight = getHeight()-off*2;
        float barHeight = containerHeight / 4f;
        float barWidth = containerWidth / 4f;
        
        for (int i=0; i<4; i++) {
            // The thresholds are 12, 37, 62 and 87, so progress 50 colours the first two bars.
            if (this.progress>=(12+i*25)) {
                arcPaint.setColor(palette[colorIndex]);
            } else {
                arcPaint.setColor(palette[0]);
            }
            float left = off+i*barWidth;
            float right = off+(i+1)*barWidth-1;
            float top = off+(containerHeight-(i+1)*barHeight);
            float bottom = off+containerHeight;
            RectF rectF = new RectF(left, top, right, bottom);
            canvas.drawRect(rectF, arcPaint);
        }
        
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureSize(widthMeasureSpec);
        int height = measureSize(heightMeasureSpec);
        // Uses the smaller measured side for both dimensions so the ring stays circular.
        int result = Math.min(width, height);
        setMeasuredDimension(result, result);
    }
}
