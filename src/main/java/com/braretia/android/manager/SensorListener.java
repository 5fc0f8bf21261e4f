/*
 * Callbacks a sensor connection fires as its link or data changes.
 */
package com.braretia.android.manager;

public interface SensorListener {
	public void onConnected();

	public void onDisconnected();
}
