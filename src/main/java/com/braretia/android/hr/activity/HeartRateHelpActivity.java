/*
 * Shows a help screen with a heart-rate zone chart and a zone view computed from the user's stored
 * profile. onCreate inflates the layout and builds the chart into its ChartView. It then builds
 * HeartRateZones from the age, resting and maximum heart rate and the Karvonen flag in
 * PreferenceStore. Those zones go to the ZoneView with the palette and the display's scaled
 * density, and the action bar's home button closes the screen.
 */
package com.braretia.android.hr.activity;

import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.artfulbits.aiCharts.ChartView;
import com.braretia.android.PreferenceStore;
import com.braretia.android.manager.HeartRateZones;
import com.braretia.android.ui.ZoneView;
import com.braretia.android.ui.charts.HeartRateZoneChart;
import com.braretia.android.ui.activity.pro.R;

public class HeartRateHelpActivity extends SherlockActivity {

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_zones);
		
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
        
		final ChartView chartView = (ChartView) findViewById(R.id.chartView);
		
		HeartRateZoneChart chart = new HeartRateZoneChart(2145402890);
		chart.setChartView(chartView);
		chart.build();
		
		ZoneView zoneView = (ZoneView) findViewById(R.id.zoneView);
        
        // Calculate, draw heart rate zones
        // user stuff.
        HeartRateZones zones = new HeartRateZones(PreferenceStore.getUserAge(this), 
        		PreferenceStore.getRestHeartRate(this),
        		PreferenceStore.getMaxHeartRate(this),
        		PreferenceStore.isUseKarvonen(this));
              
        zoneView.setZones(this.getResources().getIntArray(R.array.hr_palette),
                zones,
                getResources().getDisplayMetrics().scaledDensity);
	}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // Only the home item is handled here; any other item falls through to the superclass,
        // whose result is returned.
        switch (item.getItemId()) {
                
            case android.R.id.home:            	
    			finish();
    			result = true;
                break;                
        }
        if (!result) {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
