/*
 * Forwards each data-change event buffer to the static MainActivity.handleDataChanged, together
 * with the activity given at construction.
 */
package com.braretia.wear;

import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEventBuffer;

class DataChangedListener implements DataApi.DataListener {
	
	final MainActivity activity;
	
	DataChangedListener(MainActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onDataChanged(DataEventBuffer arg) {
    	MainActivity.handleDataChanged(activity, arg);
    }
}
