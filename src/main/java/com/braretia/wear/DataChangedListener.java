package com.braretia.wear;

import com.google.android.gms.wearable.d;
import com.google.android.gms.wearable.f;

/**
 * Forwards every change event to MainActivity.handleDataChanged without filtering.
 */
class DataChangedListener implements d {
	
	final MainActivity activity;
	
	DataChangedListener(MainActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void a(f arg) {
    	MainActivity.handleDataChanged(activity, arg);
    }
}
