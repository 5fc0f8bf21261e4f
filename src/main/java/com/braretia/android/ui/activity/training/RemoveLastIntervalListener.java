/*
 * Removes the last interval from both the plan and the row list and drops its view. It then
 * scrolls to the right end and refreshes the total label.
 */
package com.braretia.android.ui.activity.training;

import android.view.View;

import com.braretia.android.ui.IntervalController;

class RemoveLastIntervalListener implements View.OnClickListener {
	RemoveLastIntervalListener(IntervalTrainingActivity activity) {
		this.activity = activity;
	}
	
	final IntervalTrainingActivity activity;

	@Override
	public void onClick(View v) {
    	// The button never takes a plan below one interval. The plan entry is removed through the
    	// last controller's settings before that controller is popped, so the plan and the row
    	// list shrink together.
    	if(activity.plan.getIntervalCount() > 1) {
    		// Remove from interval plan
    		activity.plan.removeInterval(((IntervalController)activity.intervalRows.elementAt(activity.intervalRows.size() - 1)).settings);
    		// Remove the view from the LinearLayout
    		IntervalController controller = (IntervalController) activity.intervalRows.remove(activity.intervalRows.size() - 1);
    		activity.intervalsHolder.removeView(controller.view);
    		activity.intervalsHolder.invalidate();
    		// Scroll to the end
    		activity.intervalsScroller.fullScroll(View.FOCUS_RIGHT);
    		
    		// Update the label
    		activity.updateLengthLabel();
    		
    	}		
	}
}
