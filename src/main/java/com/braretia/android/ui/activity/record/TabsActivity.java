/*
 * Hosts the recording screens as tabs, each started from its own Intent: the main screen, then a
 * map tab unless the launching intent sets indoor to true, then a chart tab.
 */
package com.braretia.android.ui.activity.record;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.TabHost;

import com.braretia.android.ui.activity.pro.R;

public class TabsActivity extends TabActivity
{
	
	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		
		boolean indoor = getIntent().getBooleanExtra("indoor", false);

		TabHost tabHost = getTabHost();
        
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		float density = metrics.density;
		// Tab height is 35 density-independent pixels converted to pixels and truncated, so at
		// density 1.5 it is 52.
		int height = (int)(35*density);
		Resources r = getResources();
		
		tabHost.addTab
		(
			tabHost.newTabSpec("tab1")
				.setIndicator(r.getString(R.string.main_tab))
		        .setContent(new Intent(this, MainActivity.class))
        );
		if (!indoor)
		{
			tabHost.addTab
			(
				tabHost.newTabSpec("tab2")
					.setIndicator(r.getString(R.string.map_tab))
			        .setContent(new Intent(this, TrackMapActivity.class))
	        );
		}

		tabHost.addTab
		(
			tabHost.newTabSpec("tab3")
				.setIndicator(r.getString(R.string.chart_tab))
		        .setContent(new Intent(this, ChartActivity.class))
        );		
		
		// Child indices follow the tabs as added: indoor gives only main and chart, at 0 and 1, so
		// index 2 exists only when the map tab was added.
		tabHost.getTabWidget().getChildAt(0).getLayoutParams().height = height;
		tabHost.getTabWidget().getChildAt(1).getLayoutParams().height = height;
		if (!indoor)
		{
			tabHost.getTabWidget().getChildAt(2).getLayoutParams().height = height;
		}
	}
}
