/*
 * Reads the stored data items for MainActivity. Each item whose URI path is /session/workout is
 * decoded into a DataMap and applied through MainActivity.applySession; its keys are logged and
 * the dashboard is then shown.
 */
package com.braretia.wear;

import android.util.Log;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemBuffer;
import com.google.android.gms.wearable.DataMap;

class DataItemsCallback implements ResultCallback<DataItemBuffer> {

	final MainActivity activity;
	
	DataItemsCallback(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(DataItemBuffer dataItems) {
		
        if (dataItems.getStatus().isSuccess()) {
            int count = dataItems.getCount();
            Log.i("MainActivity", "success getting data from DataApi, count:" + count);
            for (int i=0;i<count;i++) {
                String path = ((DataItem)dataItems.get(i)).getUri().getPath();
                Log.i("MainActivity", "found path:" + path);
                // Each matching item is applied and triggers displayDashboard, so the dashboard is
                // shown once per match.
                if ("/session/workout".equals(path)) {
                    DataMap dataMap = DataMap.fromByteArray(((DataItem)dataItems.get(i)).getData());
                    MainActivity.applySession(activity, dataMap);

                    String[] keys = dataMap.keySet().toArray(new String[0]);
                    for (int i2=0;i2<keys.length;i2++) {
                        Log.i("MainActivity", "key:" + keys[i2]);
                    }
                    
                    activity.displayDashboard(true);
                }
            }
        }
        // The release runs after both success and failure, and only after every item has been read
        // from the buffer.
        dataItems.release();
	}	
}
