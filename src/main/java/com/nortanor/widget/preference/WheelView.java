/*
 * Draws a vertical list of strings that slides under a fixed, centred selection band, with shading
 * above and below and bevelled edges. offset is the scroll position in pixels. moveBy keeps it
 * strictly between minOffset and maxOffset and redraws on each accepted change, and onDraw places
 * every item from it. Sizes are given in dp and scaled by screen density at construction, and
 * measuring always reports the fixed width and height.
 */
package com.nortanor.widget.preference;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

class WheelView extends View {
	
	public int 	textSize;
	public int 	width;
	public int 	height;
	
	private Paint 	blackPaint;
	private Paint 	whitePaint;
	private Paint 	highlightPaint;
	private Paint 	separatorPaint;
	private Paint 	edgePaint;
	private Paint 	edgeShadePaint;
	private Paint 	topShadePaint;
	private Paint 	bottomShadePaint;
	private Paint 	textPaint;
	private Paint 	selectedTextPaint;

	
	public int textX;
	public int offset = 0;
	public int startOffset;
	public int itemHeight;
	public int minOffset;
	public int maxOffset;
	
	public int selectionHeight;
	public int selectionTop;
	public int centerY;
	public int halfSelection;
	public String[] items;
	
	/**
	 * The width argument becomes the pixel width and textSize the pixel text size; the height is
	 * fixed at 230 dp and each row at 74 dp.
	 */
	public WheelView(Context context, String[] items, int width, int textSize) {
		super(context, null);
		
		float density = getResources().getDisplayMetrics().density;

		this.width = (int)(width*density);
		this.textSize = (int)(textSize*density);
		this.items = items;
		
		height = (int)(230 * density);
		
		itemHeight = (int)(74 * density);
		selectionHeight = (int)(74*density);
		
		// The band is one row tall and centred: at density 1, centerY is 115, halfSelection 37 and
		// selectionTop 78, so the band spans 78–152.
		centerY = height/2;
		halfSelection = selectionHeight/2;
		selectionTop = centerY - halfSelection;
		
		// At density 1 this is -97, which puts item 0's baseline at 133, inside the band, when
		// offset is 0; each further itemHeight of offset brings the next item to that spot.
		startOffset = -(centerY - itemHeight/4);
		minOffset = -itemHeight/2;
		textX = (int)(12*density);
		
		// The bounds allow half a row past either end: with 10 items and itemHeight 74, offset
		// stays strictly between -37 and 703, so the last row (offset 666) is reachable.
		maxOffset = itemHeight * (items.length - 1) + itemHeight/2;
		
		blackPaint = new Paint();
		blackPaint.setAntiAlias(true);
		blackPaint.setStyle(Paint.Style.FILL);
		blackPaint.setColor(Color.BLACK);

		whitePaint = new Paint();
		whitePaint.setAntiAlias(true);
		whitePaint.setStyle(Paint.Style.FILL);
		whitePaint.setColor(Color.WHITE);

		topShadePaint = new Paint();
		topShadePaint.setAntiAlias(true);
		topShadePaint.setStyle(Paint.Style.FILL);
		Shader shader1 = new LinearGradient(0, 0, 0, selectionTop, new int[] {Color.parseColor("#FF000000"), Color.parseColor("#00FFFFFF")}, null, Shader.TileMode.MIRROR);
		topShadePaint.setShader(shader1);

		bottomShadePaint = new Paint();
		bottomShadePaint.setAntiAlias(true);
		bottomShadePaint.setStyle(Paint.Style.FILL);
		// Defined over 0..selectionTop but drawn at the bottom; MIRROR repeats the span, so at
		// density 1 the 152–230 strip runs from transparent to nearly opaque black.
		Shader shader3 = new LinearGradient(0, 0, 0, selectionTop, new int[] {Color.parseColor("#00FFFFFF"), Color.parseColor("#FF000000")}, null, Shader.TileMode.MIRROR);
		bottomShadePaint.setShader(shader3);
		
		highlightPaint = new Paint();
		highlightPaint.setAntiAlias(true);
		highlightPaint.setStyle(Paint.Style.FILL);
		highlightPaint.setColor(Color.parseColor("#88C7C9E5"));

		separatorPaint = new Paint();
		separatorPaint.setAntiAlias(true);
		separatorPaint.setStyle(Paint.Style.FILL);
		separatorPaint.setColor(Color.parseColor("#887D82B3"));
		
		edgePaint = new Paint();
		edgePaint.setAntiAlias(true);
		edgePaint.setStyle(Paint.Style.FILL);
		edgePaint.setColor(Color.parseColor("#CCB0B7C2"));
		
		edgeShadePaint = new Paint();
		edgeShadePaint.setAntiAlias(true);
		edgeShadePaint.setStyle(Paint.Style.FILL);
		// Dark at the top and bottom and lighter in the middle, for the thin edge strips.
		Shader shader2 = new LinearGradient(0, 0, 0, height, new int[] {Color.parseColor("#FF000000"),Color.parseColor("#33000000") , Color.parseColor("#FF000000")}, null, Shader.TileMode.MIRROR);
		edgeShadePaint.setShader(shader2);

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextSize(this.textSize);
		textPaint.setColor(Color.BLACK);
		textPaint.setTextAlign(Paint.Align.LEFT);
		
		selectedTextPaint = new Paint();
		selectedTextPaint.setAntiAlias(true);
		selectedTextPaint.setStyle(Paint.Style.FILL);
		selectedTextPaint.setTextSize(this.textSize+5);
		selectedTextPaint.setColor(Color.BLACK);
		selectedTextPaint.setTextAlign(Paint.Align.LEFT);
		selectedTextPaint.setShadowLayer(1, 0, 1, Color.WHITE);
		
	}
	
	/**
	 * Returns the spec size for EXACTLY or AT_MOST and 50 when the spec is UNSPECIFIED.
	 */
	private int measureSize(int measureSpec) {
		int result = 50;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if((specMode == MeasureSpec.EXACTLY) || (specMode == MeasureSpec.AT_MOST)){
			result = specSize;
		}
		return result;
	}
	
	
	
	public boolean moveBy(int y) {
		boolean didScroll = false;
		// The comparisons are strict, and a move that would reach or pass a bound is refused whole
		// rather than clamped; the false result tells FlingRunnable the wheel is at an end.
		if(offset + y > minOffset && offset + y < maxOffset) {
			offset+= y;
			invalidate();
			didScroll = true;
		}
		return didScroll;
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		canvas.drawRect(0, 0, width, selectionTop, topShadePaint);
		canvas.drawRect(0, height-selectionTop, width, height, bottomShadePaint);
		
		canvas.drawRect(width-5, 0, width-1, height, edgeShadePaint);
		canvas.drawRect(1, 0, 5, height, edgeShadePaint);
		
		canvas.drawRect(0, 0, 1, height, blackPaint);
		canvas.drawRect(width-1, 0, width, height, blackPaint);
		
		canvas.drawRect(0, selectionTop-3, width, selectionTop, edgePaint);
		canvas.drawRect(0, selectionTop, width, selectionTop+1, whitePaint);
				
		
		canvas.drawRect(0, centerY + halfSelection, width, centerY + halfSelection + 3, edgePaint);
		// Tints the lower half of the band; highlightPaint later covers the upper half.
		canvas.drawRect(0, centerY, width, centerY + halfSelection, separatorPaint);
			
		for(int i=0; i<items.length; i++) {
			
			// Baseline: at density 1 with offset 74, item 1 lands at 74+230-74-97 = 133.
			int y = itemHeight * i + (height-offset)  + startOffset;
			// Items whose baseline falls strictly inside the band use the larger, shadowed text.
			if(y>selectionTop && y<selectionTop+selectionHeight) {
				canvas.drawText(items[i], textX, y, selectedTextPaint);
			}
			else {
				canvas.drawText(items[i], textX, y, textPaint);
			}
		}
		
		// highlight to be on top of everything else
		canvas.drawRect(0, selectionTop, width, centerY, highlightPaint);	
		
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		measureSize(widthMeasureSpec);
		measureSize(heightMeasureSpec);
		// Sets the measured size from the fixed width and height rather than the parent's limits.
		this.setMeasuredDimension(width, height);

	}
	

}
