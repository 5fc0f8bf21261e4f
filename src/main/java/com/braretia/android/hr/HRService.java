/*
 * Runs the heart-rate link as a bound service. onCreate reads the secure-link preference, builds a
 * HeartRateManager, turns Bluetooth on if it is off, connects any bonded strap and posts the first
 * message 1 to ServiceHandler. Every bind gets a new HRServiceImpl over this service.
 * onStateChanged shows state in an ongoing notification, and onDestroy stops the tick, kills the
 * callback list, stops the manager and turns Bluetooth off only if this service turned it on.
 */
package com.braretia.android.hr;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;

import com.braretia.android.PreferenceStore;
import com.braretia.android.hr.activity.HRMActivity;
import com.braretia.android.manager.SensorConnection;
import com.braretia.android.ui.activity.pro.R;

/**
 * The heart-rate service: bound by the action IHRService's name (HRMActivity, and
 * LegacyDeviceConnection while recording). It connects a bonded strap when it starts, and
 * ServiceHandler's one-second tick retries lost connections and sends the readings to the
 * registered callbacks.
 */
public class HRService extends Service {

	/**
	 * Every update uses this one id, so each notify replaces the last one and onDestroy's cancel
	 * removes it.
	 */
	static final int NOTIFICATION_ID = 20;

	/**
	 * The connection state as the callbacks last got it; see SensorConnection.statusStrings.
	 */
	int state = 0;
	int disconnectedTicks = 0;
	int reconnectTicks = 0;
	HeartRateManager manager;
	boolean secureConnection;
	/**
	 * Set when this service switched Bluetooth on, so it switches it off again when it ends.
	 */
	boolean enabledBluetooth = false;
	/**
	 * RemoteCallbackList watches each client's binder, so a client process that dies drops out
	 * without unregistering.
	 */
	final RemoteCallbackList<IHRServiceCallback> callbacks = new RemoteCallbackList<IHRServiceCallback>();
	BluetoothAdapter bluetoothAdapter;
	private ServiceHandler handler;
	private NotificationManager notificationManager;

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// The preference stores the insecure choice, so it is negated here; it is read once per
		// service start.
		secureConnection = !PreferenceStore.isUseInsecureBluetooth(this);
		manager = new HeartRateManager(this);
		manager.initConnection(bluetoothAdapter);
		// While Bluetooth turns on, the first connect fails and the tick retries it.
		if (!bluetoothAdapter.isEnabled()) {
			bluetoothAdapter.enable();
			enabledBluetooth = true;
		}
		// With no bonded strap, nothing is connected at start.
		DeviceInfo deviceInfo = HeartRateManager.findBondedDevice();
		if (deviceInfo != null) {
			manager.connectDevice(deviceInfo, secureConnection);
		}
		handler = new ServiceHandler(this);
		// onDestroy removes message 1, which is what ends the tick.
		handler.sendMessage(handler.obtainMessage(1));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new HRServiceImpl(this);
	}

	@Override
	public void onDestroy() {
		// Pending ticks are removed first, so the handler does not call into the manager after it
		// is stopped.
		handler.removeMessages(1);
		callbacks.kill();
		manager.stop(this);
		if (enabledBluetooth) {
			// Bluetooth is turned off only if this service turned it on, so a setting the user
			// chose is left alone.
			bluetoothAdapter.disable();
		}
		notificationManager.cancel(NOTIFICATION_ID);
		super.onDestroy();
	}

	/**
	 * Shows the new state in the ongoing notification. A long disconnection, after which the
	 * service soon ends, also sounds and vibrates.
	 */
	void onStateChanged(boolean longDisconnect) {
		// state indexes statusStrings, so it must stay within that array's range.
		String status = getString(SensorConnection.statusStrings[state]);
		// Only state 2 gets the connected icon; every other state gets the plain one.
		Notification notification = new Notification(state == 2 ? R.drawable.ic_stat_device_access_bluetooth_connected
				: R.drawable.ic_stat_device_access_bluetooth, status, System.currentTimeMillis());
		notification.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
		if (longDisconnect) {
			notification.defaults |= Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
		}
		// Tapping the notification opens HRMActivity.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, HRMActivity.class), 0);
		notification.setLatestEventInfo(this, getString(R.string.heart_rate_monitor_connection), status, contentIntent);
		notificationManager.notify(NOTIFICATION_ID, notification);
	}
}
