/*
 * Opens the fragment's plan chooser dialog when the start-training button is clicked.
 */
package com.braretia.android.ui.activity.record.fragment;

import android.view.View;

class ChoosePlanClickListener implements View.OnClickListener {
	final TrainingFragment fragment;

	@Override
	public void onClick(View view) {
		fragment.showPlanChooser();
	}

	ChoosePlanClickListener(TrainingFragment trainingFragment) {
		this.fragment = trainingFragment;
	}
}
