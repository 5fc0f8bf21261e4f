package com.braretia.android.ui.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * {@link View.OnTouchListener} for the start button in the start screen
 */
class StartTouchListener implements View.OnTouchListener {

	private final StartFragment fragment;
	
	StartTouchListener(StartFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * Touches pass through unconsumed, so the click listener set on the same button still fires.
	 */
	@Override
    public boolean onTouch(View view, MotionEvent event) {
    	// don't do anything else, still want button to be clicked
        return false;
    }
}
