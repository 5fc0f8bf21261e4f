/*
 * Binding callbacks for LegacyDeviceConnection. On connect it wraps the binder as an IHRService
 * and registers the connection's callback. A RemoteException there is ignored, which leaves the
 * service set but receiving no updates. On disconnect it clears the service so reset skips
 * unregistering.
 */
package com.braretia.android.manager;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.braretia.android.hr.HRServiceStub;

class LegacyServiceConnection implements ServiceConnection {
	final LegacyDeviceConnection connection;
	
	LegacyServiceConnection(LegacyDeviceConnection connection) {
		this.connection = connection;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		connection.service = HRServiceStub.asInterface(service);
		try {
			connection.service.registerCallback(connection.callback);
		} catch (RemoteException e) {}
		Log.i("LegacyDeviceConnection","remote service connected");
	}
	
	@Override
	public void onServiceDisconnected(ComponentName name) {
		connection.service = null;
		Log.i("LegacyDeviceConnection","remote service disconnected");
	}
}
