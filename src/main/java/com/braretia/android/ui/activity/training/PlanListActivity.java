/*
 * Lists stored training plans followed by a trailing new-plan entry. Each onResume reloads the
 * array from the database and binds a fresh PlanListAdapter. Tapping a row opens
 * IntervalTrainingActivity with that plan's id. A long press asks for confirmation, and
 * DeletePlanListener then deletes the plan and reloads the list.
 */
package com.braretia.android.ui.activity.training;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.braretia.android.PreferenceStore;
import com.braretia.android.database.DatabaseManager;
import com.braretia.android.database.IntervalPlanTable;
import com.braretia.android.ui.UpgradeLauncher;
import com.braretia.android.ui.activity.StartUpActivity;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.workout.IntervalPlan;

import java.util.Collection;

public class PlanListActivity extends SherlockListActivity {
	/**
	 * Backs the list adapter and is indexed by list position in the click and delete handlers; it
	 * is null until the first loadPlans.
	 */
	IntervalPlan[] plans = null;
		
	final void loadPlans() {
		DatabaseManager dbHandler = new DatabaseManager(this);
		dbHandler.open();
		
		IntervalPlanTable planTable = new IntervalPlanTable(dbHandler);
		// The returned collection must accept add, since the new-plan entry is appended to it
		// before conversion.
		Collection planList = planTable.listByType(-1);

		Log.i("PlanListActivity", "Found " + planList.size() + " plans");

		// This unsaved entry always sits last. Opening it passes its own id, and
		// IntervalTrainingActivity looks up only ids above 0, creating and inserting a fresh plan
		// when nothing is found.
		IntervalPlan newPlan = new IntervalPlan();

		newPlan.setName(this.getResources().getString(R.string.new_plan));
		
		planList.add(newPlan);
		 
		// Turn it into an IntervalPlan[]
		plans = (IntervalPlan[]) planList.toArray(new IntervalPlan[0]);
		
		// Bind the list to the local plans array
		setListAdapter(new PlanListAdapter(this, PreferenceStore.getCurrentUnitsIndex(this), plans, false));

		dbHandler.close();
	}
	
	/**
	 * The long-click id is accepted, but the delete listener works by index into plans. Cancelable
	 * is off, so the dialog closes only through yes or no.
	 */
	protected void confirmDelete(int index, long id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.delete_plan)
		.setCancelable(false)
		.setPositiveButton(R.string.yes, new DeletePlanListener(this, index))
		.setNegativeButton(R.string.no, new CancelDialogListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.white_list);
		
        ActionBar supportActionBar = getSupportActionBar();		
        
        supportActionBar.setDisplayShowTitleEnabled(true);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setDisplayUseLogoEnabled(false);
        setTitle(R.string.training_plans);
		
		// Long presses are handled here; ordinary taps arrive through onListItemClick.
		getListView().setOnItemLongClickListener(new PlanLongClickListener(this));
	
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.standard_menu, menu);
		return true;
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent trainingIntent = new Intent(this, IntervalTrainingActivity.class);
		// The id is narrowed to int to match the getIntExtra read in IntervalTrainingActivity.
		trainingIntent.putExtra("planId", (int)plans[position].getId());
		startActivityForResult(trainingIntent, 0);
		
		super.onListItemClick(l, v, position, id);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			// Returns to StartUpActivity, clearing any activities above it if it is already in the
			// task.
			Intent upIntent = new Intent(this, StartUpActivity.class);
			upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(upIntent);
			break;
		case R.id.about:
			UpgradeLauncher.openUpgrade(this);
			break; 
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
		
	@Override
	protected void onResume() {
		super.onResume();
		
		// Reloading on resume also shows what IntervalTrainingActivity saved in its onPause when
		// the user comes back from it.
		loadPlans();
	}
}
