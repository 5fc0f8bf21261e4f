/*
 * Handles the plan dialog's clear button by removing the active plan from the service's
 * TrackManager and refreshing the fragment.
 */
package com.braretia.android.ui.activity.record.fragment;

import android.content.DialogInterface;

import com.braretia.android.geo.TrackManager;
import com.braretia.android.ui.activity.record.AppService;
import com.braretia.android.ui.activity.record.ServiceLocator;
import com.braretia.android.workout.IntervalPlan;

class ClearPlanClickListener implements DialogInterface.OnClickListener {
	final ChoosePlanDialog chooser;

	@Override
	public void onClick(DialogInterface dialog, int which) {

			AppService service = ServiceLocator.getService();
			if (service != null) {
				TrackManager session = service.getTrackManager();
				
				// The cast only fixes the static type of the null argument.
				session.setReportListener((IntervalPlan) null);
	
			}
			// Runs even without a service. refreshPlanView then finds no plan and no race, and
			// shows the start buttons again.
			chooser.fragment.refreshPlanView();
		}

	ClearPlanClickListener(ChoosePlanDialog chooser) {
		this.chooser = chooser;
	}
}
