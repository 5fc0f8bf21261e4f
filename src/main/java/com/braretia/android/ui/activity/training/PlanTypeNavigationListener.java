/*
 * Handles the action-bar plan type spinner. It stores the selected position as the plan's current
 * index, redraws the interval rows and updates the total label, and returns true to mark the
 * selection as handled.
 */
package com.braretia.android.ui.activity.training;

import com.actionbarsherlock.app.ActionBar.OnNavigationListener;
import com.braretia.android.ui.IntervalController;

import java.util.Iterator;

class PlanTypeNavigationListener implements OnNavigationListener {
	final IntervalTrainingActivity activity;

	PlanTypeNavigationListener(IntervalTrainingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		activity.plan.setCurrentIndex(itemPosition);
		
		activity.intervalsHolder.invalidate();
		
		Iterator it = activity.intervalRows.iterator();
		
		while(it.hasNext())
			((IntervalController)it.next()).intervalView.invalidate();
		
		// Update the label
		activity.updateLengthLabel();
		
		
		return true;
	}
}
