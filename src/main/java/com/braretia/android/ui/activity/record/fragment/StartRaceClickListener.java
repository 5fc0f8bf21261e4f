/*
 * Forwards race-button clicks to showRaceDialog, which opens the upgrade screen instead of the
 * track picker when Pro access is missing.
 */
package com.braretia.android.ui.activity.record.fragment;

import android.view.View;

/**
 * Checks Pro access.
 */
class StartRaceClickListener implements View.OnClickListener {
	final TrainingFragment fragment;

	@Override
	public void onClick(View view) {
		fragment.showRaceDialog();
	}

	StartRaceClickListener(TrainingFragment fragment) {
		this.fragment = fragment;
	}
}
