package com.braretia.android.ui.activity.training;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroller that only reacts to touches in a strip 80dp tall along its bottom edge.
 * Touches above that strip are left to the child views.
 */
public class HorizScrollView extends HorizontalScrollView {

	/**
	 * Pixels per dp. 80 * density turns 80dp into pixels, e.g. 160px at density 2.0.
	 */
	float density;
	
	public HorizScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Grab the display metrics so we can use them later
		DisplayMetrics display = context.getResources().getDisplayMetrics();
		
		// Store the density
		density = display.density;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// If the touch event is within 80dp of the bottom, intercept it
		if(ev.getY() > (this.getHeight() - 80 * density))
			return super.onInterceptTouchEvent(ev);
		
		// Returning false hands the event to the children, so drags higher up never scroll
		// sideways.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// If the touch event is within 80dp of the bottom, use it
		if(ev.getY() > (this.getHeight() - 80 * density))
			return super.onTouchEvent(ev);

		return false;
	}
}
