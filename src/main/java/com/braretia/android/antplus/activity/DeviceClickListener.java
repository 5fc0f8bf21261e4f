/*
 * Click handler for one row's connect button. It keeps that row's device and hands it to the
 * adapter's activity, whose connectDevice stops scanning, saves the device and connects it.
 */
package com.braretia.android.antplus.activity;

import android.view.View;

class DeviceClickListener implements android.view.View.OnClickListener {
	final DeviceAdapter adapter; 
	final AntDevice device;
	DeviceClickListener(DeviceAdapter adapter, AntDevice device) {
		this.adapter = adapter;
		this.device = device;
	}
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		adapter.activity.connectDevice(device);
	}
	
}
