/*
 * Forwards every touch on a wheel to its column's gesture detector, which turns raw events into
 * scroll and fling callbacks.
 */
package com.nortanor.widget.preference;

import android.view.MotionEvent;
import android.view.View;

class ColumnTouchListener implements View.OnTouchListener {
	final WheelColumn column;
	ColumnTouchListener(WheelColumn column) {
		this.column = column;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return column.detector.onTouchEvent(event);
	}
}
