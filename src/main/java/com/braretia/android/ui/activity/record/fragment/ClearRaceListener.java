/*
 * Negative button of the track picker: clears any race by setting the track manager's listener to
 * null (the Race cast picks that overload), then refreshes the plan view even without a service.
 */
package com.braretia.android.ui.activity.record.fragment;

import android.content.DialogInterface;

import com.braretia.android.ui.activity.record.AppService;
import com.braretia.android.ui.activity.record.ServiceLocator;
import com.braretia.android.workout.Race;

class ClearRaceListener implements DialogInterface.OnClickListener {
	final TrackPickerDialog picker;
	ClearRaceListener(TrackPickerDialog picker) {
		super();
		this.picker = picker;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppService service = ServiceLocator.getService();
		if (service != null) {
			service.getTrackManager().setListener((Race)null);
		}
		picker.owner.refreshPlanView();
	}
}
