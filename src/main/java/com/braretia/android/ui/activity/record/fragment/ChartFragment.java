/*
 * Shows one metric chart as a dashboard page. The chart type is stored per dash slot and category
 * profile, and refreshChart turns it into a label, an icon and a chart model. onResume rebuilds
 * the model, sets resumed and starts a ChartDataThread; that thread fetches points every five
 * seconds and posts updateTask to this fragment's handler, which pushes them into the model on the
 * UI thread. onPause clears resumed, which stops both the thread loop and further updates. The
 * options menu adds or removes chart pages and switches between plotting by time and by distance.
 */
package com.braretia.android.ui.activity.record.fragment;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.artfulbits.aiCharts.ChartView;
import com.braretia.android.PreferenceStore;
import com.braretia.android.geo.TrackSummary;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.ui.activity.record.DashboardActivity;
import com.braretia.android.ui.charts.AltitudeChart;
import com.braretia.android.ui.charts.BreathingRateChart;
import com.braretia.android.ui.charts.CadenceChart;
import com.braretia.android.ui.charts.HeartRateChart;
import com.braretia.android.ui.charts.MetricChart;
import com.braretia.android.ui.charts.PaceChart;
import com.braretia.android.ui.charts.SkinTemperatureChart;
import com.braretia.android.ui.charts.SpeedChart;

public class ChartFragment extends SherlockFragment {
	/**
	 * Parallel to iconResIds and indexed by chartType: 0 speed, 1 pace, 2 altitude, 3 cadence, 4
	 * heart rate, 5 breathing rate, 6 skin temperature; the branches in refreshChart and the
	 * dialog indexes depend on this order.
	 */
	public static final int[] titleResIds = new int[] { 
		R.string.speed, R.string.pace, R.string.altitude,
		R.string.cadence, R.string.heart_rate, R.string.breathing_rate,
		R.string.skin_temperature, };
	public static final int[] iconResIds = new int[] { 
		R.drawable.dash_current_speed, R.drawable.dash_pace,
			R.drawable.dash_altitude, R.drawable.dash_cadence, R.drawable.dash_heart_rate,
			R.drawable.dash_lungs, R.drawable.dash_temperature };
	
	
	private View container;
	private ChartView chartView;
	private TextView label;
	private ImageView icon;
	
	/**
	 * chartType indexes the two resource arrays; dashIndex is the slot under which the choice is
	 * saved.
	 */
	int chartType = 0;
	int dashIndex = 0;

	MetricChart chartModel = null;
	
	
	/**
	 * Starts empty so an update that runs before the first fetch draws no points.
	 */
	TrackSummary[] data = new TrackSummary[0];
	
	Handler handler;
	/**
	 * Read by the background thread and the update task to decide whether to keep working.
	 */
	boolean resumed;
	
	/**
	 * A single task instance is reused for every post from the data thread.
	 */
	final Runnable updateTask = new ChartUpdateTask(this);
		    
    /**
     * The dash number travels in the arguments bundle so it survives fragment recreation.
     */
    public static ChartFragment newInstance(int dash) {
    	ChartFragment fragment = new ChartFragment();
        Bundle args = new Bundle();
        args.putInt("dash", dash);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Each call starts a new thread; a previous thread ends only once it sees resumed false.
     */
    private final void startUpdater() {
		(new ChartDataThread(this)).start();
	}
	protected final void showDisplayDialog() {
		Resources res = getResources();
		CharSequence[] names = 
			new CharSequence[titleResIds.length];
		// The names follow titleResIds order, so the selected index equals chartType.
		for (int i = 0; i < names.length; ++i) {
			names[i] = res.getString(titleResIds[i]);
		}
    	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    	builder.setTitle(R.string.display);
    	builder.setSingleChoiceItems(names, 
    			chartType, new DisplayChoiceListener(this));
    	AlertDialog alert = builder.create();
    	alert.show();
	}
	/**
	 * Set the mode on whether we plot by distance or time
	 * @param byDistance true to plot by distance, false to plot by time
	 */
	public void setPlotByDistance(boolean byDistance) {
		// The setting is saved before the model changes, so a later refreshChart builds the same
		// mode; chartModel must already exist from refreshChart.
		PreferenceStore.setPlotDistance(byDistance, getActivity());
		
		chartModel.setDistanceMode(byDistance);
		chartModel.buildChart();

	}
	
	protected void refreshChart() {
		Resources res = getResources();
		
		String profile = PreferenceStore.getCurrentCategoryProfile(getActivity());
		
		chartType = PreferenceStore.getChartItem(getActivity(), dashIndex, 0, profile);
		
		int unitsIndex = PreferenceStore.getCurrentUnitsIndex(getActivity());
        
        label.setText(res.getString(titleResIds[chartType]));
        icon.setImageResource(iconResIds[chartType]);
        
        // Any stored type outside 0 to 5 falls through to the skin temperature chart.
        if (chartType == 0) {
        	chartModel = SpeedChart.create(res, PreferenceStore.isPlotDistance(getActivity()), unitsIndex, false, 0);
        }
        else if (chartType == 2) {
        	chartModel = AltitudeChart.createAltitudeChart(res, PreferenceStore.isPlotDistance(getActivity()), unitsIndex, false, 0);
        } else if (chartType == 4) {	        	
        	chartModel = HeartRateChart.createHeartRateChart(getActivity(), res, 
        			PreferenceStore.isPlotDistance(getActivity()), unitsIndex, false, 0);
        } else if (chartType == 3) {	        	
        	chartModel = CadenceChart.createCadenceChart(res, 
        			PreferenceStore.isPlotDistance(getActivity()), unitsIndex, false, 0);
        } else if (chartType == 1) {	        	
        	chartModel = PaceChart.createPaceChart(res, 
        			PreferenceStore.isPlotDistance(getActivity()), unitsIndex, false, 0);
        }
        else if (chartType == 5) {	        	
        	chartModel = BreathingRateChart.createBreathingRateChart(res, 
        			PreferenceStore.isPlotDistance(getActivity()), unitsIndex, false, 0);
        }
        else {	        	
        	chartModel = SkinTemperatureChart.create(res, 
        			PreferenceStore.isPlotDistance(getActivity()), unitsIndex, false, 0);
        }

        // chartView is null before onCreateView, so the model is only attached and drawn once the
        // view exists.
        if (chartView != null) {
            chartModel.setChartView(chartView);	
            chartModel.buildChart();
        }
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to slot 1 when the fragment was created without arguments.
        dashIndex = getArguments() != null ? getArguments().getInt("dash")
                : 1;
        handler = new Handler();
        setHasOptionsMenu(true);
    }
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    	inflater.inflate(R.menu.chart_menu_new, menu);
    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the pager adds the returned view itself.
		this.container = inflater.inflate(R.layout.chartview_container, container, false);
        chartView = (ChartView)this.container.findViewById(R.id.chartView);
        label = (TextView)this.container.findViewById(R.id.chartLabel);
        icon = (ImageView)this.container.findViewById(R.id.chartIcon);
        chartView.setOnClickListener(new ChartClickListener(this));
        return this.container;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
	    boolean rtn = true;
	    switch (item.getItemId())
	    {
	    case R.id.removeChart:
	    	// remove this chart
	    	DashboardActivity dashboardActivity = (DashboardActivity) getActivity();
	    	dashboardActivity.previousLapPage();
	        break;
	    case R.id.addChart:
	    	// add another chart
	    	dashboardActivity = (DashboardActivity) getActivity();
	    	dashboardActivity.nextLapPage();
	    	break;
	    case R.id.chart_settings:
	    	Resources res = getResources();
	    	CharSequence[] names = 
	    		new CharSequence[] { res.getString(R.string.chart_time), 
	    				res.getString(R.string.chart_distance) };
	    	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	    	builder.setTitle(R.string.chart_plot);
	    	
	    	// Index 0 is time and 1 is distance, matching the order of names and
	    	// PlotChoiceListener's mapping.
	    	int init = PreferenceStore.isPlotDistance(getActivity()) ? 1 : 0;
	    	
	    	builder.setSingleChoiceItems(names, init, new PlotChoiceListener(this));
	    	
	    	AlertDialog alert = builder.create();
	    	
	    	alert.show();
			
	    	break;
	    default:
	        rtn = false;
	    }
	    return rtn;
	}	
	public void onPause() {
		super.onPause();
		// Clearing this ends the data thread's loop and makes pending update posts do nothing.
		resumed = false;
	}
	@Override
	public void onResume() {
		super.onResume();
		// The model is rebuilt before resumed is set, so the first posted update reaches the new
		// model.
		refreshChart();
		
		resumed = true;
		startUpdater();
	}
	@Override
	public void onSaveInstanceState(Bundle outstate) {
		super.onSaveInstanceState(outstate);
		// onCreate reads the dash from the arguments, not from this bundle.
		outstate.putInt("dash", dashIndex);
}
}
