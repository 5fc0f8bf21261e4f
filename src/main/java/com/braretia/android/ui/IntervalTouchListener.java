/*
 * Hands every touch on the interval view to the controller's GestureDetector and reports whether
 * it consumed the event.
 */
package com.braretia.android.ui;

import android.view.MotionEvent;
import android.view.View;

class IntervalTouchListener implements View.OnTouchListener 
{
	final IntervalController controller;
	
	IntervalTouchListener( IntervalController controller )
	{
		this.controller=controller;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{  	
        return controller.gestureDetector.onTouchEvent(event);
	}

}
