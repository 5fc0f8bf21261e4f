/*
 * Builds the help screen from three parallel arrays of string and drawable resource ids, with one
 * row per index. onCreate sets the layout, then loadItems resolves each row's title, summary and
 * icon into HelpItem objects, and showList hands them to HelpListAdapter. loadItems must run first
 * so that items is filled. Clicking the first or last row opens ContactActivity, row 21 opens
 * HeartRateHelpActivity, and any other row goes to the adapter's toggle.
 */
package com.braretia.android.ui.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.braretia.android.PreferenceStore;
import com.braretia.android.hr.activity.HeartRateHelpActivity;
import com.braretia.android.ui.activity.pro.R;

public class HelpListActivity extends ListActivity {
	
    /**
     * Sets the row order of the help list. summaryIds and iconIds are read at the same index, so
     * inserting or moving a title needs the same change in both arrays. Click handling also relies
     * on the fixed positions 0, 21 and lastIndex.
     */
    public static final int[] titleIds = new int[] {
        R.string.help_title_get_support,  
        R.string.help_title_getting_started,
        R.string.help_title_pro_version,  
        R.string.help_title_start,
        R.string.help_title_start_live,
        R.string.help_title_hr_only,
        R.string.help_title_hr_live,
        R.string.help_title_performance,
        R.string.help_title_splits,
        R.string.help_title_calories,
        R.string.help_title_recent_tracks,
        R.string.help_title_training_plans,
        R.string.help_title_training_logs,
        R.string.help_title_settings,
        R.string.help_title_gauge,
        R.string.help_title_custom_display,
        R.string.help_title_voice_feedback,
        R.string.help_title_heart_rate,
        R.string.help_title_bioharness,
        R.string.help_title_polar_wearlink,
        R.string.help_title_indoor_training,
        R.string.help_title_heart_rate_zones,
        R.string.help_title_demo_mode,
        R.string.help_title_facebook,
        R.string.help_title_twitter,
        R.string.help_title_groups,
        R.string.help_title_privacy,
        R.string.help_title_friends,
        R.string.help_title_weather,
        R.string.help_title_widgets,
        R.string.help_title_accuracy, 
        R.string.help_title_resuming_tracks,
        R.string.help_title_battery_life,
        R.string.help_title_responsiveness,
        R.string.help_title_other_units,
        R.string.help_title_feedback };
    
     
    
    /**
     * -1 marks the first and last rows, which have no summary text and open the contact screen
     * instead. loadItems only looks up ids greater than zero, so those summaries stay empty.
     */
    public static final int[] summaryIds = new int[] {
        -1,       
        R.string.help_getting_started,
        R.string.help_pro_version,   
        R.string.help_start,
        R.string.help_start_live,
        R.string.help_hr_only,
        R.string.help_hr_live,
        R.string.help_performance,
        R.string.help_splits,
        R.string.help_calories,
        R.string.help_recent_tracks,
        R.string.help_training_plans,
        R.string.help_training_logs,
        R.string.help_settings,
        R.string.help_gauge,
        R.string.help_custom_display,
        R.string.help_voice_feedback,                    
        R.string.help_heart_rate,  
        R.string.help_bioharness,
        R.string.help_polar_wearlink,
        R.string.help_indoor_training,
        R.string.help_heart_rate_zones,                                                 
        R.string.help_demo_mode,
        R.string.help_facebook,
        R.string.help_twitter,
        R.string.help_groups,
        R.string.help_privacy,
        R.string.help_friends,                                                                                         
        R.string.help_weather,
        R.string.help_widgets,
        R.string.help_accuracy,
        R.string.help_resuming_tracks,                                                                                                    
        R.string.help_battery_life,                    
        R.string.help_responsiveness,
        R.string.help_other_units,  
        -1};
    
    /**
     * Rows given 0 have no drawable id. Like the other two arrays, this one holds 36 entries, one
     * per title; for example, indexes 17 to 19 all use heart_rate_lm.
     */
    public static final int[] iconIds = new int[] {
    	0,       
        R.drawable.arm_strap,
        0,   
        0,
        R.drawable.live_tracking_lm,
        0,
        R.drawable.live_tracking_lm,
        R.drawable.performance_lm,
        0,
        0,
        R.drawable.playback_lm,
        0,
        R.drawable.charts_lm,
        0,
        0,
        0,
        0,                    
        R.drawable.heart_rate_lm,  
        R.drawable.heart_rate_lm,
        R.drawable.heart_rate_lm,
        0,
        0,                                                 
        0,
        0,
        0,
        R.drawable.group_lm,
        0,
        R.drawable.friends_lm,                                                                                         
        0,
        0,
        R.drawable.no_signal,
        0,                                                                                                    
        0,                    
        0,
        0,  
        0};
    
    /**
     * Null until loadItems fills it with one item per title; showList passes it to the adapter.
     */
    protected HelpItem[] items;
    
    /**
     * With 36 titles this is 35, the feedback row, which opens ContactActivity just as row 0 does.
     */
    public static final int lastIndex = titleIds.length-1; 
    
	protected void loadItems() {
		// Read once per load, so a change in pro access only shows after the items are rebuilt.
		boolean isPro = PreferenceStore.hasProAccess(this);
    	items = new HelpItem[titleIds.length];
		for( int i=0; i < items.length; i++) {
			String summary = "";
			if (summaryIds[i] >0) {
				summary = getResources().getString(summaryIds[i]);
			}
		    String title = getResources().getString(titleIds[i]);
		    // For pro users, the pro-version row replaces its help_pro_version summary with the
		    // help_pro_amazon text.
		    if (titleIds[i]==R.string.help_title_pro_version && isPro) {
		    	summary=getResources().getString(R.string.help_pro_amazon);
		    }
		    items[i]  = new HelpItem(title, summary, iconIds[i]);
		} 
	}

	
	public void showList(boolean animate) {
		// Replaces any existing adapter, so calling it again after loadItems refreshes the rows.
		setListAdapter(new HelpListAdapter(this, items, 0xFF000000));
	}
	

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.white_list);
        loadItems();
        showList(true);
        
    }
    
	@Override 
    protected void onListItemClick(ListView l, View v, int position, long id) {
    	// These positions are fixed indexes into titleIds, so reordering that array changes which
    	// rows open other screens.
    	if (position ==0 ||position ==lastIndex) {
    		Intent intent1 = new Intent();
    	    intent1.setClass(this, ContactActivity.class);
    	    startActivity(intent1);
    	} else if (position==21) {
    	    // heart rate zones help has its own screen
    	    Intent intent = new Intent();
            intent.setClass(this, HeartRateHelpActivity.class);
            startActivity(intent);
    	} else {
    		((HelpListAdapter)getListAdapter()).toggle(position);
    	}
        // Runs for every position, after the navigation or toggle above.
        super.onListItemClick(l, v, position, id);
    } 
	
}
