/*
 * Lets the user enter a finished workout by hand and store it as a track. onCreate wires up the
 * form fields, four picker fragments with their listeners, and the buttons. It then fills the form
 * from the saved instance state or, on a fresh start, from the last values kept in
 * PreferenceStore. The picker fragments hold the chosen date and time in plain fields;
 * updateTimeButton and updateDateButton read those fields to relabel the buttons, and
 * onSaveInstanceState writes them under the same keys that onCreate reads back. saveActivity
 * writes the track to the database and remembers the text fields in PreferenceStore for the next
 * visit.
 */
package com.braretia.android.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.braretia.android.PreferenceStore;
import com.braretia.android.database.DatabaseManager;
import com.braretia.android.geo.Track;
import com.braretia.android.ui.activity.pro.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Record a track manually
 */
public class ManualActivity extends SherlockFragmentActivity {
	/**
	 * Free-text fields whose contents are written to the instance state bundle and restored in
	 * onCreate under the keys "location", "event" and "tags".
	 */
	EditText locationText;
	EditText eventText;
	EditText tagsText;
	
	EditText distanceText;
	EditText caloriesText;
	EditText maxSpeedText;
	EditText aveHeartRateText;
	EditText maxHeartRateText;
	
	/**
	 * Category lookup obtained once in onCreate; it supplies the icon for the chosen category and
	 * the name list for the new-category dialog.
	 */
	ActivityCategories settings;
	/**
	 * The picker fragments double as the form's date and time model: the activity reads and writes
	 * their hour, minute, year, month and day fields directly.
	 */
	TimePickerFragment startTime;
	TimePickerFragment finishTime;
	DatePickerFragment startDate;
	DatePickerFragment finishDate;
	Button startTimeButton; 
	Button startDateButton;
	Button finishDateButton; 
	Button finishTimeButton;
	
	/**
	 * Currently chosen category name; it is set through setCategory or by the bundle restore in
	 * onCreate, and saved to the bundle as "category".
	 */
	String category;
	Button chooseCategoryButton;
	
	boolean hasChanges;
	
	/**
	 * Opens a DatabaseManager, fills a new Track from the arguments, saves it and closes the
	 * database before storing anything in PreferenceStore. Both dates must be non-null because
	 * getTime is called on them. The four PreferenceStore writes at the end are what the else
	 * branch of onCreate reads back, so the next fresh form opens with the category, location,
	 * event and tags of the last saved entry.
	 */
	final void saveActivity(final int pluginId, final String category,
			final String location, final String event, final String tags, 
			final double distance, final double maxSpeed, final double calories, 
			final int laps, final int aveHeartRate, final int maxHeartRate,
			final Date startTime, final Date finishTime, int status) {
		// open() returns the manager itself, so the chained call leaves databaseManager ready for
		// the Track; it is closed again once saveTrack returns.
		DatabaseManager databaseManager = new DatabaseManager(this).open();
		Track track = new Track(databaseManager);
		track.setStartTime(startTime.getTime());
		track.setEndTime(finishTime.getTime());
		track.setElapsedSeconds(status);
		track.setUnits(pluginId);
		track.setName(category);
		track.setNotes(location);
		track.setLocation(event);
		track.setCategory(tags);
		track.setDistance(distance);
		track.setMinValue(maxSpeed);
		track.setAverageSpeed(calories);
		track.setAveragePace(calories);
		track.setCalorieOverride(laps);
		track.setAvgCadence(aveHeartRate);
		track.setMaxCadence(maxHeartRate);
		track.setFlags(8);
		track.setUploadStatus(1);
		track.saveTrack();
		
		databaseManager.close();
		PreferenceStore.setCategory(this, category);
		PreferenceStore.setLocation(this, location);
		PreferenceStore.setEvent(this, event);
		PreferenceStore.setTags(this, tags);
	}
	
	/**
	 * Builds the dialog but does not show it. The autocomplete box offers the names from
	 * settings.getAllNames(), and NewCategoryListener receives both the text box and the dialog.
	 */
	protected Dialog createCategoryDialog() {
		Dialog categoryDialog = new Dialog(this); 
		categoryDialog.setContentView(R.layout.new_category);
		categoryDialog.setTitle(R.string.category);
		ArrayAdapter<Object> adaptor = new ArrayAdapter<Object>(this, android.R.layout.simple_dropdown_item_1line, settings.getAllNames()); 
		final AutoCompleteTextView categoryText = (AutoCompleteTextView) categoryDialog.findViewById(R.id.categorytext);
		categoryText.setAdapter(adaptor); 
		final Button categoryButton = (Button) categoryDialog.findViewById(R.id.createCategory);
		final Dialog dialog = categoryDialog;
		categoryButton.setOnClickListener(new NewCategoryListener(this, categoryText, dialog));
		return categoryDialog;
	}
	
	/**
	 * Starts from the current moment and overwrites only hour and minute, so the date part is
	 * today and the seconds are ignored. The result goes through the device's time format: hour 14
	 * and minute 5 read 14:05 on a 24-hour device or 2:05 PM on a 12-hour one.
	 */
	public void updateTimeButton(final Button timeButton, final TimePickerFragment time) {
    	Calendar dateTime = Calendar.getInstance();
    	dateTime.set(Calendar.MINUTE, time.minute);
    	dateTime.set(Calendar.HOUR_OF_DAY, time.hour);
    	java.text.DateFormat timeFormat = DateFormat.getTimeFormat(this);    	
		String timeText = timeFormat.format(dateTime.getTime());
		timeButton.setText(timeText);
    }
	
    /**
     * Works the same way for the date: year, month and day replace today's fields, and the medium
     * date format of the device locale renders them. date.month goes straight into Calendar.MONTH,
     * so it must be zero-based, with 0 for January and 11 for December.
     */
    public void updateDateButton(final Button dateButton, final DatePickerFragment date) {
    	Calendar dateTime = Calendar.getInstance();
    	dateTime.set(Calendar.YEAR, date.year);
    	dateTime.set(Calendar.MONTH, date.month);
    	dateTime.set(Calendar.DAY_OF_MONTH, date.day);	
    	java.text.DateFormat dateFormat = DateFormat.getMediumDateFormat(this);    	
		String dateText = dateFormat.format(dateTime.getTime());
		dateButton.setText(dateText);
    }

	
	
    /**
     * Keeps the name and shows it with its icon on the category button. getIcon must return a real
     * drawable resource id, because getDrawable throws Resources.NotFoundException for one that
     * does not resolve.
     */
    public void setCategory(final String category) {
		    this.category = category;
		    int iconId = settings.getIcon(category);
		    Resources resources = getResources();
	    	Drawable drawable = resources.getDrawable(iconId);
	    	chooseCategoryButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
	    	chooseCategoryButton.setText(category);		
    }
    
    /**
     * Relies on the views looked up in onCreate, so it may only run after setContentView and the
     * findViewById calls there.
     */
    public void setFormFields(final String category, final String location, final String event, final String tags) {
    	setCategory(category);
    	locationText.setText(location);
    	eventText.setText(event);
    	tagsText.setText(tags);
    }
    
    /**
     * Builds an ExistingCategoryDialog from the activity's resources and shows it at once.
     */
    protected void showOptionsDialog() {
	    ExistingCategoryDialog optionsDialog = new ExistingCategoryDialog(this);
	    Resources resources = getResources();
	    optionsDialog.createDialog(resources).show();
    }
    
    
    
    
    @Override
    public void onCreate(final Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	ActionBar actionbar = getSupportActionBar();
    	actionbar.setDisplayShowTitleEnabled(true);
    	actionbar.setDisplayHomeAsUpEnabled(true);
    	actionbar.setDisplayUseLogoEnabled(false);
    	actionbar.setIcon(R.drawable.ic_stopwatch);
    	Window window = getWindow();
    	window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    	// setContentView must come before every findViewById below, which would otherwise return
    	// null.
    	setContentView(R.layout.manual);
    	// The four fragments are created before the state restore below because the restore writes
    	// straight into their fields.
    	startTime = new TimePickerFragment();
    	startTime.setListener(new ManualStartTimeListener(this));
    	finishTime = new TimePickerFragment();
    	finishTime.setListener(new ManualFinishTimeListener(this));
    	startDate = new DatePickerFragment();
    	startDate.setListener(new ManualStartDateListener(this));
    	finishDate = new DatePickerFragment();
    	finishDate.setListener(new ManualFinishDateListener(this));
    	settings = ActivityCategories.getInstance(this);
    	locationText = (EditText) findViewById(R.id.locationtext);
    	eventText = (EditText) findViewById(R.id.eventtext);
		tagsText = (EditText) findViewById(R.id.tagstext);
		
		distanceText = (EditText) findViewById(R.id.distanceText);
		caloriesText = (EditText) findViewById(R.id.caloriesText);
		maxSpeedText = (EditText) findViewById(R.id.maxSpeedText);
		aveHeartRateText = (EditText) findViewById(R.id.aveHeartRateText);
		maxHeartRateText = (EditText) findViewById(R.id.maxHeartRateText);

		chooseCategoryButton = (Button) findViewById(R.id.chooseCategory);
	    // The category button is handled by ManualSaveClickListener, while the save button further
	    // down gets SaveManualActivityListener together with the resources.
	    View.OnClickListener categoryClickListener = new ManualSaveClickListener(this);
	    chooseCategoryButton.setOnClickListener(categoryClickListener);
	    startTimeButton = (Button) findViewById(R.id.chooseStartTime);
	    startTimeButton.setOnClickListener(new ManualStartTimeClickListener(this));
	    startDateButton = (Button) findViewById(R.id.chooseStartDate);
	    startDateButton.setOnClickListener(new ManualStartDateClickListener(this));
	    finishTimeButton = (Button) findViewById(R.id.chooseFinishTime);
	    finishTimeButton.setOnClickListener(new ManualFinishTimeClickListener(this));
	    finishDateButton = (Button) findViewById(R.id.chooseFinishDate);
	    finishDateButton.setOnClickListener(new ManualFinishDateClickListener(this));
	    Button saveButton = (Button) findViewById(R.id.save);
	    Resources r = this.getResources();
	    saveButton.setOnClickListener(new SaveManualActivityListener(this, r));
	    
	    // A non-null bundle means the activity is being recreated, so the form comes back from
	    // what onSaveInstanceState wrote. The keys must match exactly; a missing string key reads
	    // as null and a missing int key reads as 0.
	    if (savedInstanceState != null) {
	    	category = savedInstanceState.getString("category");
	    	String location = savedInstanceState.getString("location");
	    	String event = savedInstanceState.getString("event");
	    	String tags = savedInstanceState.getString("tags");
	    	locationText.setText(location);
	    	eventText.setText(event);
	    	tagsText.setText(tags);
	    	String distance = savedInstanceState.getString("distance");
	    	String calories = savedInstanceState.getString("calories");
	    	String aveHeartRate = savedInstanceState.getString("aveHeartRate");
	    	String maxHeartRate = savedInstanceState.getString("maxHeartRate");
	    	distanceText.setText(distance);
	    	caloriesText.setText(calories);
	    	aveHeartRateText.setText(aveHeartRate);
	    	maxHeartRateText.setText(maxHeartRate);
	    	
	    	// The restored numbers go into the fragments rather than the buttons; the button
	    	// labels are refreshed only by the four update calls at the end of onCreate.
	    	int startYear = savedInstanceState.getInt("startYear");
	    	int startMonth = savedInstanceState.getInt("startMonth");
	    	int startDay = savedInstanceState.getInt("startDay");
	    	int startHour = savedInstanceState.getInt("startHour");
	    	int startMinute = savedInstanceState.getInt("startMinute");
	    	startDate.year = startYear;
	    	startDate.month = startMonth;
	    	startDate.day = startDay;
	    	
	    	startTime.hour = startHour;
	    	startTime.minute = startMinute;
	    	
	    	int finishYear = savedInstanceState.getInt("finishYear");
	    	int finishMonth = savedInstanceState.getInt("finishMonth");
	    	int finishDay = savedInstanceState.getInt("finishDay");
	    	int finishHour = savedInstanceState.getInt("finishHour");
	    	int finishMinute = savedInstanceState.getInt("finishMinute");
	    	finishDate.year = finishYear;
	    	finishDate.month = finishMonth;
	    	finishDate.day = finishDay;
	    	
	    	finishTime.hour = finishHour;
	    	finishTime.minute = finishMinute;
	    	
	    	// The bundle's category goes through setCategory so that the category button gets its
	    	// icon and text; the three text fields receive the same values a second time.
	    	setFormFields(category, location, event, tags);
	    }
	    else {
		    // Fresh start: category, location, event and tags are prefilled from the values stored
		    // by the last saveActivity call.
		    String currentCategory = PreferenceStore.getCategory(this);
			String location = PreferenceStore.getLocation(this);
			String event = PreferenceStore.getEvent(this);
			String tags = PreferenceStore.getTags(this);
			setFormFields(currentCategory, location, event, tags);
	    }
    	// Runs after both branches, so the buttons show either the restored values or whatever the
    	// newly created fragments hold by default.
    	updateTimeButton(startTimeButton, startTime);
    	updateDateButton(startDateButton, startDate);
    	updateTimeButton(finishTimeButton, finishTime);
    	updateDateButton(finishDateButton, finishDate);
    }

    @Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		MenuItem mi = item;
		boolean handled = false;
		switch (mi.getItemId()) {
			// Up navigation starts StartUpActivity with CLEAR_TOP and NEW_TASK and finishes this
			// screen, dropping any unsaved input.
			case android.R.id.home : {
				Intent intent = new Intent(this, StartUpActivity.class);
			    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    startActivity(intent);
				finish();
				handled = true;
				break;
			}
			// Any other item goes to the superclass, and its result is returned as the handled
			// flag.
			default : {
				handled = super.onOptionsItemSelected(item);
			}
		}
		
		return handled;
	}
	
	@Override
	public void onSaveInstanceState(final Bundle savedInstanceState) {
	 // Save UI state changes to the savedInstanceState.
	 // This bundle will be passed to onCreate() if the process is
	 // killed and restarted.		
		super.onSaveInstanceState(savedInstanceState);
    	// Every key written here is read back under the same name in onCreate; renaming a key on
    	// only one side makes that value come back null or 0.
    	savedInstanceState.putString("category", category);
    	savedInstanceState.putString("location", locationText.getText().toString());
    	savedInstanceState.putString("event", eventText.getText().toString());
    	savedInstanceState.putString("tags", tagsText.getText().toString());
    	String distance = distanceText.getText().toString();
    	String calories = caloriesText.getText().toString();
    	String aveHeartRate = aveHeartRateText.getText().toString();
    	String maxHeartRate = maxHeartRateText.getText().toString();
    	savedInstanceState.putString("distance", distance);
    	savedInstanceState.putString("calories", calories);
    	savedInstanceState.putString("aveHeartRate", aveHeartRate);
    	savedInstanceState.putString("maxHeartRate", maxHeartRate);
    	    	
    	// Date and time are stored as separate ints taken straight from the fragment fields, with
    	// the month still zero-based.
    	savedInstanceState.putInt("startYear", startDate.year);
    	savedInstanceState.putInt("startMonth", startDate.month);
    	savedInstanceState.putInt("startDay", startDate.day);	    	    	
    	savedInstanceState.putInt("startHour", startTime.hour);
    	savedInstanceState.putInt("startMinute", startTime.minute);
    	
    	savedInstanceState.putInt("finishYear", finishDate.year);
    	savedInstanceState.putInt("finishMonth", finishDate.month);
    	savedInstanceState.putInt("finishDay", finishDate.day);	    	    	
    	savedInstanceState.putInt("finishHour", finishTime.hour);
    	savedInstanceState.putInt("finishMinute", finishTime.minute);
	}	    
		
}
