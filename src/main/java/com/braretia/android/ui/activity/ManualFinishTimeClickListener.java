/*
 * Finish-time button handler that shows the activity's finishTime picker as a fragment dialog
 * tagged finishTime through the support fragment manager.
 */
package com.braretia.android.ui.activity;

import android.view.View;

class ManualFinishTimeClickListener implements View.OnClickListener {
	final ManualActivity activity;

	ManualFinishTimeClickListener(ManualActivity activity) {
		this.activity = activity;
	}

    @Override
	public void onClick(View v) {
		activity.finishTime.show(activity.getSupportFragmentManager(), "finishTime");
	}
}
