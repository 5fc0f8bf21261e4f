/*
 * Base screen for editing a workout profile's category, location, event and tags, plus an optional
 * choice between a training plan and a race. onCreate inflates the profile layout, stores its
 * views in fields and attaches the plan, race, category and save listeners. Subclasses provide the
 * save button label and applyProfile. setProfile fills the stored views, so it needs onCreate to
 * have run first. Its call to initTrainingPlan reads the chosen plan and race ids from
 * PreferenceStore, looks both up in the database and colours the two buttons to show which one is
 * active.
 */
package com.braretia.android.ui.activity;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.EditText;

import com.actionbarsherlock.app.SherlockActivity;
import com.braretia.android.PreferenceStore;
import com.braretia.android.database.DatabaseManager;
import com.braretia.android.database.IntervalPlanTable;
import com.braretia.android.database.TrackDao;
import com.braretia.android.geo.Track;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.workout.IntervalPlan;

abstract public class AbstractProfileActivity extends SherlockActivity {

	EditText tagsText;
	EditText eventText;
	EditText locationText;
	Button raceButton;
	Button trainingPlanButton;
	Button categoryButton;
	/**
	 * Neither checkable is assigned in this class, so setProfile only sets them once something
	 * else has assigned them.
	 */
	Checkable primaryCheckable;
	Checkable secondaryCheckable;
	boolean pendingSave;
	ActivityCategories categoryHelper;
	String category;
	View trainingLabel;

	/**
	 * Shows the category as the button text with its icon as the left drawable; the icon id comes
	 * from categoryHelper, so this cannot run before onCreate has set categoryHelper and
	 * categoryButton.
	 */
	public void setCategory(String category) {
		this.category = category;
		categoryButton.setCompoundDrawablesWithIntrinsicBounds(getResources()
				.getDrawable(categoryHelper.getIcon(category)), null,
				null, null);
		categoryButton.setText(category); 
	}

	public abstract void applyProfile(String category, String location, String event,
			String tags, boolean hasPlan, boolean hasRace);

	public void setProfile(String category, String location, String event,
			String tags, boolean hasPlan, boolean hasRace, boolean isPublic) {
		
		initTrainingPlan(hasPlan);
		
		setCategory(category);

		locationText.setText(location);
		eventText.setText(event);
		tagsText.setText(tags);
		if (primaryCheckable != null) {
			primaryCheckable.setChecked(hasRace);
		}
		if (secondaryCheckable != null) {
			secondaryCheckable.setChecked(isPublic);
		}
	}

	public void initTrainingPlan(boolean hasPlan) {
		Log.i("AbstractProfileActivity", "initTrainingPlan "+hasPlan);
		boolean isPro = PreferenceStore.hasProAccess(this);
		if (hasPlan) {
			// The database stays open only for the two lookups and is closed before any view is
			// touched; the returned plan and track are used after the close.
			DatabaseManager dm = new DatabaseManager(this);
			dm.open();
			IntervalPlan plan = new IntervalPlanTable(dm).findById(PreferenceStore.getTraining(this));
			Track track = new TrackDao(dm).loadTrack(dm,PreferenceStore.getRace(this));
			dm.close();
			// A found plan wins over a found race: the plan button turns white and the race button
			// grey, and the race label reads pro_only without pro access. A stored race becomes
			// the white, active choice only when no plan was found.
			if (plan != null) {
				int currentUnitsIndex = PreferenceStore.getCurrentUnitsIndex(this);
				trainingPlanButton.setText(plan.getName()+" "+plan.formatTotal(currentUnitsIndex));
				if (isPro) {					
					raceButton.setText(R.string.race);
				}
				else {
					raceButton.setText(R.string.pro_only);
				}
				raceButton.setTextColor(Color.GRAY);
				trainingPlanButton.setTextColor(Color.WHITE);
			}
			else if (track != null) {
				trainingPlanButton.setText(R.string.training);
				raceButton.setText(track.formatDistance()+" / "+track.formatDuration());
				raceButton.setTextColor(Color.WHITE);
				trainingPlanButton.setTextColor(Color.GRAY);
			}
			else {
				// Neither a plan nor a race was found, so both buttons stay grey with their
				// default labels.
				if (isPro) {					
					raceButton.setText(R.string.race);
				}
				else {
					raceButton.setText(R.string.pro_only);
				}
				trainingPlanButton.setText(R.string.training);
				raceButton.setTextColor(Color.GRAY);
				trainingPlanButton.setTextColor(Color.GRAY);
			}
			
		}
		else {
			// Without a plan, the plan button, the race button and their label are all hidden.
			trainingPlanButton.setVisibility(View.GONE);
			raceButton.setVisibility(View.GONE);
			trainingLabel.setVisibility(View.GONE);
		}
	}
	/**
	 * Builds the dialog but does not show it; its text field autocompletes from every known
	 * category name, and the create button's listener gets both that field and the dialog.
	 */
	protected Dialog createCategoryDialog() {
		final Dialog categoryDialog = new Dialog(this);
		categoryDialog.setContentView(R.layout.new_category);
		categoryDialog.setTitle(R.string.category);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line,
				this.categoryHelper.getAllNames());
		AutoCompleteTextView actv = (AutoCompleteTextView) categoryDialog
				.findViewById(R.id.categorytext);
		actv.setAdapter(adapter);

		Button createCategory = (Button) categoryDialog
				.findViewById(R.id.createCategory);
		createCategory.setOnClickListener(new AddCategoryClickListener(this, actv,categoryDialog));

		return categoryDialog;
	}

	protected void showRacePicker() {
		new CategoryPickerDialog(this).createDialog(getResources()).show();
	}

	protected abstract String getSaveButtonText();
	protected void showTrainingPlanDialog() {
		new TrainingPlanDialog(this).createDialog().show();
	}

	protected void showRaceDialog() {
		new RaceTrackDialog(this).createDialog().show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the screen opens instead of raising it for a focused
		// text field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.profile);
		this.categoryHelper = ActivityCategories.getInstance(this);
		this.locationText = (EditText) findViewById(R.id.locationtext);
		this.eventText = (EditText) findViewById(R.id.eventtext);
		this.tagsText = (EditText) findViewById(R.id.tagstext);
		this.trainingLabel  = (View) findViewById(R.id.trainingLabel);
		this.trainingPlanButton = (Button) findViewById(R.id.chooseTrainingPlan);
		this.raceButton = (Button) findViewById(R.id.chooseRace);
		if (Build.VERSION.SDK_INT > 13) {
		}
		trainingPlanButton.setOnClickListener(new ProfileEditClickListener(this));
		raceButton.setOnClickListener(new ProfileActionClickListener(this));
		
		this.categoryButton = (Button) findViewById(R.id.chooseCategory);
		categoryButton.setOnClickListener(new ProfileButtonClickListener(this));
		Button b = (Button) findViewById(R.id.save);
		// The subclass's getSaveButtonText is called from inside onCreate, so it can only rely on
		// state that exists at this point.
		b.setText(this.getSaveButtonText());
		final Resources res = getResources();
		b.setOnClickListener(new ProfileSaveClickListener(this,res));
	}
}
