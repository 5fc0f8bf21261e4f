/*
 * Simulated GPS feed: a thread that, while the owner's tracking flag is set, puts a generated
 * location into the shared pending-fix queue, refreshes the owner's last-location time, then
 * sleeps.
 */
package com.braretia.android.manager;

import android.os.SystemClock;
import android.util.Log;

/**
 * Fake GPS demo worker
 */
class DemoWorker extends Thread {
	
	final PositionManager owner;
	final SimulatedLocationProvider point;
	final long jitter;

	DemoWorker(PositionManager positionManager, SimulatedLocationProvider point, long jitter) {
		owner = positionManager;
		this.point = point;
		this.jitter = jitter;
	}
	
	public void run() {
		while (owner.tracking) {
			owner.lastLocationTime = SystemClock.elapsedRealtime();
			PositionManager.pendingFixes.add(point.nextLocation());
			
			if (owner.recorder.sensorConnection != null) {
				owner.recorder.sensorConnection.heartRate = point.heartRate;
				owner.recorder.sensorConnection.cadence = point.cadence;
				owner.recorder.sensorConnection.power = point.speed;
				owner.recorder.sensorConnection.calories = point.power;
			}
			try {
				// The jitter is chosen once per worker, so fixes arrive every 5000 to 5999 ms; an
				// interrupt is only logged and the loop re-checks tracking.
				Thread.sleep(5000 + jitter);
			} catch (InterruptedException e) {
				Log.e("PositionManager", "location queue", e);
			}
		}
		Log.i("PositionManager", "Stopping Demo Worker");
	}
	
}
