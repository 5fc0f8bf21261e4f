/*
 * Shows one chart chosen by the "chartid" intent extra and reloads its data every 20 seconds while
 * the activity is in the foreground. onCreate builds, attaches and first loads the chart. onResume
 * starts a thread that posts updateRunnable to the UI handler, and onPause clears chartRunning so
 * that the loop ends.
 */
package com.braretia.android.ui.activity.record;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.artfulbits.aiCharts.ChartView;
import com.braretia.android.AppPrefs;
import com.braretia.android.data.Sample;
import com.braretia.android.ui.activity.AbstractBigChartActivity;
import com.braretia.android.ui.activity.StartUpActivity;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.ui.chart.CadenceChart;
import com.braretia.android.ui.chart.ElevationChart;
import com.braretia.android.ui.chart.HeartRateChart;
import com.braretia.android.ui.chart.PaceChart;
import com.braretia.android.ui.chart.PowerChart;
import com.braretia.android.ui.chart.SpeedChart;
import com.braretia.android.ui.chart.TemperatureChart;

/**
 * Chart activity.
 * 
 */

public class BigChartActivity extends AbstractBigChartActivity {

	/**
	 * Condition for the reload loop; set in onResume and cleared in onPause.
	 */
	volatile boolean chartRunning;
	/**
	 * Replacing this reference makes any older reload thread exit after its sleep.
	 */
	private volatile Thread updateThread;
	
	@Override
	protected void onPause() {
		super.onPause();
		chartRunning = false;
        Log.i("BigChartActivity", "paused");	
	}

	Sample[] series = new Sample[0];
	Handler uiHandler;
	
	
	final Runnable updateRunnable = new Runnable() {
		@Override
		public void run() {
			updateChart();
		}
	};
	
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Without initialized services, the startup activity is shown and no reload thread is
		// started.
		if (!ServiceHolder.isInitialized()){
			Intent i = new Intent();			
			i.setClass(this, StartUpActivity.class);
			startActivity(i);
			
			return;
		}
		chartRunning = true;
        Log.i("BigChartActivity", "running");
		startUpdateThread();
	}
	
    
    private final void startUpdateThread() {
		(updateThread = new Thread(){
			public void run() {
				// The thread only schedules reloads; loadChartData itself runs on the UI thread
				// through uiHandler.
				while (chartRunning && updateThread == this) {
					uiHandler.post(updateRunnable);
					try { sleep(20000); } catch (Exception e) {}
				}
			}
		}).start();
	}
    
    
    private final void updateChart() {
		this.loadChartData();
	}

	
	
	/**
	 * Called after activity is created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setupWindow();
		
		setContentView(R.layout.big_chartview);

		uiHandler = new Handler();

		try {
			boolean units = AppPrefs.useMetricUnits(this);

			chartView = (ChartView) findViewById(R.id.chartView);	

			// A missing extra defaults to 0, the elevation chart. Ids 1, 2, 3, 5 and 6 select
			// speed, heart rate, cadence, power and temperature, and any other value, including 4,
			// falls back to the pace chart.
			final int chartid = getIntent().getIntExtra("chartid", 0);

			Resources res = this.getResources();

			if (chartid==0) {
				chart = ElevationChart.create(res, units, AppPrefs.getChartSetting(this), false, 0);

			} else if (chartid==2) {
				chart = HeartRateChart.create(res, units, AppPrefs.getChartSetting(this),false, 0);

			} else if (chartid==1) {	
				chart = SpeedChart.create(res, units, AppPrefs.getChartSetting(this), false, 0);

			} else if (chartid==3) {
				chart = CadenceChart.create(res, units, AppPrefs.getChartSetting(this), false, 0);

			} else if (chartid==5) {	
				chart = PowerChart.create(res, units, AppPrefs.getChartSetting(this),false, 0);

			} else if (chartid==6) {
				chart = TemperatureChart.create(res, units, AppPrefs.getChartSetting(this), false, 0);    		
			} else {
				chart = PaceChart.create(res, units, AppPrefs.getChartSetting(this), false, 0);
			}
			
			chart.attach(chartView);
			chart.prepare(); 

			this.loadChartData();    
		} catch (Throwable e) {
			// Any failure while building the chart is logged, and the activity closes instead of
			// showing an empty view.
			Log.e("BigChartActivity", "chart setup failed", e);
			finish();
		}
	}
	
}
