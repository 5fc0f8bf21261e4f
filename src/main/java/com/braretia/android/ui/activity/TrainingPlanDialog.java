/*
 * Builds a dialog listing interval plans from the database. Picking one stores its id as the
 * training plan, clears the race and re-initialises the activity's plan. The negative button
 * clears the plan and the neutral button opens plan editing. The DatabaseManager opened in
 * createDialog stays open until onDismiss closes it.
 */
package com.braretia.android.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;

import com.braretia.android.PreferenceStore;
import com.braretia.android.database.DatabaseManager;
import com.braretia.android.database.IntervalPlanTable;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.ui.activity.training.PlanListAdapter;
import com.braretia.android.workout.IntervalPlan;

import java.util.Collection;

class TrainingPlanDialog implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
	private PlanListAdapter planAdapter;
	final AbstractProfileActivity activity;
	IntervalPlan[] plans;
	DatabaseManager planManager;
	TrainingPlanDialog(AbstractProfileActivity activity) {
		this.activity = activity;
		plans = null;
		planManager = null;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		handleCancel();
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		if (planManager != null) {
			planManager.close();
			planManager = null;
		}
	}
	private void handleCancel() {}
	
	Dialog createDialog() {
		planManager = new DatabaseManager(activity);
		planManager.open();
		IntervalPlanTable ipt = new IntervalPlanTable(planManager);
		// The -1 type argument is passed as it stands; the result is copied into plans so onClick
		// can index it by row position.
		Collection<IntervalPlan> result = ipt.listByType(-1);
		plans = result.toArray(new IntervalPlan[] {});
		planAdapter = new PlanListAdapter(activity, PreferenceStore.getCurrentUnitsIndex(activity), plans, Build.VERSION.SDK_INT > 14);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.choose_plan);
		builder.setAdapter(planAdapter, this);
		builder.setNegativeButton(R.string.clear_training_plan, new ClearTrainingPlanClickListener(this));
		builder.setNeutralButton(R.string.edit_plans, new EditPlansClickListener(this));
		AlertDialog dialog = builder.create();
		dialog.setOnCancelListener(this);
		dialog.setOnDismissListener(this);
		return dialog;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		IntervalPlan plan = plans[which];
		// A null entry at the tapped row is ignored, leaving preferences unchanged.
		if (plan != null) {
			PreferenceStore.setTraining(activity, plan.getId());
			// Clearing the race keeps the plan and race choices exclusive, the same rule
			// RaceTrackDialog applies the other way round.
			PreferenceStore.setRace(activity, 0);
			activity.initTrainingPlan(true);
		}
	}
}
