/*
 * Builds a three-tab screen of recent tracks, the user's own categories and everyone's categories,
 * each tab hosting an activity started from an intent. The middle tab opens CategoryListActivity
 * with justMe set only when AppPrefs reports an upgrade; otherwise it opens UpgradeActivity. After
 * all tabs are added, each indicator's height is set from a density-scaled value.
 */
package com.braretia.android.ui.activity.stats;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.TabHost;

import com.braretia.android.AppPrefs;
import com.braretia.android.ui.activity.UpgradeActivity;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.ui.activity.review.TrackListActivity;

public class CategoryTabsActivity extends TabActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	//Resize the tabs prior to showing up
    	DisplayMetrics metrics = getResources().getDisplayMetrics();
    	// 35 dp converted to pixels and truncated; for example, density 1.5 gives 52.5, stored as
    	// 52.
    	int vHeight = (int)(35 * metrics.density);
    	
        TabHost tabHost = getTabHost();       // The activity TabHost
        TabHost.TabSpec spec;  // Reusable TabSpec for each tab
        Intent intent;  // Intent for the uploaded tab

        boolean hasUser = AppPrefs.isUpgraded(this);
        
        Intent myTrackIntent = new Intent(this, CategoryListActivity.class);
    	myTrackIntent.putExtra("justMe", true);
    	
    	intent = myTrackIntent;
    	
        // Without an upgrade, the uploaded tab shows UpgradeActivity instead of the user's list.
        if(!hasUser) {
        	intent = new Intent(this,  UpgradeActivity.class);
        }
        
        
        Resources res =  getResources();
        
                // Intent for the everyone tab
                Intent everyoneIntent = new Intent(this, CategoryListActivity.class);
                
                Intent recentTrackIntent = new Intent(this, TrackListActivity.class);

                spec = tabHost.newTabSpec("tab1").setIndicator(res.getString(R.string.recent_tab))
                              .setContent(recentTrackIntent);
                tabHost.addTab(spec);
                
                spec = tabHost.newTabSpec("tab2").setIndicator(res.getString(R.string.uploaded_tab))
                              .setContent(intent);
                tabHost.addTab(spec);
        
                spec = tabHost.newTabSpec("tab3").setIndicator(res.getString(R.string.everyone_tab)
                                  ).setContent(everyoneIntent);
                tabHost.addTab(spec);
              //set tab height
                tabHost.getTabWidget().getChildAt(0).getLayoutParams().height = vHeight;
                tabHost.getTabWidget().getChildAt(1).getLayoutParams().height = vHeight;
                tabHost.getTabWidget().getChildAt(2).getLayoutParams().height = vHeight;               
    }
}
