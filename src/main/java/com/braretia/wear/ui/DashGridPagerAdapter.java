/*
 * Supplies the pages of a single-row wearable grid whose contents depend on whether a workout has
 * started. Before the start it shows four StartFragment columns; after it, a DashMainFragment at
 * column 0 and GaugeFragments at columns 1 to 4.
 */
package com.braretia.wear.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.util.Log;

public class DashGridPagerAdapter extends android.support.wearable.view.FragmentGridPagerAdapter {

    private final Context context;
    
    boolean started = false;

    private int pageCount = 4;

    public DashGridPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public int getRowCount() {
        return 1;
    }

    @Override
    public int getColumnCount(int row) {
        return pageCount;
    }   

    @Override
    public Fragment getFragment(int row, int col) {
    	if(started) {
    		if(col > 0)
    			return GaugeFragment.newInstance(col);    		
    		else
    			return DashMainFragment.newInstance(col);
    	}
    	else {            
            return StartFragment.newInstance(col);
    	}
    
    }
    
    public void setStarted(boolean started) {
    	
    	Log.i("DashGridPagerAdapter", "setStarted:" + started);
    	
    	this.started = started;
    	// Both fields are updated before notifyDataSetChanged() runs.
    	if(started)
    		this.pageCount = 5;
    	else
    		this.pageCount = 4;
        
    	notifyDataSetChanged();
    }
}
