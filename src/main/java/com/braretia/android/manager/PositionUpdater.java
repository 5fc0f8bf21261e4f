/*
 * Background thread that runs once per second while the manager's tracking flag is set. It reads
 * the time and speed of the latest sensor update and adds to a running distance. It records a
 * point with that distance, then flushes the recorder's pending point.
 */
package com.braretia.android.manager;

import android.util.Log;

class PositionUpdater extends Thread
{
	final PositionManager manager;
	final boolean idle;
	final boolean hasGps;

	PositionUpdater(PositionManager manager, boolean idle, boolean hasGps)
	{
		this.manager = manager;
		this.idle = idle;
		this.hasGps = hasGps;
	}

	public void run()
	{
		double distance = 0;
		long offset = 0;
		long lastTime = 0;

		while (manager.tracking)
		{
			try
			{
				// The recorder is flushed on every pass unless the state update failed
				boolean flush = true;
				// When idle or without GPS, no point is added and each pass only flushes.
				if (!idle && hasGps)
				{
					double speed = 0;
					long p = manager.recorder.sensorConnection.getLastUpdateTime();
					speed = manager.recorder.sensorConnection.getSpeed();
					if (p > 0)
					{
						// The first reading fixes the offset from sensor time to wall-clock time:
						// now 100000 and p 5000 give offset 95000, so a later p of 6000 maps to
						// 101000.
						if (offset == 0)
							offset = System.currentTimeMillis() - p;
						long timestamp = offset + p;
						if (lastTime > 0)
							distance += ((double) (timestamp - lastTime) / 1000.0) * ((((double) (manager.recorder.speedOffset + 100)) / 100.0) * speed);
						lastTime = timestamp;

						try
						{
							manager.lastReading = manager.recorder.sensorConnection.getState();
							manager.service.setStatusIcon(manager.lastReading);
							if (timestamp > 0)
							{
								// With HxM data turned off, each point is recorded with distance 0.
								if (manager.recorder.disableHxmData)
									manager.recorder.addPoint(0, 0, 0, 0, timestamp, 0, 0, false);
								else
									manager.recorder.addPoint(0, 0, 0, 0, timestamp, distance, 0, false);
							}
						}
						catch (Throwable t)
						{
							flush = false;
						}

					}
				}
				if (flush)
					manager.recorder.flushPendingPoint();

			}
			catch (Throwable t)
			{
			}

			try
			{
				sleep(1000);
			}
			catch (InterruptedException e)
			{
			}
		}
		Log.i("PositionManager", "Stopping");
	}
}
