package com.braretia.android.ui.activity.training;

import android.view.View;

import com.braretia.android.ui.IntervalController;
import com.braretia.android.workout.point.PlanPoint;

/**
 * Appends an interval that copies min and max from the current last interval, so a new row starts
 * like its neighbour.
 */
class AddIntervalListener implements View.OnClickListener {
	final IntervalTrainingActivity activity;
	
	AddIntervalListener(IntervalTrainingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		PlanPoint interval = new PlanPoint(activity.plan);

		// Copy the bounds of the last interval
		if(!activity.plan.getIntervals().isEmpty()) {
			PlanPoint oldInterval = activity.plan.getInterval(activity.plan.getIntervals().size() - 1);
			
			interval.minHeartRate = oldInterval.minHeartRate;
			interval.maxHeartRate = oldInterval.maxHeartRate;
		}
		// Otherwise, use the defaults
		else {
			// Same defaults as the five intervals that onCreate builds for a new plan.
			interval.minHeartRate = 4;
			interval.maxHeartRate = 10;
		}
		
		// Append to the current interval plan
		activity.plan.addInterval(interval);
		// The controller is added right after the plan interval, keeping intervalRows
		// index-aligned with the plan.
		activity.intervalRows.add(new IntervalController(activity, interval, activity.unit));
		activity.intervalsHolder.addView(((IntervalController) activity.intervalRows.lastElement()).view);
		activity.intervalsHolder.invalidate();
		
		// Scroll to the end after a short delay
		activity.handler.postDelayed(activity.scrollToEndTask, 500);
		
		// Update the label
		activity.updateLengthLabel();
	}
}
