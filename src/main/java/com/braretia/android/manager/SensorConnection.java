/*
 * Holds the shared state of a sensor link: a connection state code plus the latest readings. Every
 * field is volatile, so values written by callback threads are visible to readers. Subclasses
 * supply connecting, disconnecting, resetting and the connected check.
 */
package com.braretia.android.manager;

import android.content.Context;

import com.braretia.android.ui.activity.pro.R;

public abstract class SensorConnection {

	/**
	 * String resources indexed by state: 0 not connected, 1 connecting, 2 connected, 3 failed, 4
	 * lost.
	 */
	public static int[] statusStrings = new int[] { R.string.hrm_not_connected,
			R.string.hrm_connecting, R.string.hrm_connected,
			R.string.hrm_connection_failed, R.string.hrm_connection_lost };

	Context context;
	public volatile int state = 0;

	public volatile int heartRate;
	public volatile int cadence;
	public volatile double speed;
	public volatile double distance;
	public volatile int battery;
	public volatile double power;
	public volatile double calories;
	public volatile int steps;
	/**
	 * The GATT receiver stamps this with SystemClock.elapsedRealtime, so compare it only against
	 * that clock.
	 */
	public volatile long lastUpdateTime;

	public SensorListener listener;

	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public abstract void connect();

	public abstract void disconnect();

	protected abstract void reset();

	public abstract boolean isConnected();

	public int getState() {
		return state;
	}

	public SensorConnection(Context context) {
		super();
		this.context = context;
	}

	public void setListener(SensorListener listener) {
		this.listener = listener;
	}

	public double getSpeed() {
		return speed;
	}

}
