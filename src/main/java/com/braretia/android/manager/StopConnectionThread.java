/*
 * Runs LegacyDeviceConnection.reset on a separate thread. Any exception is logged instead of
 * propagating out of run.
 */
package com.braretia.android.manager;

import android.util.Log;

class StopConnectionThread extends Thread {
	final LegacyDeviceConnection connection;
	
	StopConnectionThread(LegacyDeviceConnection connection) {
		super();
		this.connection = connection;
	}

	@Override
	public void run() {
		try {
			connection.reset();
		} catch (Exception e) { Log.e("LegacyDeviceConnection","stop failed",e); }
	}
}
