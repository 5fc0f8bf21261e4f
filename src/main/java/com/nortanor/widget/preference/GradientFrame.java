/*
 * Serves as the dialog backdrop and paints itself in two halves: a grey vertical gradient over the
 * top half and a flat dark grey fill below.
 */
package com.nortanor.widget.preference;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.LinearLayout;

class GradientFrame extends LinearLayout {

	private Paint gradientPaint;
	private Paint darkPaint;
	
	public GradientFrame(Context context) {
		super(context, null);
		
		// The shader is attached in onDraw rather than here because the gradient span depends on
		// the current height.
		gradientPaint = new Paint();
		gradientPaint.setAntiAlias(true);
		gradientPaint.setStyle(Paint.Style.FILL);
		
		darkPaint = new Paint();
		darkPaint.setAntiAlias(true);
		darkPaint.setStyle(Paint.Style.FILL);
		darkPaint.setColor(Color.parseColor("#FF333333"));
		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		int h = getHeight();
		int w = getWidth();

		// The gradient runs from y=0 to h/2, so it covers exactly the upper half; the MIRROR mode
		// only matters outside that span.
		LinearGradient gradient = new LinearGradient(0, 0, 0, h/2, new int[] {Color.parseColor("#FF555555"), Color.parseColor("#FF444444")}, null, Shader.TileMode.MIRROR);
		gradientPaint.setShader(gradient);
		
		canvas.drawRect(0, h/2, w, 0, gradientPaint);
		canvas.drawRect(0, h, w, h/2, darkPaint);

	}
}
