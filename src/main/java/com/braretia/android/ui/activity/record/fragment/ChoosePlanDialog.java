/*
 * Builds the plan-picking dialog from the plan table. On a row click it loads the chosen plan's
 * intervals, hands the plan to the service's TrackManager and refreshes the fragment's plan view.
 * createDialog must run first, since it fills plans and opens plansManager; onClick reads both,
 * and onDismiss closes the database.
 */
package com.braretia.android.ui.activity.record.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.util.Log;

import com.braretia.android.database.DatabaseManager;
import com.braretia.android.database.IntervalPlanTable;
import com.braretia.android.database.TrainingIntervalDao;
import com.braretia.android.geo.TrackManager;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.ui.activity.record.AppService;
import com.braretia.android.ui.activity.record.ServiceLocator;
import com.braretia.android.ui.activity.training.PlanListAdapter;
import com.braretia.android.workout.IntervalPlan;

/**
 * Builds the plan list dialog. The database opened in createDialog stays open until the dialog is
 * dismissed because onClick loads the chosen plan's intervals through it.
 */
class ChoosePlanDialog implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener,
		DialogInterface.OnDismissListener {

	final TrainingFragment fragment;
	/**
	 * Same array and order as the adapter, so a clicked row index maps straight to a plan.
	 */
	IntervalPlan[] plans;
	DatabaseManager plansManager;
	private PlanListAdapter adapter;

	Dialog createDialog() {
		plansManager = new DatabaseManager(fragment.getActivity());
		plansManager.open();
	
		plans = (IntervalPlan[]) new IntervalPlanTable(plansManager).listByType(-1).toArray(
				new IntervalPlan[0]);

		adapter = new PlanListAdapter(fragment.getActivity(), fragment.sportId, plans, (Build.VERSION.SDK_INT > 14));

		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
		builder.setTitle(R.string.choose_plan);
		builder.setAdapter(adapter, this);
		// Clear removes the active plan. Edit plans goes to PlanListClickListener. Both listeners
		// hold this dialog.
		builder.setNegativeButton(R.string.clear_training_plan, new ClearPlanClickListener(this));
		builder.setNeutralButton(R.string.edit_plans, new PlanListClickListener(this));

		AlertDialog dialog = builder.create();
		dialog.setOnCancelListener(this);
		dialog.setOnDismissListener(this);

		Log.i("TrainingFragment", "made dialog");

		return dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// The null check makes a repeated dismiss a no-op. Once this closes, onClick can no longer
		// load intervals.
		if (plansManager != null) {
			plansManager.close();
			plansManager = null;
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int idx) {
		AppService service = ServiceLocator.getService();
		// Without a running service the selection is dropped and nothing changes.
		if (service != null) {
			IntervalPlan plan = plans[idx];

			// Intervals are loaded through the still-open plansManager before the plan reaches the
			// TrackManager.
			new TrainingIntervalDao(plansManager).loadByPlan(plan);

			TrackManager manager = service.getTrackManager();
			manager.setReportListener(plan);
			
			fragment.refreshPlanView();
		}
	}

	/**
	 * Closing is left to onDismiss, which Android also runs after a cancel.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
	}

	ChoosePlanDialog(TrainingFragment trainingFragment) {
		this.fragment = trainingFragment;
		this.plans = null;
		this.plansManager = null;
	}
}
