/*
 * Shows totals, bars, a gauge and charts for one activity type over one period, with a difference
 * shown per metric when the loaded data reports an earlier period. onCreate binds every view,
 * applies a light typeface, installs a one-item placeholder list in the action bar and restores
 * the selected year, month and activity name. onResume then calls loadData once, which starts
 * ActivitySummaryLoaderThread with a Handler made on the calling thread. updateView later copies
 * summaryData into the views. The listeners and tasks each receive this activity when they are
 * constructed.
 */
package com.braretia.android.ui.activity.history;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.Window;
import com.braretia.android.Credentials;
import com.braretia.android.PreferenceStore;
import com.braretia.android.ui.ActivityBar;
import com.braretia.android.ui.ActivityBarChart;
import com.braretia.android.ui.ChartColors;
import com.braretia.android.ui.CircularGauge;
import com.braretia.android.ui.activity.CompletionCallback;
import com.braretia.android.ui.activity.MyAccountActivity;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.xml.data.CategoryStats;
import com.braretia.android.xml.data.TrackCollection;
import com.braretia.android.xml.data.TrackSummary;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Screen showing summary totals for one period and one activity type, with differences against the
 * earlier period when the loaded data says there is one (isHasMore). Data is fetched off the main
 * thread by ActivitySummaryLoaderThread; onComplete fetches it again.
 */
public class ActivitySummaryActivity extends SherlockActivity implements CompletionCallback {

	TextView activityScoreDiff;

	TextView comparedTo;

	Button previousPeriod;

	TextView currentPeriod;

	Button nextPeriod;

	TextView activities;

	TextView distance;

	TextView duration;

	TextView aveSpeed;

	TextView avePace;

	TextView altitudeGain;

	TextView calories;

	TextView activitiesDiff;

	TextView distanceDiff;

	TextView durationDiff;

	TextView aveSpeedDiff;

	TextView avePaceDiff;

	TextView altitudeGainDiff;

	TextView caloriesDiff;

	/**
	 * Sets up one difference view. It is hidden when there is no earlier period, but its text and
	 * colour are still set. A leading minus picks pink and anything else picks blue, so "-2.5"
	 * shows pink while "+2.5" or "0" shows blue. A null text throws NullPointerException from
	 * startsWith, and the catch in updateView logs it.
	 */
	private static void setDiffText(String text, TextView view, boolean hasMore) {
		if (!hasMore) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);

		}
		if (text.startsWith("-")) {
			view.setTextColor(ChartColors.PINK);
		} else {
			view.setTextColor(ChartColors.BLUE);
		}
		view.setText(text);
	}

	CircularGauge gaugeView;

	ActivityBar activitiesBar;

	ActivityBar distanceBar;

	ActivityBar durationBar;

	ActivityBar aveSpeedBar;

	ActivityBar avePaceBar;

	ActivityBar altitudeGainBar;

	ActivityBar caloriesBar;

	ActivityBarChart activitiesBarChart;

	ActivityBarChart distanceBarChart;

	ActivityBarChart durationBarChart;

	ActivityBarChart aveSpeedBarChart;

	ActivityBarChart avePaceBarChart;

	ActivityBarChart altitudeGainBarChart;

	ActivityBarChart caloriesBarChart;

	String periodLabel;

	/**
	 * Latest loaded collection. updateView does nothing while it is null.
	 */
	TrackCollection summaryData;

	/**
	 * Makes onResume call loadData only on the first resume of this instance. It is not saved, so
	 * a recreated activity loads again.
	 */
	private boolean loaded = false;

	/**
	 * Year and month from the device clock at creation, filled in onCreate. The month is
	 * zero-based, like Calendar.MONTH.
	 */
	int currentYear = -1;

	int currentMonth = -1;

	/**
	 * -1 means unset. A year with month -1 is a yearly period, and both at -1 means all time, as
	 * showPeriodDialog reads them.
	 */
	int selectedYear = -1;

	int selectedMonth = -1;

	/**
	 * Position of selectedActivity among the loaded summaries. It is also the action-bar list item
	 * selected after a rebuild.
	 */
	int selectedIndex = 0;

	/**
	 * Name of the chosen activity type, compared by exact equality with TrackSummary names and
	 * kept across recreation.
	 */
	String selectedActivity = "";

	/**
	 * Created during field initialisation with this activity, so the same listener object serves
	 * the placeholder list and every rebuilt list.
	 */
	ActionBar.OnNavigationListener navigationListener = new ActivitySummaryNavListener(
			this);

	/**
	 * Posts ReloadSummaryTask to the given handler, so it runs on that handler's thread in queue
	 * order rather than on the caller's thread.
	 */
	public void scheduleUpdate(Handler handler) {
		Runnable r = new ReloadSummaryTask(this);
		handler.post(r);
	}

	/**
	 * Update the view.
	 * 
	 */
	public void updateView(boolean isRefresh) {
		// Everything below sits inside a catch of Throwable. A failure is only logged, views
		// already updated keep their new values, and the rest stay as they were.
		try {
			if (summaryData != null) {
				ArrayList<TrackSummary> trackSummaries = summaryData
						.getSummaries();
				// A non-refresh pass rebuilds the list navigation and the period labels. A refresh
				// only repaints the figures for selectedIndex.
				if (!isRefresh) {
					String[] options = new String[trackSummaries.size()];

					int idx = 0;
					selectedIndex = 0;
					// The loop does not stop at a match, so with duplicate names the last one
					// wins, and with no match selectedIndex stays 0. For example, names All,
					// Running, Cycling with selectedActivity Running give index 1.
					for (TrackSummary trackSummary : trackSummaries) {
						options[idx] = trackSummary.getName();
						if (trackSummary.getName().equals(selectedActivity)) {
							selectedIndex = idx;
						}
						idx++;
					}
					SpinnerAdapter adapter = new ArrayAdapter<String>(
							ActivitySummaryActivity.this,
							R.layout.sherlock_spinner_dropdown_item, options);
					ActionBar actionBar = getSupportActionBar();
					actionBar
							.setListNavigationCallbacks(adapter,
									navigationListener);
					actionBar.setSelectedNavigationItem(selectedIndex);

					// The previous button shows the subtitle, the current label the title and the
					// next button the footer of the loaded collection.
					previousPeriod.setText(summaryData.getSubtitle());
					currentPeriod.setText(summaryData.getTitle());
					nextPeriod.setText(summaryData.getFooter());
					// isHasMore decides whether an earlier period exists to compare against, and
					// comparedTo names that period through the subtitle.
					if (summaryData.isHasMore()) {
						comparedTo.setText("Compared to "
								+ summaryData.getSubtitle());
						comparedTo.setVisibility(View.VISIBLE);
					} else {
						comparedTo.setVisibility(View.GONE);
					}
				}
				// A refresh can bring a shorter list than the one selectedIndex came from, so an
				// index out of range falls back to the first entry. An empty list still fails at
				// get(0) with IndexOutOfBoundsException, which the catch logs.
				if (selectedIndex >= trackSummaries.size()) {
					selectedIndex = 0;
				}
				// Each summary must be a CategoryStats. Otherwise the cast throws
				// ClassCastException and nothing below is updated.
				CategoryStats trackSummary = (CategoryStats) trackSummaries.get(selectedIndex);
				if (summaryData.isHasMore()) {
					activityScoreDiff.setText(trackSummary.getLapText());
					activityScoreDiff.setVisibility(View.VISIBLE);
				} else {
					activityScoreDiff.setVisibility(View.GONE);
				}

				// Headline values are written whether or not an earlier period exists; only the
				// difference views depend on hasMore.
				activities.setText(trackSummary.getStartDateText());
				distance.setText(trackSummary
						.getMaxAltitudeText());
				duration.setText(trackSummary
						.getTotalDistanceText());
				calories.setText(trackSummary
						.getMaxSpeedText());
				aveSpeed.setText(trackSummary
						.getTotalDurationText());
				avePace.setText(trackSummary
						.getMinHeartRateText());
				altitudeGain.setText(trackSummary
						.getSummaryText());

				// Read once and passed to every setDiffText call, so all seven difference views
				// show or hide together.
				boolean hasMore = summaryData.isHasMore();
				setDiffText(trackSummary
						.getEndDateText(), activitiesDiff, hasMore);
				setDiffText(trackSummary
						.getMinAltitudeText(), distanceDiff, hasMore);
				setDiffText(
						trackSummary.getMaxHeartRateText(), durationDiff,
						hasMore);
				setDiffText(trackSummary
						.getAvgSpeedText(), caloriesDiff, hasMore);
				setDiffText(trackSummary
						.getMovingDurationText(),
						aveSpeedDiff, hasMore);
				setDiffText(
						trackSummary.getAvgHeartRateText(), avePaceDiff,
						hasMore);
				setDiffText(trackSummary
						.getLabel(), altitudeGainDiff, hasMore);

				// The gauge takes the lap count and each bar takes a pair of numbers from the same
				// summary. hasMore does not affect the bars or the gauge.
				gaugeView.setValue(trackSummary.getLapCount());
				activitiesBar.setValues(trackSummary.getMaxSpeed(),
						trackSummary.getAvgSpeed());

				caloriesBar.setValues(
						trackSummary.getMaxAltitude(),
						trackSummary
								.getMinAltitude());

				distanceBar.setValues(
						trackSummary.getTotalDistance(),
						trackSummary.getMaxHeartRate());

				durationBar.setValues(
						trackSummary.getTotalDuration(),
						trackSummary.getMovingDuration());

				aveSpeedBar
						.setValues(
								trackSummary.getMinHeartRate(),
								trackSummary
										.getAvgHeartRate());

				avePaceBar
						.setValues(
								trackSummary.getTotalAscent(),
								trackSummary
										.getTotalDescent());

				altitudeGainBar.setValues(
						trackSummary.getDistance(),
						trackSummary.getDuration());

				// All seven charts take getSplitLabels as their third argument, each paired with a
				// series and labels of its own.
				activitiesBarChart.setData(trackSummary.getSpeedSeries(),
						trackSummary.getSpeedLabels(),
						trackSummary.getSplitLabels());
				caloriesBarChart.setData(trackSummary.getDistanceSeries(),
						trackSummary.getDistanceLabels(),
						trackSummary.getSplitLabels());
				distanceBarChart.setData(trackSummary.getAltitudeSeries(),
						trackSummary.getAltitudeLabels(),
						trackSummary.getSplitLabels());
				durationBarChart.setData(
						trackSummary.getHeartRateSeries(),
						trackSummary.getHeartRateLabels(),
						trackSummary.getSplitLabels());

				aveSpeedBarChart.setData(trackSummary.getDurationSeries(),
						trackSummary.getDurationLabels(),
						trackSummary.getSplitLabels());
				avePaceBarChart.setData(trackSummary.getPaceSeries(),
						trackSummary.getPaceLabels(),
						trackSummary.getSplitLabels());
				altitudeGainBarChart.setData(
						trackSummary.getCadenceSeries(),
						trackSummary.getCadenceLabels(),
						trackSummary.getSplitLabels());

			}
		} catch (Throwable t) {
			Log.e("ActivitySummaryActivity", "updateView failed", t);
		}
	}

	/**
	 * One HideSummaryProgressTask per activity, created at construction with this activity.
	 */
	final Runnable updateRunnable = new HideSummaryProgressTask(this);

	/**
	 * Turns on the action-bar spinner, then starts the loader on a new thread. The Handler is
	 * created here on the calling thread, so this needs a thread with a Looper; onResume calls it
	 * on the main thread. Credentials are read from PreferenceStore on each call.
	 */
	protected void loadData() {
		setSupportProgressBarIndeterminateVisibility(true);
		Handler handler = new Handler();
		Resources resources = getResources();
		Credentials cred = PreferenceStore.getCredentials(this);
		Thread trackLoader = new ActivitySummaryLoaderThread(this, cred, resources,
				handler);
		trackLoader.start();
	}

	/**
	 * Opens MyAccountActivity and finishes this screen, so going back from the account screen does
	 * not return here.
	 */
	public void openMyAccount() {
		Intent intent = new Intent();
		intent.setClass(this, MyAccountActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Lists monthly, yearly and all time in that order, so the checked index must follow the same
	 * order. For example, selectedMonth -1 with selectedYear set checks index 1, yearly.
	 * SortChoiceListener handles the choice.
	 */
	protected void showPeriodDialog() {
		final int[] periodTypes = new int[] { R.string.period_monthly,
				R.string.period_yearly, R.string.period_all_time };

		final String[] consts = new String[periodTypes.length];
		Resources res = getResources();
		for (int i = 0; i < periodTypes.length; i++) {
			consts[i] = res.getString(periodTypes[i]);
		}
		int selectedPeriod;
		if (selectedMonth == -1) {
			if (selectedYear == -1) {
				selectedPeriod = 2;
			} else {
				selectedPeriod = 1;
			}
		} else {
			selectedPeriod = 0;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(
				ActivitySummaryActivity.this);
		builder.setTitle(R.string.period).setSingleChoiceItems(consts,
				selectedPeriod, new SortChoiceListener(this));

		builder.create().show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come before content is set on the window, which is why it precedes super.onCreate
		// and setContentView. This is the progress feature that loadData turns on.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_summary);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);

		activityScoreDiff = (TextView) findViewById(R.id.activityScoreDiff);
		comparedTo = (TextView) findViewById(R.id.comparedTo);
		previousPeriod = (Button) findViewById(R.id.previousPeriod);
		currentPeriod = (TextView) findViewById(R.id.currentPeriod);
		nextPeriod = (Button) findViewById(R.id.nextPeriod);
		// The period buttons get listeners holding this activity. Their text is set only later, by
		// updateView.
		previousPeriod.setOnClickListener(new ActivitySummaryPrevListener(this));
		nextPeriod.setOnClickListener(new ActivitySummaryNextListener(this));

		String[] fonts = new String[] { "Roboto-Light.ttf", "Roboto-Thin.ttf" };
		// Only the light face is loaded. It is applied to the seven value views and their seven
		// labels, not to the difference views.
		Typeface typeFace = Typeface.createFromAsset(getAssets(), fonts[0]);

		activities = ((TextView) (findViewById(R.id.activities)));
		calories = ((TextView) (findViewById(R.id.calories)));
		distance = ((TextView) (findViewById(R.id.distance)));
		duration = ((TextView) (findViewById(R.id.duration)));
		aveSpeed = ((TextView) (findViewById(R.id.aveSpeed)));
		avePace = ((TextView) (findViewById(R.id.avePace)));
		altitudeGain = ((TextView) (findViewById(R.id.altitudeGain)));

		TextView activitiesLabel = (TextView) findViewById(R.id.activitiesLabel);
		TextView caloriesLabel = (TextView) findViewById(R.id.caloriesLabel);
		TextView distanceLabel = (TextView) findViewById(R.id.distanceLabel);
		TextView durationLabel = (TextView) findViewById(R.id.durationLabel);
		TextView aveSpeedLabel = (TextView) findViewById(R.id.aveSpeedLabel);
		TextView avePaceLabel = (TextView) findViewById(R.id.avePaceLabel);
		TextView altitudeGainLabel = (TextView) findViewById(R.id.altitudeGainLabel);

		activities.setTypeface(typeFace);
		calories.setTypeface(typeFace);
		distance.setTypeface(typeFace);
		duration.setTypeface(typeFace);
		aveSpeed.setTypeface(typeFace);
		avePace.setTypeface(typeFace);
		altitudeGain.setTypeface(typeFace);
		activitiesLabel.setTypeface(typeFace);
		caloriesLabel.setTypeface(typeFace);
		distanceLabel.setTypeface(typeFace);
		durationLabel.setTypeface(typeFace);
		aveSpeedLabel.setTypeface(typeFace);
		avePaceLabel.setTypeface(typeFace);
		altitudeGainLabel.setTypeface(typeFace);

		activitiesDiff = (TextView) findViewById(R.id.activitiesDiff);
		caloriesDiff = (TextView) findViewById(R.id.caloriesDiff);
		distanceDiff = (TextView) findViewById(R.id.distanceDiff);
		durationDiff = (TextView) findViewById(R.id.durationDiff);
		aveSpeedDiff = (TextView) findViewById(R.id.aveSpeedDiff);
		avePaceDiff = (TextView) findViewById(R.id.avePaceDiff);
		altitudeGainDiff = (TextView) findViewById(R.id.altitudeGainDiff);

		gaugeView = (CircularGauge) findViewById(R.id.gaugeView);

		activitiesBar = (ActivityBar) findViewById(R.id.activitiesBar);
		caloriesBar = (ActivityBar) findViewById(R.id.caloriesBar);
		distanceBar = (ActivityBar) findViewById(R.id.distanceBar);
		durationBar = (ActivityBar) findViewById(R.id.durationBar);
		aveSpeedBar = (ActivityBar) findViewById(R.id.aveSpeedBar);
		avePaceBar = (ActivityBar) findViewById(R.id.avePaceBar);
		altitudeGainBar = (ActivityBar) findViewById(R.id.altitudeGainBar);
		Log.i("ActivitySummaryActivity", "onCreate");
		activitiesBarChart = (ActivityBarChart) findViewById(R.id.activitiesBarChart);
		caloriesBarChart = (ActivityBarChart) findViewById(R.id.caloriesBarChart);
		distanceBarChart = (ActivityBarChart) findViewById(R.id.distanceBarChart);
		durationBarChart = (ActivityBarChart) findViewById(R.id.durationBarChart);
		aveSpeedBarChart = (ActivityBarChart) findViewById(R.id.aveSpeedBarChart);
		avePaceBarChart = (ActivityBarChart) findViewById(R.id.avePaceBarChart);
		altitudeGainBarChart = (ActivityBarChart) findViewById(R.id.altitudeGainBarChart);

		Log.i("ActivitySummaryActivity", "onCreate2");

		// Scaled density lets the gauge size itself to the screen and the user's font scale.
		float d = getResources().getDisplayMetrics().scaledDensity;

		gaugeView.setAppearance(d, false, false);

		// One-item placeholder list until a non-refresh updateView replaces it with the loaded
		// names.
		String[] options = new String[] { "All Activity" };
		SpinnerAdapter adapter = new ArrayAdapter<String>(
				ActivitySummaryActivity.this,
				R.layout.sherlock_spinner_dropdown_item, options);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		actionBar.setListNavigationCallbacks(adapter, navigationListener);
		actionBar.setSelectedNavigationItem(0);

		// By default the current year is selected with no month, which is a yearly period. Saved
		// state overrides all three selections.
		GregorianCalendar gregorianCalendar = new GregorianCalendar();
		currentMonth = gregorianCalendar.get(Calendar.MONTH);
		currentYear = gregorianCalendar.get(Calendar.YEAR);
		selectedYear = currentYear;
		if (savedInstanceState != null) {
			selectedYear = savedInstanceState.getInt("year");
			selectedMonth = savedInstanceState.getInt("month");
			selectedActivity = savedInstanceState.getString("activityName");
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.activity_summary_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.period_type:
			showPeriodDialog();
			return true;

		// The home button, enabled as up in onCreate, closes this screen.
		case android.R.id.home:
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Later resumes skip loading. onComplete is the path that loads again.
		if (!loaded) {
			loadData();
			loaded = true;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// These keys must match the ones read in onCreate.
		outState.putInt("month", selectedMonth);
		outState.putInt("year", selectedYear);
		outState.putString("activityName", selectedActivity);
	}

	@Override
	public void onComplete() {
		loadData();
	}
}
