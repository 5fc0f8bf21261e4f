/*
 * Edit-plans button of the training plan dialog. It starts PlanListActivity from the owning
 * profile activity with an explicit intent and leaves the stored plan and race preferences
 * unchanged.
 */
package com.braretia.android.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.braretia.android.ui.activity.training.PlanListActivity;

class EditPlansClickListener implements DialogInterface.OnClickListener {
	final TrainingPlanDialog dialog;
	EditPlansClickListener(TrainingPlanDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(DialogInterface dialogInterface, int id) {
		Intent intent = new Intent();
		intent.setClass(dialog.activity, PlanListActivity.class);
		dialog.activity.startActivity(intent);
	}
}
