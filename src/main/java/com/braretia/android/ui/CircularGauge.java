/*
 * Draws a ring gauge made of a full circular track, a progress arc from the top sweeping value
 * times 3.6 degrees clockwise, and the value as centred text. onDraw derives padding from the
 * smaller side and passes it to draw. draw sizes the oval and stroke thickness, sets or clears the
 * shadows, and then calls drawGauge. setAppearance picks the track and progress colours and the
 * text sizing and shadow mode; it does not redraw, so its effect shows at the next draw.
 */
package com.braretia.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircularGauge extends View {
    
    private Paint trackPaint;
    private Paint centerFillPaint;
    private Paint progressPaint;
    private Paint valuePaint = new Paint();
    private Paint unitPaint;
    
    /**
     * Read as a percentage; 25 sweeps 90 degrees.
     */
    private int value = 0;
    private boolean active = false;
    /**
     * Used only for the shadow radii and offsets, and stays 0 until setAppearance sets it.
     */
    private float density;
    private boolean shadowEnabled;

    public CircularGauge(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        valuePaint.setAntiAlias(true); // 更平滑的边缘
        valuePaint.setStyle(Paint.Style.FILL);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setColor(Color.WHITE);
        valuePaint.setFakeBoldText(true);
        
        unitPaint = new Paint();
        unitPaint.setAntiAlias(true); // 更平滑的边缘
        unitPaint.setStyle(Paint.Style.FILL);
        unitPaint.setTextAlign(Paint.Align.CENTER);
        
        centerFillPaint = new Paint();
        centerFillPaint.setAntiAlias(true); // 更平滑的边缘
        centerFillPaint.setStyle(Paint.Style.FILL);
        centerFillPaint.setColor(ChartColors.BLACK_SOFT);
        
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true); // 更平滑的边缘
        progressPaint.setStyle(Paint.Style.STROKE);
        
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true); // 更平滑的边缘
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(ChartColors.GREY_DARK);
    }
    
    /**
     * The track and progress arcs share the same oval and thickness; draw sets the track's stroke
     * width and this method sets the progress stroke width. The progress arc uses ChartColors.BLUE
     * when inactive and white when active.
     */
    private final void drawGauge(Canvas canvas, float size, RectF oval, int width, int height, float thickness) {
        canvas.drawArc(oval, -90, 360, false, trackPaint);
        RectF rectF = new RectF();
        rectF.bottom = oval.bottom - thickness;
        rectF.top = oval.top + thickness;
        rectF.left = oval.left + thickness;
        rectF.right = oval.right - thickness;
        progressPaint.setStrokeWidth(thickness);
        
        if (!active) {
            progressPaint.setColor(ChartColors.BLUE);
        } else {
            progressPaint.setColor(Color.WHITE);
        }
        canvas.drawArc(oval, -90, this.value * 360 / 100f, false, progressPaint);
        
        if (shadowEnabled) {
            // Shadow mode uses larger text, and three-digit values shrink it. The baseline is
            // placed a third of the text size below the centre so the digits sit roughly centred.
            // Example: size 180 gives text size 100 with the baseline 33 px below the centre.
            float textSize = size / 1.8f;
            if (this.value > 99) {
                textSize = size / 2.2f;
            }
            valuePaint.setTextSize(textSize);
            canvas.drawText("" + this.value, width / 2, (height / 2) + textSize / 3f, valuePaint);
        } else {
            float textSize = size / 2.5f;
            if (this.value > 99) {
                textSize = size / 3f;
            }
            valuePaint.setTextSize(textSize);
            canvas.drawText("" + this.value, width / 2, (height / 2) + textSize / 3f, valuePaint);
        }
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
     * The track colour changes only when active is true; a later call with false does not restore
     * it.
     */
    public void setAppearance(float density, boolean active, boolean shadowEnabled) {
        this.active = active;
        if (active) {
            trackPaint.setColor(ChartColors.GREY_LIGHT);
        }
        this.density = density;
        this.shadowEnabled = shadowEnabled;
    }
    
    public void setValue(int value) {
        this.value = value;
        invalidate();
    }
    
    /**
     * The oval is shrunk by one thickness because the stroke is centred on its edge, so the ring's
     * outer edge lands exactly at the padding. Example: 240x300 with padding 12 gives thickness
     * 20, inner 216 and an oval of 196 at (22,52), whose stroke reaches 12 px from the left and
     * right sides.
     */
    public void draw(int width, int height, Canvas canvas, float padding) {

        int size = Math.min(width, height);
        float thickness = size / 12;
        float inner = Math.min(height-padding*2, width-padding*2);
        float mysize = inner - (thickness*1f);
        
        RectF oval = new RectF();
        float left = (width-mysize)/2f;
        float top = (height-mysize)/2f;
        oval.bottom = top+mysize;
        oval.top = top;
        oval.left = left;
        oval.right = left+mysize;
        
        // The paints are reused across frames, so the shadows are set or cleared on every draw to
        // follow the current mode.
        if (!shadowEnabled) {
            valuePaint.clearShadowLayer();
            progressPaint.clearShadowLayer();
        } else {
            valuePaint.setShadowLayer(5*density, 1*density, 1*density, Color.BLACK);
            progressPaint.setShadowLayer(3*density, 0, 0, Color.BLACK);
        }
        
        trackPaint.setStrokeWidth(thickness);
        drawGauge(canvas, mysize, oval, width, height, thickness);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int size = Math.min(width, height);

        // Padding is a twentieth of the smaller side, using integer division.
        draw(width, height, canvas, size / 20);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureSize(widthMeasureSpec);
        int height = measureSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
