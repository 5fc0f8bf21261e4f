/*
 * Receives the bind result for HRMActivity. On connect it wraps the binder as IHRService, stores
 * it on the activity and registers the activity's values callback. On a disconnect it clears the
 * stored service and shows a toast.
 */
package com.braretia.android.hr.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.braretia.android.hr.HRServiceStub;
import com.braretia.android.ui.activity.pro.R;

class HrServiceConnection implements ServiceConnection {
    final private HRMActivity activity;

    HrServiceConnection(HRMActivity activity) {
	this.activity = activity;
    }
    
    @Override
    public void onServiceConnected(ComponentName className, IBinder iservice) {
	activity.service = HRServiceStub.asInterface((IBinder) iservice);
	try {
	    activity.service.registerCallback(activity.callback);
	    Log.i("HRMActivity", "registered callback");
	} catch (RemoteException ex) {
	}
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
	// Clearing the field makes the next connectDevice rebind instead of calling the lost service.
	activity.service = null;
	Toast.makeText(activity, R.string.disconnected, Toast.LENGTH_SHORT).show();
    }
   
}
