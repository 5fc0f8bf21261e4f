/*
 * Reads heart rate, cadence, speed, power, calories, battery and steps from a remote IHRService.
 * Binding uses an intent named after the IHRService interface and restricted to this app's
 * package. LegacyServiceConnection then registers LegacyHrCallback, which copies each update into
 * the inherited fields. reset unregisters the callback and unbinds, and StopConnectionThread runs
 * it on its own thread.
 */
package com.braretia.android.manager;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.RemoteException;
import android.util.Log;

import com.braretia.android.hr.HeartRateManager;
import com.braretia.android.hr.IHRService;
import com.braretia.android.hr.IHRServiceCallback;

public class LegacyDeviceConnection extends SensorConnection {

	IHRService service = null;
	private boolean bound;
	
	private ServiceConnection connection = new LegacyServiceConnection(this);
	IHRServiceCallback callback = new LegacyHrCallback(this);
	
	public LegacyDeviceConnection(Context context) {
		super(context);
	}
	
	public static boolean isSdkSupported() {
		boolean supportedSdk = false;
		try {
			// Any parse failure or other throwable leaves the result false.
			supportedSdk = Integer.parseInt(Build.VERSION.SDK) > 4;
		} catch (Throwable ex) {}
		return supportedSdk;
	}

	public static boolean isHrServiceAvailable() {
		// True only when HeartRateManager.findBondedDevice returns a non-null device.
		return HeartRateManager.findBondedDevice() != null;
	}

	@Override
	public void connect() {
		// unbinding runs on a background thread
		new StopConnectionThread(this).start();
	}
	
	@Override
	public void disconnect() {
		context.bindService(new Intent(IHRService.class.getName()).setPackage(context.getPackageName()), connection, Context.BIND_AUTO_CREATE);
		bound = true;
		Log.i("LegacyDeviceConnection","binding");
	}
	
	@Override
	protected void reset() {
		// The bound flag keeps the service from being unbound twice. A failed unregister is
		// ignored so that unbinding still takes place.
		if (bound) {
			if (service != null)
				try {
					service.unregisterCallback(callback);
				} catch (RemoteException e) {}
			context.unbindService(connection);
			bound = false;
			Log.i("LegacyDeviceConnection","unbinding");
		}
	}

	@Override
	public boolean isConnected() {
		return true;
	}
}
