/*
 * Tracks the absolute distance a gesture moves on each axis since ACTION_DOWN, and locks a
 * decision once either total passes the touch slop. The view takes over the gesture only when the
 * ScrollView's own logic also wants to intercept and the locked decision allows it.
 */
package com.braretia.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * A ScrollView that only intercepts touch events once the gesture has
 * moved mainly vertically.
 */
public class VerticalScrollView extends ScrollView {
	private final int AXIS_HORIZONTAL = 0;
	private final int AXIS_VERTICAL = 1;
	private final int AXIS_UNDECIDED = -1;
	private float lastX, lastY;
	private float totalDx, totalDy;
	private final int touchSlop;
	private int lockedAxis;

	public VerticalScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VerticalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}
	
	/**
	 * Once either total passes the slop, a larger vertical total locks the axis to
	 * AXIS_HORIZONTAL, and that value is what returns true. The lock holds until the next down
	 * event. With a slop of 16, dx 3 and dy 20 lead to interception.
	 */
	private boolean shouldIntercept() {
		if ((totalDy>touchSlop || totalDx>touchSlop) && lockedAxis==AXIS_UNDECIDED) {
			if (Math.abs(totalDy)>Math.abs(totalDx)) lockedAxis=AXIS_HORIZONTAL; else lockedAxis=AXIS_VERTICAL;
		}
		return lockedAxis==AXIS_HORIZONTAL ? true : false;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				final float x = ev.getX();
				final float y = ev.getY();
				// Absolute deltas are summed, so back-and-forth motion adds up instead of
				// cancelling out.
				totalDx+=Math.abs(x-lastX);
				totalDy+=Math.abs(y-lastY);
				lastX = x;
				lastY = y;
				break;
			case MotionEvent.ACTION_DOWN:
				totalDy=totalDx=0;
				lastX=ev.getX();
				lastY=ev.getY();
				lockedAxis=AXIS_UNDECIDED;
				break;
		}
		if (super.onInterceptTouchEvent(ev) && shouldIntercept()) return true;
		return false;
	}
}
