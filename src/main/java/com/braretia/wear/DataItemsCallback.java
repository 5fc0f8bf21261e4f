package com.braretia.wear;

import android.util.Log;

import com.google.android.gms.common.api.n;
import com.google.android.gms.wearable.g;
import com.google.android.gms.wearable.i;
import com.google.android.gms.wearable.j;

class DataItemsCallback implements n<i> {

	final MainActivity activity;
	
	DataItemsCallback(MainActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Applies only items whose path is exactly "/session/workout". Each match applies the session
	 * and redraws the dashboard, so several matches apply in turn.
	 */
	@Override
	public void a(i dataItems) {
		
        if (dataItems.a().e()) {
            int count = dataItems.b();
            Log.i("MainActivity", "success getting data from DataApi, count:" + count);
            for (int i=0;i<count;i++) {
                String path = ((g)dataItems.a(i)).a().getPath();
                Log.i("MainActivity", "found path:" + path);
                if ("/session/workout".equals(path)) {
                    j dataMap = j.a(((g)dataItems.a(i)).b());
                    MainActivity.applySession(activity, dataMap);

                    // Keys are only logged; nothing else reads them.
                    String[] keys = dataMap.b().toArray(new String[0]);
                    for (int i2=0;i2<keys.length;i2++) {
                        Log.i("MainActivity", "key:" + keys[i2]);
                    }
                    
                    activity.displayDashboard(true);
                }
            }
        }
        // Runs on both the success and the failure path.
        dataItems.c();
	}	
}
