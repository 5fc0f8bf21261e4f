/*
 * Shows one dashboard page: a gauge and seven text fields, each bound to a metric number saved per
 * page and per profile. onAttach takes the value formatter from the host DashboardActivity, and
 * onCreateView inflates the layout and wires up the switchers, labels and icons. onResume reloads
 * the metric choices and posts refreshTask, which polls every second until onPause removes it.
 * pollDashboard feeds formatter values into the gauge and text switchers, and rebuilds labels only
 * when needsRedraw is set. Tapping a field opens a choice dialog whose listener saves the pick and
 * calls prepareScreen.
 */
package com.braretia.android.ui.activity.record.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.braretia.android.PreferenceStore;
import com.braretia.android.ui.GaugeView;
import com.braretia.android.ui.ResizeTextSwitcher;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.ui.activity.record.DashboardActivity;

public class DashFragment extends SherlockFragment {
	
	/**
	 * Formatter owned by the host activity; it can still be null after attach, so pollDashboard
	 * tries again to fetch it on each poll.
	 */
	private DashboardValueFormatter dashData;
	protected Handler handler;
	private GaugeView gaugeView;

	/**
	 * Last unitSystem value seen from the formatter; when it changes, labels are rebuilt because
	 * the unit texts depend on it.
	 */
	protected int lastRevision; 
	/**
	 * Starts true so the first successful poll writes the labels and icons.
	 */
	protected boolean needsRedraw = true;
	// Default metric shown in each of the seven fields.
	protected int[] displayTypes = {0, 8, 9, 2, 1, 5, 7};
	/**
	 * Text last written to each switcher, so updateValue can skip unchanged text and avoid
	 * replaying the fade animation every second.
	 */
	protected String[] lastValues = new String[displayTypes.length];
	protected TextSwitcher[] valueSwitchers = new TextSwitcher[displayTypes.length];
	protected TextView[] labelViews = new TextView[displayTypes.length];
	protected ImageView[] iconViews = new ImageView[displayTypes.length];

	/**
	 * Page number taken from the "dash" argument in onCreate; it forms part of the preference key
	 * for this page's metrics.
	 */
	int dashIndex = 0;	
	
	/**
	 * The index goes into the arguments Bundle so it is still there when the framework re-creates
	 * the fragment through the no-arg constructor.
	 */
	public static DashFragment newInstance(int index) {
		DashFragment f = new DashFragment();

		// Supply index input as an argument.
		Bundle args = new Bundle();
		args.putInt("dash", index);
		f.setArguments(args);

		return f;
	}
	
	/**
	 * Set in onCreateView, so initialiseDisplay and createSwitcher must run only after inflation.
	 */
	protected View rootView;
	/** Create display for chosen profile. */
	private void initialiseDisplay() {
		Log.i("DashFragment" + dashIndex, "initialiseDisplay");
		int inAnimId = android.R.anim.fade_in;
		int outAnimId = android.R.anim.fade_out;
		
		//Set up animation.
		Animation inAnim, outAnim;
		// The same two animation objects are shared by all seven switchers.
		inAnim = AnimationUtils.loadAnimation(this.getActivity(), inAnimId);
		outAnim = AnimationUtils.loadAnimation(this.getActivity(), outAnimId);
		
		//Set up factories for text views.
		TextViewFactory smallFactory = new TextViewFactory(this, 20, false);
		TextViewFactory normalFactory = new TextViewFactory(this, 20, true);
		
		// Field i maps to the i-th entry of the formatter's view id arrays, so those arrays need
		// at least seven entries.
		for (int i = 0; i < displayTypes.length; i++)
			valueSwitchers[i] = createSwitcher(i, DashboardValueFormatter.valueViewIds[i], (i == 0 ? normalFactory : smallFactory), inAnim, outAnim);
	
		// Blanks every field until the first poll; lastValues stays null, so that poll still
		// writes each value.
		for (int i = 0; i < displayTypes.length; i++)
			valueSwitchers[i].setText("");

		for (int i = 0; i < displayTypes.length; i++)
			labelViews[i] = ((TextView) rootView.findViewById(DashboardValueFormatter.labelViewIds[i]));
		
		for (int i = 0; i < displayTypes.length; i++)
			iconViews[i] = ((ImageView) rootView.findViewById(DashboardValueFormatter.iconViewIds[i]));
		
	}
	
	protected final TextSwitcher createSwitcher(int index, int resource, ViewSwitcher.ViewFactory factory, Animation inAnim, Animation outAnim) {
		// The cast requires the layout view to be a ResizeTextSwitcher; any other type throws
		// ClassCastException.
		final ResizeTextSwitcher switcher = (ResizeTextSwitcher) rootView.findViewById(resource);

		// Compact format layout if 1st item.
		if (index == 0)
			switcher.setCompact(true);
		
		// Initialise listener of button click.
		switcher.setOnClickListener(new ItemClickListener(this, index));

		// Clears existing children so that setFactory, which adds the two views a ViewSwitcher
		// alternates between, leaves exactly those two.
		switcher.removeAllViews();
		switcher.setFactory(factory);
		switcher.setInAnimation(inAnim);
		switcher.setOutAnimation(outAnim);
		return switcher;
	}
	
	protected void initGauge() {
		Log.i("DashFragment" + dashIndex, "initGauge");
		// Read gauge thresholds from preferences.
		gaugeView.loadThresholds(getActivity());
		// Gauge types 17 and 21 use zoned colours.
		if (displayTypes[0] != 17 && displayTypes[0] != 21) {
			gaugeView.zoned = false;
		} else {
			gaugeView.zoned = true;
		}
	}

	/**
	 * Updates text value if changed.
	 * 
	 * @param index
	 *            index of value view on page.
	 * @param value
	 *            new value string
	 * @param valueSwitcher
	 *            a reference to the text-switcher that may be updated 
	 */
	protected final void updateValue(int index, String value, TextSwitcher valueSwitcher) {
		// If last value is not initialised OR it has changed:
		if (lastValues[index] == null || !lastValues[index].equals(value)) {
			valueSwitcher.setText(value);
			lastValues[index] = value;
		}
	}
	
	/** Loads the metrics of this dash for the current profile and sets up the gauge. */
	protected void prepareScreen() {
		Log.i("DashFragment" + dashIndex, "prepareScreen");
		// The profile is read on each call, so resuming after a profile change loads that
		// profile's layout.
		String currentProfile = PreferenceStore.getCurrentCategoryProfile(getActivity());
		for (int i = 0; i < displayTypes.length; i++)
			displayTypes[i] = PreferenceStore.getDashItem(getActivity(), dashIndex, i, displayTypes[i], currentProfile);
		// Forces the next poll to refresh labels and icons for the newly loaded metrics.
		needsRedraw = true;
		initGauge();
	}
	
	/** Show selection dialog for given field. */
	protected final void showChoiceDialog(int metricIndex) {
		Resources res = this.getResources();
		// Field 0 is the gauge and offers only gaugeTypes; the preselected row comes from the
		// current type: 17 gives 1, 4 gives 2, 21 gives 3, and anything else gives 0.
		if (metricIndex == 0) {
			CharSequence[] gaugeNames = new CharSequence[DashboardValueFormatter.gaugeTypes.length];
			for (int i = 0; i < DashboardValueFormatter.gaugeTypes.length; i++)
				gaugeNames[i] = res.getString(DashboardValueFormatter.metricNameIds[DashboardValueFormatter.gaugeTypes[i]]);
			int selected = 0;
			if (displayTypes[0] == 17) {
				selected = 1;
			} else if (displayTypes[0] == 4) {
				selected = 2;
			} else if (displayTypes[0] == 21) {
				selected = 3;
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(R.string.gauge_display);
			builder.setSingleChoiceItems(gaugeNames, selected, new GaugeChoiceListener(this));
			AlertDialog alert = builder.create();
			alert.show();

		} else {
			// Rows follow metricNameIds order, so the row index is the metric number and
			// displayTypes[metricIndex] preselects the current one directly.
			CharSequence[] typeNames = new CharSequence[DashboardValueFormatter.metricNameIds.length];
			for (int i = 0; i < typeNames.length; i++)
				typeNames[i] = res.getString(DashboardValueFormatter.metricNameIds[i]);

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(R.string.display);
			builder.setSingleChoiceItems(typeNames, displayTypes[metricIndex], new DisplayChoiceListener2(this, metricIndex));
			AlertDialog alert = builder.create();
			alert.show();

		}
	}
	
	
	protected final void pollDashboard()
	{
		// If the formatter was not available at attach time, this retries through the host
		// activity; when it is still null, the poll is skipped and refreshTask tries again a
		// second later.
		if (dashData == null)
		{
			Log.i("DashFragment" + dashIndex, "dashboard IS empty, will try to obtain");
			if (dashboard == null) dashboard = (DashboardActivity)getActivity();
			if (dashboard != null)
				dashData = dashboard.valueFormatter;
			if (dashData ==null) 
			{
				Log.i("DashFragment" + dashIndex, "dashboard STILL empty");
				return;
			}
		}
		// Until the formatter reports ready, nothing is drawn, but refreshTask keeps rescheduling.
		if (!dashData.ready) { 
			Log.i("DashFragment" + dashIndex, "dashboard NOT ready");	
			return;
		}
		
		// A change in unitSystem between polls marks labels dirty, since unit texts come from the
		// formatter.
		int dataRev = dashData.unitSystem;
		if (dataRev != lastRevision) {
			needsRedraw = true;
			lastRevision = dataRev;
		}
		
		// The gauge is fed by type: 0 uses speed and 4 uses pace, both against maxSpeed, while 17
		// and 21 use heart rate and cadence. Any other type leaves the gauge unchanged.
		if (displayTypes[0] == 0)
			gaugeView.setValues((float) dashData.speed, (float) dashData.maxSpeed);
		else if (displayTypes[0] == 4)
			gaugeView.setValues((float) dashData.pace, (float) dashData.maxSpeed);
		else if (displayTypes[0] == 17)
			gaugeView.setValues(dashData.heartRate, dashData.cadence);
		else if (displayTypes[0] == 21)
			gaugeView.setValues(dashData.heartRate, dashData.cadence);
		
		if (needsRedraw) {
			
			updateLabels();			
			needsRedraw = false;
		}
	
		// Each field indexes valueTexts by its metric number; for example, the default field 1
		// shows valueTexts[8].
		for (int i = 0; i < displayTypes.length; i++) 
			updateValue(i, dashData.valueTexts[displayTypes[i]], valueSwitchers[i]);
	}
	
	/** Update labels to select metrics. */
	protected final void updateLabels() {
		Log.i("DashFragment" + dashIndex, "updateLabels");
		Resources res = getResources();
		String label; 
		for (int i = 0; i < displayTypes.length; i++) {
			// The label is the localized metric name, a space, then the unit text. It reads
			// dashData, so it is only called from pollDashboard after the null and ready checks.
			label = res.getString(DashboardValueFormatter.metricNameIds[displayTypes[i]]) + " " + dashData.unitTexts[displayTypes[i]];
			labelViews[i].setText(label);
			iconViews[i].setImageResource(DashboardValueFormatter.iconResIds[displayTypes[i]]);
		}
	}
	
	/** We may know that activity parent is actually a DashboardActivity. We may use it as well then. */
	private DashboardActivity dashboard;
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
        Log.i ("DashFragment" + dashIndex, "onAttach");
        // A failed cast is rethrown with a message naming the activity, so a wrong host fails at
        // attach time.
        try {
            dashboard = (DashboardActivity) activity;
            dashData = dashboard.valueFormatter;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + ": expected DashboardActivity");
        }
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("DashFragment" + dashIndex, "onCreate");
		// The page comes from the arguments, not from savedInstanceState, and falls back to 1 when
		// there are none.
		dashIndex = getArguments() != null ? getArguments().getInt("dash") : 1;
		// Created in onCreate on the main thread, so the refresh loop runs on the UI thread and
		// can touch views.
		handler = new Handler();

		setHasOptionsMenu(true);
	}
	
	@Override
    public void onCreateOptionsMenu(Menu menu, com.actionbarsherlock.view.MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.dash_menu, menu);
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i("DashFragment" + dashIndex, "onCreateView");
		rootView = inflater.inflate(R.layout.dash, container, false);
		gaugeView = (GaugeView) rootView.findViewById(R.id.gaugeView);
		initialiseDisplay();					
		return rootView;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		// removeDash goes to the previous page and addDash to the next; other items return false
		// so the host can handle them.
		switch (item.getItemId()) {
			
        case R.id.removeDash:
        	((DashboardActivity)getActivity()).previousPage();
        	break;
        case R.id.addDash:
        	((DashboardActivity)getActivity()).nextPage();
        	break;
        default:
        	ret = false;
		}

        return ret;
	}

	@Override
	public void onPause() {
		super.onPause();
		// refreshTask reposts itself, so removing its pending callback here is what stops the loop
		// while paused.
		handler.removeCallbacks(refreshTask);
		Log.i("DashFragment" + dashIndex, "onPause");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Falls back to the current activity when onAttach did not leave a host or formatter.
		if (dashboard == null) dashboard = (DashboardActivity)getActivity();
		if (dashData == null && dashboard != null) dashData = dashboard.valueFormatter;
		// Metrics are loaded before posting, so the first poll uses the current profile's choices.
		prepareScreen();		
		Log.i("DashFragment" + dashIndex, "onResume");
		// The first poll runs as soon as the queue allows; RefreshRunnable then reposts every 1000
		// ms.
		handler.post(refreshTask);
	}
	
	@Override
	public void onSaveInstanceState(Bundle state)
	{
		super.onSaveInstanceState(state);
		state.putInt("dash", dashIndex);
	}
	
	/**
	 * A single instance, so the removeCallbacks call in onPause matches the runnable that keeps
	 * reposting itself.
	 */
	final Runnable refreshTask = new RefreshRunnable(this);
}
