/*
 * Connects one WheelView to gesture handling. Touches reach a GestureDetector, whose callbacks
 * here move the wheel. Fling and snap runnables posted on the shared Handler animate the wheel
 * afterwards, reading the package-visible velocity and handler. A new touch cancels pending
 * animations, a scroll schedules a snap 250 ms later, and a fling starts the decaying animation,
 * which ends in a snap.
 */
package com.nortanor.widget.preference;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;

class WheelColumn implements GestureDetector.OnGestureListener{
	
	public WheelView wheel;
	GestureDetector detector;
	private Context context;
	double velocity = 0;
	private Runnable flingTask = new FlingRunnable(this);	
	Runnable snapTask = new SnapRunnable(this);
	Handler handler;
	long lastTime = 0;
	
	public WheelColumn(Context context, String[] values, int height, int width, int value) {
		super();
		
		this.context = context;
		wheel = new WheelView(this.context,values, height, width);
		wheel.setBackgroundColor(Color.WHITE);
		
		detector = new GestureDetector(context, this);
		handler = new Handler();
		
		wheel.setOnTouchListener(new ColumnTouchListener(this));
		// Turns the starting index into whole rows of offset, so index 3 moves 3*itemHeight;
		// moveBy ignores the move if the result would leave its bounds.
		wheel.moveBy(wheel.itemHeight * value);
	}
	
	public int getSelectedIndex() {
		// Integer division: offset 100 with itemHeight 74 gives 1; once a snap completes, the
		// offset is an exact multiple of itemHeight.
		return wheel.offset / wheel.itemHeight;
	}
	
 	public boolean scrollBy(int distanceY) {
		int mod = wheel.offset % wheel.itemHeight;
		SystemClock.elapsedRealtime();
		
		boolean didScroll = wheel.moveBy(distanceY);
		return didScroll;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Cancels pending animations so a touch stops the wheel where it is; returning true lets
		// the detector receive the rest of the gesture.
		handler.removeCallbacks(snapTask);
		handler.removeCallbacks(flingTask);
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		handler.removeCallbacks(snapTask);
		handler.removeCallbacks(flingTask);
		handler.postDelayed(flingTask, 10);
		// Negated so that an upward fling (negative velocityY) raises the offset, matching
		// onScroll, where an upward drag gives a positive distanceY.
		velocity = -velocityY;
		return true;
	}
	
	@Override
	public void onLongPress(MotionEvent e) {
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		this.scrollBy((int)distanceY);
		handler.removeCallbacks(snapTask);
		// The delay restarts on every scroll event, so the snap runs only after 250 ms without
		// further scrolling.
		handler.postDelayed(snapTask, 250);
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return true;
	}
	
}
