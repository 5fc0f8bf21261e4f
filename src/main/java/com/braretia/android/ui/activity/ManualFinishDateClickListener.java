/*
 * Finish-date button handler that shows the activity's finishDate picker as a fragment dialog
 * tagged finishDate through the support fragment manager.
 */
package com.braretia.android.ui.activity;

import android.view.View;

class ManualFinishDateClickListener implements View.OnClickListener {
	final ManualActivity activity;

	ManualFinishDateClickListener(ManualActivity activity) {
		this.activity = activity;
	}

    @Override
	public void onClick(View v) {
		activity.finishDate.show(activity.getSupportFragmentManager(), "finishDate");
	}	
}
