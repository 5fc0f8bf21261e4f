/*
 * Feeds heart-rate broadcasts into a TrackManager: the "hr" extra becomes its current rate and can
 * only raise its peak, and in sensor mode each broadcast also adds a position-less point stamped
 * now.
 */
package com.braretia.android.geo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class HeartRateReceiver extends BroadcastReceiver
{
  final TrackManager tracker;

  HeartRateReceiver(TrackManager tracker)
  {
    this.tracker = tracker;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    if (intent != null)
    {
      tracker.heartRate = intent.getIntExtra("hr", 0);
      tracker.maxHeartRate = Math.max(tracker.heartRate, tracker.maxHeartRate);
      if (tracker.sensorMode)
        tracker.addPoint(0.0D, 0.0D, 0, 0, System.currentTimeMillis(), 0.0D, 0.0D, true);
    }
  }
}
