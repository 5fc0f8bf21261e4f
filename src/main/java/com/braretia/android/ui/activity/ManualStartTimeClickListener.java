/*
 * Start-time button handler that shows the activity's startTime picker as a fragment dialog tagged
 * startTime through the support fragment manager.
 */
package com.braretia.android.ui.activity;

import android.view.View;

class ManualStartTimeClickListener implements View.OnClickListener {
	final ManualActivity activity;

	ManualStartTimeClickListener(ManualActivity activity) {
		this.activity = activity;
	}

    @Override
	public void onClick(View v) {
		activity.startTime.show(activity.getSupportFragmentManager(), "startTime");
	}
}
