/*
 * Shows one history chart full screen. onCreate reads the chart index from the "chartid" extra and
 * the units preference. onResume reads the color scheme and calls loadChart the first time, or
 * again when the scheme has changed since the last load. loadChart builds the renderer through
 * HistoryChartActivity.createChart and takes the chart type from HistoryChartActivity's static
 * chartSeries array, so both activities must use the same index for a chart.
 */
package com.braretia.android.ui.activity.stats;

import android.os.Bundle;

import com.artfulbits.aiCharts.ChartView;
import com.artfulbits.aiCharts.a.bg;
import com.braretia.android.AppPrefs;
import com.braretia.android.ColorPalette;
import com.braretia.android.data.model.ChartType;
import com.braretia.android.ui.activity.AbstractBigChartActivity;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.ui.chart.history.HistoryChart;

public class BigHistoryChartActivity extends AbstractBigChartActivity  {
	
	private boolean chartLoaded;
	
	private int chartIndex;
	
	private String period;
	
	/**
	 * Units preference value, passed to createChart as its int distanceUnit argument.
	 */
	private int units;

	
	public void loadChart(boolean showProgress) {
		int[] palette = ColorPalette.getInstance(this).getColors(period);

		int color;
		
		// An index past the end of the palette wraps back by one palette length; for example, with
		// five colors, index 6 takes palette[1].
		if(chartIndex < palette.length) {
			color = palette[chartIndex];
		} else {
			color = palette[chartIndex - palette.length];
		}
		
		//The underlying chart
		renderer = HistoryChartActivity.createChart(getResources(), chartIndex, units, color);
		
        
        renderer.attach(chartWidget);
        
        renderer.initialize();
        
        // chartSeries is static and shared with HistoryChartActivity; the entry at chartIndex
        // supplies this chart's type.
        ChartType type = HistoryChartActivity.chartSeries[chartIndex];
        

		int[] seriesIds = {renderer.getColor()};
    	bg series = new bg(seriesIds);

    	chartWidget.a().a(series);

        ((HistoryChart)renderer).setType(type);

        refreshDisplay();

        // Set only after a full load, so onResume loads on the first resume and afterwards only
        // when the scheme changes.
        chartLoaded = true;

        
	}
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
   
    	super.onCreate(savedInstanceState);
        
        prepareWindow();
        
        setContentView(R.layout.big_chartview2);
        
        chartWidget = (ChartView) findViewById(R.id.chartView);
        
        chartIndex = this.getIntent().getIntExtra("chartid", 0);
        
        units = AppPrefs.getUnits(this);

    }
    

    
    @Override
    protected void onResume() {
    	
    	super.onResume();
		
		String newPeriod = AppPrefs.getColorScheme(this);
		
		if(!chartLoaded) {
			period = newPeriod;
			loadChart(true);
		} else if(!period.equals(newPeriod)) {
			period = newPeriod;
			loadChart(false);
		}
		
		
	
    }
    
    

}
