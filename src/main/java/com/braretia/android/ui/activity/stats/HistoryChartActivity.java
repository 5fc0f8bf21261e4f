/*
 * Lists eight history charts for a user and a category over a period, and opens a chosen one full
 * screen in BigHistoryChartActivity. onResume reads the color scheme into savedUsername and calls
 * refreshData on the first resume or when the scheme changes. refreshData shows a loading dialog
 * and starts a HistoryLoader with a UI-thread Handler. postChart and postData post ChartUpdater
 * and ChartBuilder runnables through a handler, and postData marks the charts loaded. createChart
 * is static and is also used by BigHistoryChartActivity, which reads the static chartSeries array
 * too. The options menu changes distanceUnit or period and reloads.
 */
package com.braretia.android.ui.activity.stats;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.braretia.android.AppPrefs;
import com.braretia.android.ColorPalette;
import com.braretia.android.data.model.ChartType;
import com.braretia.android.ui.HelpDialog;
import com.braretia.android.ui.chart.ChartAdapter;
import com.braretia.android.ui.chart.history.CaloriesChart;
import com.braretia.android.ui.chart.history.DistanceChart;
import com.braretia.android.ui.chart.history.DurationChart;
import com.braretia.android.ui.chart.history.HeartRateChart;
import com.braretia.android.ui.chart.history.HistoryChart;
import com.braretia.android.ui.chart.history.MaxSpeedChart;
import com.braretia.android.ui.activity.ChartLoadable;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.shared.stats.Distances;

import java.util.ArrayList;

public class HistoryChartActivity extends ListActivity implements ChartLoadable {
	
	/**
	 * Static and sized 8, one slot per createChart index; BigHistoryChartActivity reads it with
	 * the same index.
	 */
	public static ChartType[] chartSeries = new ChartType[8];
	
	//The username selected
	String username;
	
	//The category selected
	String category;
	
	protected ProgressDialog progressDialog;
	
	//The charts
	HistoryChart[] charts = new HistoryChart[8];
	
	//Chart data
	ChartAdapter chartSource;

	private boolean chartsLoaded = false;

	/**
	 * Holds the color scheme seen by onResume, which postData passes to ColorPalette.
	 */
	private String savedUsername;
	
	//The time period: "day", "week" or "month"
	String period = "week";
	
	//This is the distance unit
	String distanceUnit = "1km";
	
	/**
	 * Maps an index from 0 to 7 to a chart kind and title; any other index returns null. Index 1
	 * uses DurationChart with the max pace title, and indexes 2 and 5, and 3 and 6, reuse the
	 * distance and duration charts with max and total titles. distanceUnit here is the int units
	 * preference, not the String field of the same name.
	 */
	public static HistoryChart createChart(Resources res, int index, int distanceUnit, int color) {
		
		HistoryChart chart = null;
		
		
		switch(index) {
			case 0:  
				chart = MaxSpeedChart.create(res, res.getString(R.string.max_speed_history_chart), distanceUnit, false, color); 
				break;
			case 1:
				chart =  DurationChart.create(
    				res,
    				res.getString(R.string.max_pace_history_chart),
    				distanceUnit,
    				false, color);
				break;
			case 2: 
				chart =  DistanceChart.create(res, res.getString(R.string.max_distance_history_chart), distanceUnit, false, color);
				break;
			case 3: 
				chart =  DurationChart.create(res, res.getString(R.string.max_duration_history_chart), distanceUnit, false, color);
				break;
			case 4:  
				chart =  HeartRateChart.create(res, res.getString(R.string.max_heart_rate_history_chart), distanceUnit, false, color);
				break;
			case 5:   
				chart = DistanceChart.create(res, res.getString(R.string.total_distance_history_chart), distanceUnit, false, color);
				break;
			case 6:  
				chart =DurationChart.create(res, res.getString(R.string.total_duration_history_chart), distanceUnit, false, color);
				break;
			case 7: 
				chart = CaloriesChart.create(res, res.getString(R.string.total_calories_history_chart), distanceUnit, false, color);
				break;
		}
		
		return chart;
		
	}
	
	public void postChart(int index, Handler parent) {
		
		// ChartUpdater gets this activity and the chart index, and runs on the handler's thread.
		parent.post(new ChartUpdater(this, index));
		
	}
	
	public void postData(Handler parent) {
		
		// Colors follow the scheme saved by onResume.
		int[] palette = ColorPalette.getInstance(this).getColors(savedUsername);
		
		parent.post(new ChartBuilder(this, palette));
		

		// Set as soon as the builder is queued, so a later onResume reloads only on a scheme
		// change.
		chartsLoaded = true;
		
	}
	
	
	
	public void refreshData(boolean showProgress) {
		
		// Always asks for remote data; showProgress is only handed on to the loader.
		startLoading(true, showProgress);
		
	}
	
	
	protected void startLoading(boolean showRemote, boolean showProgress) {
		
		// The dialog appears whatever flags are passed.
		progressDialog = ProgressDialog.show(HistoryChartActivity.this, "",getResources().getString(R.string.loading_please_wait), true);	
		
		// Made on the calling UI thread so the loader's posts run there.
		final Handler handler = new Handler();
		
		final Resources res = getResources();
		
		new HistoryLoader(this, handler, showProgress, showRemote, res).start();
	
	}
	
	
	@Override
	public void reloadData() {
		refreshData(true);
	}
	
	
	/**
	 * Builds "who > sport > period". For example, a null username, category "Run" and period
	 * "month" give the everyone label, then " > Run", then " > " and the last-15-months label. A
	 * period other than day, week or month adds no third part.
	 */
	public void updateTitle() {
		
		Resources res = getResources();

		String title = "";
		
		if(username == null) {
			title += res.getString(R.string.chart_everyone);
		} else {
			title += username;
		}
		
		title += " > ";
		
		if(category == null) {
			title += res.getString(R.string.chart_all_sports);
		} else {
			title += category;
		}
		
		
		if("day".equals(period)) {
			title += " > "+res.getString(R.string.last_15_days); 
		} else if("week".equals(period)) {
			title += " > "+res.getString( R.string.last_15_weeks);
		} else if("month".equals(period)) {
			title += " > "+res.getString(R.string.last_15_months);
		}
		
		
		this.setTitle(title);
		
	}
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_chart2);
        
        this.username = this.getIntent().getStringExtra("username");
        this.category = this.getIntent().getStringExtra("category");

        // A units value of 1 switches the default label to miles; picking a distance later
        // rebuilds the unit text from the same preference.
        int distanceUnit = AppPrefs.getUnits(this);
        
        if(distanceUnit == 1) {
        	this.distanceUnit = "1mi"; 
        }
        

        
        // The title can be set before any data loads, since it uses only the extras and the
        // default period.
        updateTitle();
        
    }
    
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.history_charts_menu, menu);
        return true;
    }

    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
    	
    	Intent i = new Intent(this, BigHistoryChartActivity.class);
    	
    	// The list position becomes the chart index that the big view uses for createChart and
    	// chartSeries.
    	i.putExtra("chartid", position);
    	
    	startActivityForResult(i,0);
    	super.onListItemClick(l, v, position, id);
    }
    
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	
    	switch(item.getItemId()){
    	    
    		case R.id.changeDistance:
    			
    			//The last distance is left out
    			ArrayList<String> dts = new ArrayList<String>();
    			
    			// Stops one short of the label count, so the last distance is never offered.
    			for(int i = 0 ; i < Distances.labels.length -1; i++) {
    				dts.add(Distances.labels[i]);
    			}
    			
    			String[] distSeqs = dts.toArray(new String[0]);
    			
    			AlertDialog.Builder distBuilder = new AlertDialog.Builder(this);
    			distBuilder.setTitle(R.string.pick_a_distance);
    			
    			final CharSequence[] finalDistSeqs = distSeqs;
    			
    			distBuilder.setItems(finalDistSeqs, new DialogInterface.OnClickListener() {
    			    public void onClick(DialogInterface dialog, int item) {
    			    	CharSequence[] timeAll = Distances.labels;
    				    CharSequence cs = finalDistSeqs[item];
    				    
    				    // Labels 0 to 5 map to 1, 5, 10, 20, 30 and 50; any other pick keeps 1.
    				    // For example, the third label with units 1 gives "10mi".
    				    int goMetric  = 1;
    				    
    				    if(cs.equals(timeAll[0])) {
    				    	goMetric = 1;
    				    } else if(cs.equals(timeAll[1])) {
    				    	goMetric = 5;
    				    } else if(cs.equals(timeAll[2])) {
    				    	goMetric = 10;
    				    } else if(cs.equals(timeAll[3])) {
    				    	goMetric = 20;
    				    } else if(cs.equals(timeAll[4])) {
    				    	goMetric = 30;
    				    } else if(cs.equals(timeAll[5])) {
    				    	goMetric = 50;
    				    }
    				    
    				    String unit = "km";
    				    
    				    if(AppPrefs.getUnits(HistoryChartActivity.this) == 1) {
    				    	unit = "mi";
    				    }
    				    
    				    distanceUnit = goMetric+unit;

    					// Reloads at once with the new distance; the title has no distance part,
    					// so it is left as it is.
    					refreshData(true);
    			        
    			    }
    			});
    			AlertDialog distanceAlert = distBuilder.create();
    			
    			distanceAlert.show();

    			break;
    			
    		case R.id.changePeriod:
    			
    			CharSequence[] seqs = new CharSequence[3];
    			Resources res =  getResources();
    		    seqs[0] = res.getString(R.string.last_15_days);
    		    seqs[1] = res.getString(R.string.last_15_weeks);
    		    seqs[2] = res.getString(R.string.last_15_months);

    			AlertDialog.Builder builder = new AlertDialog.Builder(this);
    			builder.setTitle(R.string.choose_period);
    			builder.setItems(seqs, new DialogInterface.OnClickListener() {
    			    public void onClick(DialogInterface dialog, int item) {
    			    	
    			    	String qPeriod = "day";
    			    	
    			        // Item order matches seqs: 0 is day, 1 is week, 2 is month.
    			        if(item == 0) {
    			        	qPeriod = "day";
    			        } else if(item == 1) {
    			        	qPeriod = "week";
    			        } else if(item == 2) {
    			        	qPeriod = "month";
    			        }
    					
    					period = qPeriod;
    					
    					// The reload runs on the loader thread, while updateTitle shows the new
    					// period straight away.
    					refreshData(true);
    					
    					updateTitle();

    			    }
    			});
    			AlertDialog alert = builder.create();
    			
    			alert.show();

    			    			
    			break;
    		case R.id.help:
    			
    			HelpDialog.show(this);
    			
    			break;
    	}
    	
    	// Returns false even for handled items.
    	return false;
    }
    
    

    
    @Override
    protected void onResume() {
    	
    	super.onResume();
		
		String newPeriod = AppPrefs.getColorScheme(this);
		
		
		// The first resume always loads with progress; later ones reload only when the scheme
		// differs from savedUsername.
		if(!chartsLoaded) {
			savedUsername = newPeriod;
			refreshData(true);
		} else {
			if(!savedUsername.equals(newPeriod)) {
				savedUsername = newPeriod;
				refreshData(false);
			}
		}
		
	
    }
    
    @Override
    protected void onStop() {
		
		super.onStop();
		
		// Closes a dialog left open if the activity stops while loading.
		if(progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		
	}

    
}
