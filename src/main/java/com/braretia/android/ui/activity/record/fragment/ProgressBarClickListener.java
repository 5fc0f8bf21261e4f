/*
 * Reopens a chooser when the progress bar is tapped: the plan chooser while a plan is active,
 * otherwise the race dialog while a race is active.
 */
package com.braretia.android.ui.activity.record.fragment;

import android.view.View;

import com.braretia.android.geo.TrackManager;
import com.braretia.android.ui.activity.record.AppService;
import com.braretia.android.ui.activity.record.ServiceLocator;

class ProgressBarClickListener implements View.OnClickListener {
	final TrainingFragment fragment;

	@Override
	public void onClick(View view) {
		AppService service = ServiceLocator.getService();
		if (service != null) {
		    TrackManager manager = service.getTrackManager();
		    if (manager != null) {
		    	if (manager.getReportListenerA() != null) {
		    		fragment.showPlanChooser();
		    	} else if (manager.getDeviceListener() != null) {
		    		fragment.showRaceDialog();
		    	}
		    }
		}
	}

	ProgressBarClickListener(TrainingFragment trainingFragment) {
		this.fragment = trainingFragment;
	}

}
