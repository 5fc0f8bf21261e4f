/*
 * Runs TrackManager.pollOnce about once a second while its polling flag stays set, then flushes
 * queued points and closes the database.
 */
package com.braretia.android.geo;

class PollThread extends Thread
{
  final TrackManager tracker;

  PollThread(TrackManager tracker)
  {
    this.tracker = tracker;
  }

  @Override
  public void run()
  {
    while (tracker.polling)
    {
      tracker.pollOnce();
      try
      {
        sleep(1000L);
      }
      catch (InterruptedException localInterruptedException)
      {
      }
    }

    tracker.flush();
  }
}
