/*
 * Declares the single one-way call that carries a snapshot of the sensor values, the connection
 * state and the failure count to each registered client.
 */
package com.braretia.android.hr;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * What the heart-rate service pushes to its clients each second (one-way). connectionState is 0 not
 * connected, 1 connecting, 2 connected, 3 connection failed, 4 connection lost.
 */
public interface IHRServiceCallback extends IInterface {

	void onUpdate(int connectionState, long lastUpdateTime, int heartRate, int cadence, double speed,
			double breathingRate, double activityLevel, int batteryLevel, int failureCount) throws RemoteException;
}
