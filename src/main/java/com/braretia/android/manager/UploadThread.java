/*
 * Upload loop owned by WorkoutUploader that runs while its running flag is set and pauses five
 * seconds after each pass. When the profile's flags equal 8, it sends the summary request from
 * buildRequest, and status 10 sets done. Otherwise it turns queued Summary points into encoded
 * column strings and sends them through buildUploadRequest. On status 10 it removes the sent
 * points from the queue head. In live mode a batch holds at most 50 points and a failure adds a 30
 * s pause; not-live mode sends everything and sets done once the queue is empty.
 */
package com.braretia.android.manager;

import android.util.Log;

import com.braretia.common.request.ResponseHandler;
import com.braretia.geo.model.Coordinate;
import com.braretia.geo.model.GeoPointBase;
import com.braretia.android.geo.Summary;

class UploadThread extends Thread
{
	final WorkoutUploader uploader;

	UploadThread(WorkoutUploader uploader)
	{
		this.uploader = uploader;
	}

	public void run()
	{
		while (uploader.running)
		{
			try
			{
				ResponseHandler req;
				// Snapshot of the queue size; points added after this wait for a later pass.
				int count = uploader.pendingPoints.size();

				// In this branch queued points are not sent, even if some exist.
				if ((uploader.profile != null) && (uploader.profile.getFlags() == 8))
				{
					int ret;
					req = uploader.buildRequest(uploader.profile);

					long start = System.currentTimeMillis();
					ret = uploader.sendRequest(req);
					int secs = (int) ((System.currentTimeMillis() - start) / 1000);

					if (secs > 30)
					{
						Log.i("UpdateManager", "Q " + uploader.pendingPoints.size() + " Req took" + secs + "s");
					}
					if (ret == 10)
					{
						uploader.done = true;
					}
					else
					{
						Log.i("UpdateManager", "Failed Req " + ret);
						if (!uploader.notLive)
						{
							// The 30 s back-off applies only in live mode, and the log line is
							// written after the sleep.
							sleep(30000);
							Log.i("UpdateManager", "Sleeping 30s");
						}
					}

				}
				else if (count > 0)
				{
					// Limit to 50 for live streaming
					if (!uploader.notLive && count > 50)
					{
						// With 120 points queued in live mode, 50 go now and 70 stay for later
						// passes; not-live mode sends all 120.
						count = 50;
					}

					Coordinate[] pts = new Coordinate[count];
					Integer[] times = new Integer[count];
					Integer[] alt = new Integer[count];
					Integer[] hac = new Integer[count];
					Integer[] cad = new Integer[count];
					Integer[] ids = new Integer[count];
					Integer[] bpm = new Integer[count];
					Double[] dst = new Double[count];
					Double[] brt = new Double[count];
					Double[] skt = new Double[count];
					Double[] spd = new Double[count];
					boolean hasCad = false;
					boolean hasBpm = false;
					boolean hasBrt = false;
					boolean hasSkt = false;

					for (int i = 0; i < count; i++)
					{
						Summary p = null;
						Summary previous = null;

						if (i - 1 >= 0)
						{
							previous = (Summary) uploader.pendingPoints.elementAt(i - 1);
						}
						Summary current = (Summary) uploader.pendingPoints.elementAt(i);
						Summary next = null;

						if (i + 1 < count)
						{
							next = (Summary) uploader.pendingPoints.elementAt(i + 1);
						}
						// The fixes below change the queued Summary itself, so a retried batch
						// keeps the adjusted times. For example, previous 10, current 30 and next
						// 20 set current to 10.
						if (previous != null)
						{
							if (current.getElapsedTime() < previous.getElapsedTime())
							{
								// Timestamp went backwards: adjust it to fit sequentially.
								current.setElapsedTime(previous.getElapsedTime());
							}
							else if ((next != null) && (current.getElapsedTime() > next.getElapsedTime())
									&& (next.getElapsedTime() > previous.getElapsedTime()))
							{
								// Timestamp jumps ahead of the next point: clamp it to the previous one.
								current.setElapsedTime(previous.getElapsedTime());
							}
						}
						p = current;
						pts[i] = p;
						// Times are sent relative to startTime, which addPoint takes from the
						// first queued point, and are truncated to int.
						times[i] = new Integer((int) (p.getElapsedTime() - uploader.startTime));
						// Each array is filled from the Summary getter shown, and its position in
						// the buildUploadRequest call decides which request field carries it.
						alt[i] = new Integer(p.getMaxHeartRate());
						hac[i] = new Integer(p.getCadence());
						cad[i] = new Integer(p.getMaxCadence());
						ids[i] = new Integer(p.getSampleCount());
						bpm[i] = new Integer(p.getMinSpeed());
						dst[i] = new Double(p.getAltitude());
						brt[i] = new Double(p.getMaxSpeed());
						skt[i] = new Double(p.getMinElevation());
						spd[i] = new Double(p.getDistance());
						// Optional columns go out only when at least one point in the batch has a
						// positive value; otherwise they stay null and buildUploadRequest leaves
						// the field out.
						if ((!hasBpm) && (p.getMinSpeed() > 0))
						{
							hasBpm = true;
						}
						if ((!hasCad) && (p.getMaxCadence() > 0))
						{
							hasCad = true;
						}
						if ((!hasBrt) && (p.getMaxSpeed() > 0))
						{
							hasBrt = true;
						}
						if ((!hasSkt) && (p.getMinElevation() > 0))
						{
							hasSkt = true;
						}
					}

					String ep = GeoPointBase.encodePositions(pts);
					String ts = GeoPointBase.encodeIntegers(times);
					String alts = GeoPointBase.encodeIntegers(alt);
					String hacs = GeoPointBase.encodeIntegers(hac);
					String cads = null;
					if (hasCad)
					{
						cads = GeoPointBase.encodeIntegers(cad);
					}
					String id = GeoPointBase.encodeIntegers(ids);
					String bpms = null;
					if (hasBpm)
					{
						bpms = GeoPointBase.encodeIntegers(bpm);
					}
					String dsts = null;
					// The dst and spd columns depend only on withExtras, not on the values.
					if (uploader.withExtras)
					{
						dsts = GeoPointBase.encodeDoubles(dst);
					}
					String brts = null;
					if (hasBrt)
					{
						brts = GeoPointBase.encodeDoubles(brt);
					}
					String skts = null;
					if (hasSkt)
					{
						skts = GeoPointBase.encodeDoubles(skt);
					}
					String spds = null;
					if (uploader.withExtras)
					{
						spds = GeoPointBase.encodeDoubles(spd);
					}

					req = uploader.buildUploadRequest(ep, ts, alts, hacs, cads, id, bpms, dsts, brts, skts, spds);

					long start = System.currentTimeMillis();
					int ret = uploader.sendRequest(req);
					int secs = (int) ((System.currentTimeMillis() - start) / 1000);

					if (secs > 30)
					{
						Log.i("UpdateManager", "Q " + uploader.pendingPoints.size() + " Req took" + secs + "s");
					}
					if (ret == 10)
					{
						// Removing from index 0 count times relies on addPoint appending only at
						// the end, so the head still holds exactly the points just sent.
						for (int i = 0; i < count; i++)
						{
							uploader.pendingPoints.removeElementAt(0);
						}
					}
					else
					{
						Log.i("UpdateManager", "Failed Req " + ret);
						if (!uploader.notLive)
						{
							sleep(30000);
							Log.i("UpdateManager", "Sleeping 30s");
						}
					}

					if (uploader.notLive)
					{
						if (uploader.pendingPoints.size() == 0)
						{
							// Done!
							uploader.done = true;
						}
					}
				}
			}
			catch (Throwable t)
			{
				// Any failure is logged and the loop carries on with the next pass.
				Log.e("UpdateManager", "request queue failed", t);
			}
			try
			{
				// stop() takes effect only at the next loop check, after this sleep and any
				// request that is still waiting.
				sleep(5 * 1000);
			}
			catch (InterruptedException e)
			{
			}
		}
		Log.i("UpdateManager", "Stopping");
	}
}
