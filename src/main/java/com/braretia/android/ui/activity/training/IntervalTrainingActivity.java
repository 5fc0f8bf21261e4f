/*
 * Edits one interval training plan. onCreate loads the plan whose id arrives as the "planId" extra
 * or from saved state; otherwise it creates and inserts a new plan with five intervals. It then
 * builds one IntervalController row per interval inside a horizontal scroller. The package's
 * listeners work directly on this activity's fields, changing plan, intervalRows and
 * intervalsHolder together and calling updateLengthLabel afterwards. Every onPause writes the name
 * and intervals back to the database and passes the edited plan to a running service whose current
 * plan has the same id.
 */
package com.braretia.android.ui.activity.training;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.braretia.android.PreferenceStore;
import com.braretia.android.database.DatabaseManager;
import com.braretia.android.database.IntervalPlanTable;
import com.braretia.android.database.TrainingIntervalDao;
import com.braretia.android.ui.IntervalController;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.ui.activity.record.AppService;
import com.braretia.android.ui.activity.record.ServiceLocator;
import com.braretia.android.workout.IntervalPlan;
import com.braretia.android.workout.point.PlanPoint;

import java.util.Iterator;
import java.util.Vector;

public class IntervalTrainingActivity extends SherlockActivity  {
	/**
	 * Holds one IntervalController per interval, in the same order as plan.getIntervals() and as
	 * the child views of intervalsHolder; the add and remove listeners keep all three in step.
	 */
	protected Vector intervalRows ;
	protected EditText planNameField;
	protected TextView lengthLabel;
	protected LinearLayout intervalsHolder;
	protected Button shorterButton;
	protected Button longerButton;
	protected IntervalPlan plan;
	protected HorizScrollView intervalsScroller;
	/**
	 * Units index passed to label formatting and to each row controller; onCreate replaces it with
	 * the stored preference.
	 */
	protected int unit = 1;
	Handler handler;
		
	

	

	
	/**
	 * Shared runnable that the add-interval listener posts with a 500 ms delay to scroll the row
	 * list to its right end.
	 */
	Runnable scrollToEndTask = new ScrollToEndRunnable(this);
	
	
	/**
	 * The intervals are replaced wholesale: every stored interval of the plan is deleted and the
	 * current list is inserted, so intervals removed in the editor disappear from storage too.
	 */
	private void savePlan() {
		DatabaseManager dbHandler = new DatabaseManager(this);
		dbHandler.open();
		IntervalPlanTable planTable = new IntervalPlanTable(dbHandler);
		TrainingIntervalDao trainingIntervalDao = new TrainingIntervalDao(dbHandler);
		plan.setName(planNameField.getText().toString());
		
		planTable.update(plan);
		trainingIntervalDao.deleteByPlan(plan);
		Log.i("IntervalTrainingActivity", "Updated plan");
		trainingIntervalDao.insertAll(plan.getIntervals());
		Log.i("IntervalTrainingActivity", "Inserted intervals");
		
		dbHandler.close();
		
		// Hand the edited plan to the running service if it is the active plan
		AppService service = ServiceLocator.getService();
		if(service != null) {
			// getReportListenerA yields the service's current plan; because ids are compared
			// rather than objects, a separately loaded object for the same plan is still replaced
			// by this edited one.
			IntervalPlan currentPlan = service.getTrackManager().getReportListenerA();
			
			
			if(currentPlan != null && currentPlan.getId() == plan.getId()) {
				service.getTrackManager().setReportListener(plan);
			}
		}	
	}	
		
	/**
	 * Listeners call this after each change to intervals, plan type or interval scale, so the
	 * total stays current in the chosen unit.
	 */
	protected void updateLengthLabel() {
		lengthLabel.setText(plan.formatTotal(unit));
	}
	

	
	protected void showIntervalTypeDialog() {
		new IntervalTypeDialog(this).createDialog(getResources()).show();
	}
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        
        ActionBar supportActionBar = getSupportActionBar();		
        supportActionBar.setDisplayShowTitleEnabled(false);
        supportActionBar.setIcon(R.drawable.ic_training_plan);
        supportActionBar.setDisplayUseLogoEnabled(false);
        supportActionBar.setDisplayHomeAsUpEnabled(true);

        // Keep the keyboard hidden when the activity starts
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        
        setContentView(R.layout.intervals);
        
        intervalsScroller = (HorizScrollView) findViewById(R.id.intervalsHolderScroller);
        intervalsHolder = (LinearLayout) findViewById(R.id.intervalsHolder);
        
        // A missing extra yields 0, and only then is the id written by onSaveInstanceState tried.
        int currentPlanId = getIntent().getIntExtra("planId", 0);
        
        if(currentPlanId == 0 && savedInstanceState != null)
        	currentPlanId = savedInstanceState.getInt("planId");
        
        DatabaseManager dbHandler = new DatabaseManager(this);
        dbHandler.open();
        
        unit = PreferenceStore.getCurrentUnitsIndex(this);
        
        // Only ids above 0 are looked up; if no stored plan matches, plan stays null and a new one
        // is created below.
        if(currentPlanId > 0) {
        	IntervalPlanTable planTable = new IntervalPlanTable(dbHandler);
        	TrainingIntervalDao trainingIntervalDao = new TrainingIntervalDao(dbHandler);
			// Look for a matching stored plan
			plan = planTable.findById(currentPlanId);
			
			if(plan != null) {
				trainingIntervalDao.loadByPlan(plan);
			}
        }
        
        // Create a plan if one hasn't already been created
        
        if(plan == null) {
	        plan = new IntervalPlan();
	        plan.setName(getResources().getString(R.string.my_plan));
	        plan.setCurrentIndex(0);
			
			// Inserted before the editor is shown, so the plan has a stored row that onPause can
			// later update.
			new IntervalPlanTable(dbHandler).insert(plan);

	        // Five default intervals (i runs 1 to 5), each bounded 4 to 10, the same bounds the
	        // add listener gives the first interval of an empty plan.
	        for(int i = 1; i < 6; i++) {
	        	PlanPoint interval = new PlanPoint(plan);
	        	
	        	interval.minHeartRate = 4;
	        	interval.maxHeartRate = 10;

	        	
	        	plan.addInterval(interval);
	        }
        }
        // Rows are built in interval order, which the remove listener relies on when it takes the
        // last element as the last interval.
        intervalRows = new Vector();
        Iterator it = plan.getIntervals().iterator();
        
        while(it.hasNext()) {
        	PlanPoint interval = (PlanPoint) it.next();
        	
        	intervalRows.add(new IntervalController(this, interval,unit));
        	intervalsHolder.addView(((IntervalController) intervalRows.lastElement()).view);
        }
        
        planNameField = (EditText)findViewById(R.id.planName);
        shorterButton = (Button)findViewById(R.id.shorterButton);
        longerButton = (Button)findViewById(R.id.longerButton);
		lengthLabel = (TextView) findViewById(R.id.trainingLength);
        
        shorterButton.setOnClickListener(new RemoveLastIntervalListener(this));
		longerButton.setOnClickListener(new AddIntervalListener(this));
	
		updateLengthLabel();

		// Set the plan's name in the EditField
        planNameField.setText(plan.getName());
        
        // Selecting a spinner entry stores its position as the plan's current index and redraws
        // the rows.
        PlanTypeNavigationListener callback = new PlanTypeNavigationListener(this);
        ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(this, R.array.plan_type_list, R.layout.sherlock_spinner_dropdown_item);
		supportActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		supportActionBar.setListNavigationCallbacks(spinnerAdapter, callback);

		// Shows the plan's stored type as the selected spinner entry.
		supportActionBar.setSelectedNavigationItem(plan.getCurrentIndex());
        
        dbHandler.close();
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.plan_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			finish();
			break;
		case R.id.interval_type:
			showIntervalTypeDialog();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}	
    
	@Override
	protected void onPause() {
		super.onPause();
		
		// Saving on every pause keeps the edits whichever way the user leaves, including the
		// finish() triggered by Up/Home.
		savePlan();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only the plan id is kept, narrowed to int to match the getInt read in onCreate.
		outState.putInt("planId", (int)plan.getId());
	}

}
