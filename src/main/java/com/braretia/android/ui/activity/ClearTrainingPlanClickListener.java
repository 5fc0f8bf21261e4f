/*
 * Clear-plan button of the training plan dialog. It stores 0 as the training plan in preferences,
 * then has the activity rebuild its plan with the flag true.
 */
package com.braretia.android.ui.activity;

import android.content.DialogInterface;

import com.braretia.android.PreferenceStore;

class ClearTrainingPlanClickListener implements DialogInterface.OnClickListener {
	final TrainingPlanDialog dialog;
	ClearTrainingPlanClickListener(TrainingPlanDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(DialogInterface dialogInterface, int id) {
		PreferenceStore.setTraining(dialog.activity, 0);
		dialog.activity.initTrainingPlan(true);
	}
}
