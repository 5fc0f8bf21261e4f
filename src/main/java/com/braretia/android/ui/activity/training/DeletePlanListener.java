/*
 * Handles the positive button of the delete confirmation. It opens the database, removes the
 * chosen plan row and then that plan's intervals, and closes the connection. It then reloads the
 * activity's plan list.
 */
package com.braretia.android.ui.activity.training;

import android.content.DialogInterface;
import android.util.Log;

import com.braretia.android.database.DatabaseManager;
import com.braretia.android.database.IntervalPlanTable;
import com.braretia.android.database.TrainingIntervalDao;
import com.braretia.android.workout.IntervalPlan;

class DeletePlanListener implements DialogInterface.OnClickListener {
	final PlanListActivity activity;
	final int planIndex;
	
	DeletePlanListener(PlanListActivity activity, int planIndex) {
		this.activity = activity;
		this.planIndex = planIndex;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		try {
			DatabaseManager dbHandler = new DatabaseManager(activity);
			dbHandler.open();
			
			IntervalPlanTable planTable = new IntervalPlanTable(dbHandler);
			TrainingIntervalDao trainingIntervalDao = new TrainingIntervalDao(dbHandler);

			// planIndex is the list position, so it indexes the activity's plans array as that
			// array stood when the dialog was built.
			IntervalPlan plan = activity.plans[planIndex];		
			planTable.delete(plan);
			trainingIntervalDao.deleteByPlan(plan);
	
			dbHandler.close();
		}
		catch(Throwable t) {
			Log.e("PlanListActivity", "delete failed", t);
		}
		
		// Runs even when deletion throws, so the list is rebuilt from whatever the database now
		// holds.
		activity.loadPlans();
	}
}
