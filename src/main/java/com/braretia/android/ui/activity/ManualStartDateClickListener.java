/*
 * Start-date button handler that shows the activity's startDate picker as a fragment dialog tagged
 * startDate through the support fragment manager.
 */
package com.braretia.android.ui.activity;

import android.view.View;

class ManualStartDateClickListener implements View.OnClickListener {
	final ManualActivity activity;

	ManualStartDateClickListener(ManualActivity activity) {
		this.activity = activity;
	}

    @Override
	public void onClick(View v) {
		activity.startDate.show(activity.getSupportFragmentManager(), "startDate");
	}	
}
