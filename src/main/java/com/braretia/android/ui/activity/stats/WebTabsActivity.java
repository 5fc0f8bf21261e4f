/*
 * Hosts one track in three tabs (details, map and charts), each starting its activity with the
 * trackId from this activity's intent, and sets every tab indicator to 35 density-independent
 * pixels high.
 */
package com.braretia.android.ui.activity.stats;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;

import com.braretia.android.ui.activity.pro.R;

public class WebTabsActivity extends TabActivity   {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Requested before getTabHost, which sets the content view, because Android rejects window
        // features requested after that point.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        
        // Converts 35 dp to pixels and truncates the result, so a density of 2.0 gives 70 and a
        // density of 1.5 gives 52.
        int height = (int)(35 * this.getResources().getDisplayMetrics().density);
        
        
      
        

        TabHost tabHost = getTabHost();  // The activity TabHost
        TabHost.TabSpec spec;  // Reusable TabSpec for each tab
        Intent intent;  // Reusable Intent for each tab

        
        
        // Initialize a TabSpec for each tab and add it to the TabHost
        intent = new Intent(this, TrackActivity.class);
            // getExtras must not be null here. The default 0 applies only when the extras lack
            // trackId, whereas TrackListActivity always supplies it.
            int id = getIntent().getExtras().getInt("trackId", 0);
            intent.putExtra("trackId", id);
        
        Intent intent2 = new Intent(this, TrackMapActivity.class);
            int id2 = getIntent().getExtras().getInt("trackId",0);
            intent2.putExtra("trackId", id2);
            
            Intent intent3 = new Intent(this, TrackChartActivity.class);
                int id3 = getIntent().getExtras().getInt("trackId",0);
                intent3.putExtra("trackId", id3);
            
        Resources r = this.getResources();
 
        spec = tabHost.newTabSpec("tab1").setIndicator(r.getString(R.string.main_tab)).setContent(intent);
        tabHost.addTab(spec);
        spec = tabHost.newTabSpec("tab2").setIndicator(r.getString(R.string.map_tab)).setContent(intent2);
        tabHost.addTab(spec);
        spec = tabHost.newTabSpec("tab3").setIndicator(r.getString(R.string.chart_tab)).setContent(intent3);
        tabHost.addTab(spec);
        // Child indexes 0 to 2 exist only after the three addTab calls above, so the heights are
        // set last.
        tabHost.getTabWidget().getChildAt(0).getLayoutParams().height = height;
        tabHost.getTabWidget().getChildAt(1).getLayoutParams().height = height;
        tabHost.getTabWidget().getChildAt(2).getLayoutParams().height = height;
       
    }
}
