/*
 * Builds and stores a recorded track from a stream of location fixes: addLocation derives each
 * fix's speed, cumulative distance, step length and lap index from the previous end point, exports
 * the fix, folds it into running totals, extremes and sliding windows, and rewrites the track row
 * through TrackDao. Fixes are also grouped into two 500-slot arrays, one keyed by seconds since
 * the start and one by whole cumulative distance, whose slot width doubles with pairwise merging
 * whenever an index would reach 500. cleanPoints and isSpike examine a seven-entry window and drop
 * one entry around a speed outlier, backing off after repeated removals. Referenced points are
 * held as an object plus an id taken from the point's getStartTime, and are reloaded from the
 * database when only the id is known. The first call made while fixCount is zero sets the start
 * time that later lap indexes and elapsed seconds are measured from.
 */
package com.braretia.android.geo;

import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteFullException;
import android.text.format.DateFormat;
import android.util.Log;

import com.braretia.android.database.DatabaseManager;
import com.braretia.android.database.TrackDao;
import com.braretia.geo.model.Altitude;
import com.braretia.geo.model.Calories;
import com.braretia.geo.model.Distance;
import com.braretia.geo.model.Duration;
import com.braretia.android.GeoPoint;
import com.braretia.geo.model.Pace;
import com.braretia.geo.model.Speed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

public class Track implements TrackDataSource
{
  public int pointIndex;
  public boolean isPublicFlag;
  /**
   * Number of fixes passed to addLocation; while it is zero the next fix is treated as the first,
   * and any positive value means addLocation dereferences getEndPoint for the previous fix.
   */
  public int fixCount;

  protected long id;

  //first point time
  protected long startTime;
  //last point time
  protected long endTimeRaw;

  protected int elapsedSeconds;
  /**
   * Track length, copied from the altitude field of the latest fix, which addLocation fills with
   * cumulative geodesic distance.
   */
  protected double distance;
  protected int units;
  protected int uploadStatus;

  /**
   * Set from the distance field of each fix that replaces lastPoint in addLocation, or by
   * setMinValue; several spike rules require the speed to exceed this value divided by a factor
   * between 1.001 and 1.1.
   */
  protected double minValue;
  /**
   * Written only through setMaxValue here; the Symmetrical and asymmetric spike rules require a
   * speed above this value divided by 1.1.
   */
  protected double maxValue;
  /**
   * Whole-track distance divided by elapsedSeconds, refreshed on each fix whose elapsed time is
   * above zero.
   */
  protected double averageSpeed;

  protected boolean flagged;
  protected boolean isPublic;

  /**
   * getStartTime of the fix currently held as lastPoint.
   */
  protected long markedPointId;

  /**
   * Largest minSpeed value seen on any fix.
   */
  protected int maxCadence;
  /**
   * Sum of each fix's minSpeed times the minutes since the previous fix, falling back to the
   * current avgCadence when a fix has no positive minSpeed.
   */
  protected double totalAscent;
  /**
   * totalAscent per elapsed minute, stored as 0 when the result exceeds 220.
   */
  protected int avgCadence;
  /**
   * Same time-weighted sum as totalAscent but over each fix's maxCadence, with avgHeartRate as the
   * fallback.
   */
  protected double heartRateSum;
  protected int maxHeartRate;
  protected int avgHeartRate;

  /**
   * maxHeartRate of the fix held as minPoint, which is the largest maxHeartRate seen; minAltitude
   * mirrors maxPoint, the smallest.
   */
  protected int maxAltitude;
  protected int minAltitude;
  /**
   * Totals of rises and falls in maxHeartRate that move more than 3 from the last counted value,
   * so small jitter is not counted.
   */
  protected int totalAscentInt;
  protected int totalDescentInt;

  protected long startPointId;
  protected long endPointId;
  protected Summary startPoint;
  protected Summary endPoint;
  protected long minPointId;
  protected long maxPointId;
  protected Summary minPoint;
  protected Summary maxPoint;
  protected long peakPointId;
  protected long valleyPointId;
  protected long peakPointQId;
  protected long valleyPointQId;
  protected Summary peakPoint;
  protected Summary valleyPoint;
  protected Summary peakPointQ;
  protected Summary valleyPointQ;
  protected long lastPointId;
  protected Summary lastPoint;

  //time spent and distance covered while moving
  protected int sampleCount;
  /**
   * Distance and seconds are summed only on fixes whose speed exceeds the maxSpeed argument of
   * addLocation; their ratio becomes averagePace.
   */
  protected double distanceSum;
  protected double averagePace;

  /**
   * grade is the latest truncated percentage rise over the last 100 units of cumulative distance;
   * maxGrade and minGrade are its extremes, both starting at 0.
   */
  protected int maxGrade;
  protected int minGrade;
  protected int grade;
  /**
   * A positive value replaces the calorie estimate in getCalories.
   */
  protected int calorieOverride;

  /**
   * Last fix dropped from the front of speedWindow; with lastSummary it bounds the interval used
   * by getAverageSpeed, and stays null until the window first drops a fix.
   */
  private Summary speedWindowStart;
  /**
   * Same role for distanceWindow and getAveragePace.
   */
  private Summary paceWindowStart;
  /**
   * Most recent fix passed to addLocation.
   */
  private Summary lastSummary;
  /**
   * Last fix dropped from gradeWindow, the start of the run used to compute grade.
   */
  private Summary gradeWindowStart;

  protected String name;
  protected String notes;
  protected String location;
  protected String category;
  protected String description;
  /**
   * Bit flags: value 1 is read by hasFlagOne and value 8 by hasFlagEight.
   */
  protected int flags;

  /**
   * Accumulators keyed by lapIndex / segmentSize; the array length stays 500 and segmentSize
   * doubles instead of the array growing.
   */
  protected LapAccumulator[] segments;
  protected int segmentSize;
  protected LapAccumulator lastSegment;

  /**
   * Accumulators keyed by the integer part of a fix's altitude field divided by bucketSize, also
   * capped at 500 slots with bucketSize doubling.
   */
  protected AverageSummary[] segmentBuckets;
  protected int bucketSize;
  protected AverageSummary lastBucket;

  /**
   * Distance spanned by the pace window; setUnits chooses it, and the constructor default is 1000.
   */
  private float unitDistance;

  /**
   * Sliding windows of recent fixes in arrival order: speedWindow spans 60 lapIndex units,
   * distanceWindow spans unitDistance of cumulative distance and gradeWindow spans 100.
   */
  private ArrayList speedWindow;
  private ArrayList distanceWindow;
  private ArrayList gradeWindow;

  /**
   * maxHeartRate value at which ascent or descent was last counted, the reference for the 3-unit
   * hysteresis in addLocation.
   */
  int lastAltitude = 0;
  /**
   * spikeRun counts consecutive cleanPoints calls that removed an entry; spikeThreshold counts
   * calls skipped while backing off, and checks run only once it reaches 5.
   */
  int spikeRun = 0;
  int spikeThreshold = 5;

  private DatabaseManager database;

  public Track(DatabaseManager aDatabase)
  {
    name = "";
    notes = "";
    location = "";
    category = "";
    description = "";
    flags = 0;

    // Fixed 500-slot capacity for both arrays; growSegments and growSegmentBuckets keep every
    // index below 500.
    segments = new LapAccumulator[500];
    segmentSize = 10;
    lastSegment = null;

    segmentBuckets = new AverageSummary[500];
    bucketSize = 10;
    lastBucket = null;

    unitDistance = 1000.0F;

    speedWindow = new ArrayList();
    distanceWindow = new ArrayList();
    gradeWindow = new ArrayList();

    // id stays 0 until setId, and new accumulators are created with whichever id is current.
    database = aDatabase;
  }

  /**
   * Returns null when the DAO call throws anything, after logging the id, so callers must handle a
   * missing track.
   */
  public static Track loadTrack(DatabaseManager myDatabase, long trackId)
  {
    Track track = null;

    try
    {
      TrackDao trackDao = new TrackDao(myDatabase);
      track = trackDao.loadTrack(myDatabase, trackId);
    }
    catch (Throwable e)
    {
      Log.e("getTrack", "failed " + trackId);
    }

    return track;
  }

  /**
   * Builds a TrackDao and forwards every argument unchanged.
   */
  public static ArrayList loadTracks(DatabaseManager myDatabase, int minuteDuration, boolean singleTrack, int limit, long maxTime)
  {
    TrackDao trackDao = new TrackDao(myDatabase);
    return trackDao.loadTracks(myDatabase, minuteDuration, singleTrack, limit, maxTime);
  }

  /**
   * Same query as loadTracks with minuteDuration passed as -1.
   */
  public static ArrayList loadAllTracks(DatabaseManager myDatabase, boolean singleTrack, int limit, long maxTime)
  {
    TrackDao trackDao = new TrackDao(myDatabase);
    return trackDao.loadTracks(myDatabase, -1, singleTrack, limit, maxTime);
  }

  /**
   * Adds a fix to the distance buckets: the key is the integer part of getAltitude, so with
   * bucketSize 10 an altitude of 2345.7 gives count 2345 and slot 234, whose bucket starts at
   * 2340. A negative key is logged and the fix is dropped.
   */
  private final void addMeasure(TrackSummary measure)
  {
    int count = (int)measure.getAltitude();
    if (count < 0)
    {
      Log.e("negative measure", measure.toString());
    }
    else
    {
      // Growing first widens the buckets so that the index computed next is below 500; count 5000
      // with size 10 becomes size 20 and slot 250.
      if ((count / bucketSize) >= 500)
      {
        growSegmentBuckets(count);
      }

      int index = count / bucketSize;

      // A missing slot means the fix is the first in this range, so a bucket starting at
      // bucketSize * index is created and the previous bucket is checked for export.
      AverageSummary segment = segmentBuckets[index];
      if (segment == null)
      {
        segment = new AverageSummary(bucketSize * index, id);
        //the previous bucket is complete, store it if it was never saved
        if ((lastBucket != null) && (lastBucket.getPoint().getStartTime() == 0L))
        {
          lastBucket.getPoint().exportTo(database);
        }
      }
      segment.accumulate(measure);
      segmentBuckets[index] = segment;

      // Remembered so this bucket can be exported when the next new bucket is opened.
      lastBucket = segment;
    }
  }

  //Hook for tracing which rule marked a spike; does nothing
  private void logSpikeReason(String reason, double speed, double earlierAverage, double laterAverage, double threshold, double previousSpeed, double nextSpeed)
  {
  }

  /**
   * Same scheme as addMeasure, keyed by lapIndex, which addLocation sets to whole seconds since
   * the start; with segmentSize 10, lapIndex 4999 lands in slot 499 and lapIndex 5000 forces a
   * doubling.
   */
  private final void addPaceMeasure(TrackSummary measure)
  {
    int count = measure.getLapIndex();
    if (count < 0)
    {
      Log.e("negative measure", measure.toString());
    }
    else
    {
      if ((count / segmentSize) >= 500)
      {
        growSegments(count);
      }

      int index = count / segmentSize;

      LapAccumulator segment = segments[index];
      if (segment == null)
      {
        segment = new LapAccumulator(segmentSize * index, id);
        if ((lastSegment != null) && (lastSegment.getPoint().getStartTime() == 0L))
        {
          lastSegment.getPoint().exportTo(database);
        }
      }
      segment.accumulate(measure);
      segments[index] = segment;

      lastSegment = segment;
    }
  }

  //Doubles the segment size, merging pairs of segments, until the value fits into the array
  private final void growSegments(int count)
  {
    // Each pass saves the current segments, doubles segmentSize and merges slots 2k and 2k+1 into
    // slot k of a fresh 500-slot array, starting at k times the new size; old slots 6 and 7 at
    // size 10 cover 60 to 79 and become slot 3 starting at 60. The loop repeats until count fits.
    while ((count / segmentSize) >= 500)
    {
      Segment.save(database, this);
      segmentSize *= 2;
      LapAccumulator[] merged = new LapAccumulator[500];
      for (int i = 0; i < segments.length - 1; i += 2)
      {
        LapAccumulator first = segments[i];
        LapAccumulator second = segments[i + 1];
        LapAccumulator combined = new LapAccumulator(i / 2 * segmentSize, id);
        combined.accumulate(first);
        combined.accumulate(second);
        // Only non-empty merged segments are kept and exported; empty merges leave the slot null.
        if (!combined.isEmpty())
        {
          merged[i / 2] = combined;
          combined.getPoint().exportTo(database);
        }
      }
      segments = merged;
    }
  }

  //Doubles the bucket size, merging pairs of buckets, until the value fits into the array
  protected void growSegmentBuckets(int count)
  {
    // Mirror of growSegments for the distance buckets, writing through LapStatistics before each
    // doubling.
    while ((count / bucketSize) >= 500)
    {
      LapStatistics.writeTrack(database, this);
      bucketSize *= 2;
      AverageSummary[] merged = new AverageSummary[500];
      for (int i = 0; i < segmentBuckets.length - 1; i += 2)
      {
        AverageSummary first = segmentBuckets[i];
        AverageSummary second = segmentBuckets[i + 1];
        AverageSummary combined = new AverageSummary(i / 2 * bucketSize, id);
        combined.accumulate(first);
        combined.accumulate(second);
        if (!combined.isEmpty())
        {
          merged[i / 2] = combined;
          combined.getPoint().exportTo(database);
        }
      }
      segmentBuckets = merged;
    }
  }

  /**
   * Uses only the immediate neighbours, so the earlier and later averages are both 0 and every
   * rule compares against previous and next alone.
   */
  protected final boolean isLocalSpike(boolean recomputeSpeed, Summary previous, Summary current, Summary next)
  {
    return isSpike(recomputeSpeed, null, null, null, previous, current, next, null, null, null);
  }

  //Decides whether the speed of current is an outlier compared with its neighbours
  protected final boolean isSpike(boolean recomputeSpeed, Summary earlier3, Summary earlier2, Summary earlier1, Summary previous, Summary current, Summary next, Summary later1, Summary later2, Summary later3)
  {
    // Mean of the distance field (speed) of up to three earlier points, or 0 when none are given;
    // the later average below is built the same way.
    double earlierAverage = 0.0;
    int earlierCount = 0;
    if (earlier3 != null)
    {
      earlierAverage += earlier3.distance;
      earlierCount++;
    }
    if (earlier2 != null)
    {
      earlierAverage += earlier2.distance;
      earlierCount++;
    }
    if (earlier1 != null)
    {
      earlierAverage += earlier1.distance;
      earlierCount++;
    }
    if (earlierCount > 0) earlierAverage = earlierAverage / (double)earlierCount;

    double laterAverage = 0.0;
    int laterCount = 0;
    if (later3 != null)
    {
      laterAverage += later3.distance;
      laterCount++;
    }
    if (later2 != null)
    {
      laterAverage += later2.distance;
      laterCount++;
    }
    if (later1 != null)
    {
      laterAverage += later1.distance;
      laterCount++;
    }
    if (laterCount > 0) laterAverage = laterAverage / (double)laterCount;

    // The speed under test is the stored distance field unless recomputeSpeed asks for a fresh
    // value from previous to current.
    double speed = current.getDistance();
    if (recomputeSpeed)
    {
      speed = Summary.computeSpeed(previous, current);
    }

    // tolerance becomes the largest of current cadence and the ascent field of the two neighbours;
    // gap is the smaller of the seconds before and after current, and is at most 0 when previous
    // is missing because secondsBefore starts at 0.
    int tolerance = current.getCadence();
    int secondsBefore = 0;
    int gap = 0;
    if (previous != null)
    {
      secondsBefore = (int)(current.elapsedTime - previous.elapsedTime) / 1000;
    }
    if (next != null)
    {
      gap = (int)(next.elapsedTime - current.elapsedTime) / 1000;
    }
    if (secondsBefore < gap) gap = secondsBefore;

    if ((previous != null) && (tolerance < previous.ascent)) tolerance = previous.ascent;
    if ((next != null) && (tolerance < next.ascent)) tolerance = next.ascent;

    double previousSpeed = 0.0;
    double nextSpeed = 0.0;
    if (previous != null) previousSpeed = previous.distance;
    if (next != null) nextSpeed = next.distance;

    double previousDiff = speed - previousSpeed;
    double nextDiff = speed - nextSpeed;
    double earlierDiff = speed - earlierAverage;
    double laterDiff = speed - laterAverage;

    // Larger tolerance and shorter gaps raise weight and so lower the threshold. Example:
    // tolerance 20 gives 1.2 and gap 3 gives 1.4, so weight is 1.68 and threshold 2 / 1.68 is
    // about 1.19; tolerance 5 with gap 90 gives weight 0.7 and threshold about 2.86.
    double weight = (tolerance != 0 ? tolerance < 10 ? 0.7 : tolerance < 30 ? 1.2 : tolerance < 60 ? 1.4 : tolerance < 100 ? 1.5 : 2.0 : 1.0)
        * (gap < 2 ? 1.5 : gap < 5 ? 1.4 : gap < 8 ? 1.3 : gap < 15 ? 1.2 : gap < 60 ? 1.0 : 1.0);
    double threshold = 2.0 / weight;
    // Floor at 1.0 once weight passes 2, e.g. tolerance 150 and gap 1 give weight 3.0 and a raw
    // threshold of 0.67.
    if (threshold < 1.0) threshold = 1.0;

    // Product of the speed's ratio to each neighbour measure, with 1 added to each denominator so
    // zero speeds cannot divide by zero. Example: speed 10 with all four measures at 2 gives
    // (10/3)^4, about 123, times weight.
    double score = speed / (1.0 + previousSpeed) * (speed / (1.0 + nextSpeed)) * (speed / (1.0 + earlierAverage)) * (speed / (1.0 + laterAverage)) * weight;

    boolean spike;
    // Rules are tried in order and the first that holds decides; each later rule runs only when
    // all earlier ones failed, and every rule needs speed near or above minValue or maxValue.
    if ((score > 10.0) && (speed > 1.5 * previousSpeed) && (speed > 1.5 * nextSpeed) && (speed > 1.5 * earlierAverage) && (speed > 1.5 * laterAverage) && (speed > minValue / 1.05))
    {
      spike = true;
    }
    else
    {
      spike = false;
    }
    if (spike)
    {
      logSpikeReason("Total " + score, speed, earlierAverage, laterAverage, threshold, previousSpeed, nextSpeed);
    }

    if (!spike)
    {
      // Basic: speed above 1.1 times threshold times both neighbours; threshold 1.19 and
      // neighbours at 3 need a speed above about 3.93.
      spike = (speed > 1.1 * threshold * previousSpeed) && (speed > minValue / 1.001) && (speed > 1.1 * threshold * nextSpeed);
      if (spike)
      {
        logSpikeReason("Basic", speed, earlierAverage, laterAverage, threshold, previousSpeed, nextSpeed);
      }
    }

    if (!spike)
    {
      // BasicDiff tests absolute differences: speed must beat each neighbour by more than twice
      // threshold and each average by more than 1.5 times threshold.
      spike = (previousDiff > 2.0 * threshold) && (nextDiff > 2.0 * threshold) && (earlierDiff > 1.5 * threshold) && (laterDiff > 1.5 * threshold) && (speed > minValue / 1.001);
      if (spike)
      {
        logSpikeReason("BasicDiff", speed, earlierAverage, laterAverage, threshold, previousSpeed, nextSpeed);
      }
    }

    if (!spike)
    {
      // CloseMax: a large jump from previous but only 1.2 times next.
      spike = (speed > 1.3 * threshold * previousSpeed) && (speed > minValue / 1.01) && (speed > 1.2 * nextSpeed);
      if (spike)
      {
        logSpikeReason("CloseMax", speed, earlierAverage, laterAverage, threshold, previousSpeed, nextSpeed);
      }
    }

    if (!spike)
    {
      // BigJump compares previous with the later average; the second clause allows a looser
      // minValue factor when the jump exceeds five times threshold.
      spike = ((speed > previousSpeed * threshold * 2.0) && (speed > minValue / 1.005) && (speed > laterAverage * threshold))
          || ((speed > previousSpeed * threshold * 5.0) && (speed > minValue / 1.1) && (speed > laterAverage * threshold));
      if (spike)
      {
        logSpikeReason("BigJump", speed, earlierAverage, laterAverage, threshold, previousSpeed, nextSpeed);
      }
    }

    if (!spike)
    {
      // The last three rules apply only above speed 5.0 and near maxValue, requiring large ratios
      // on both sides, or a larger ratio on one side in exchange for a smaller one on the other.
      spike = (speed > 5.0) && (speed > maxValue / 1.1) && (speed > 3.0 * threshold * previousSpeed) && (speed > 3.0 * threshold * nextSpeed);
      if (spike)
      {
        logSpikeReason("Symmetrical", speed, earlierAverage, laterAverage, threshold, previousSpeed, nextSpeed);
      }
    }

    if (!spike)
    {
      spike = (speed > 5.0) && (speed > maxValue / 1.1) && (speed > 2.0 * threshold * previousSpeed) && (speed > nextSpeed * threshold * 6.0);
      if (spike)
      {
        logSpikeReason("AsymmetricLeading", speed, earlierAverage, laterAverage, threshold, previousSpeed, nextSpeed);
      }
    }

    if (!spike)
    {
      spike = (speed > 5.0) && (speed > maxValue / 1.1) && (speed > 6.0 * threshold * previousSpeed) && (speed > 2.0 * threshold * nextSpeed);
      if (spike)
      {
        logSpikeReason("AsymmetricTrailing", speed, earlierAverage, laterAverage, threshold, previousSpeed, nextSpeed);
      }
    }

    return spike;
  }

  /**
   * A positive override wins; otherwise the estimate uses the track's name, elapsed time, average
   * speed and avgCadence along with the caller's weight, age and sex flag.
   */
  public int getCalories(int weight, int age, boolean male)
  {
    return calorieOverride > 0 ? calorieOverride : Calories.estimateCalories(weight, name, elapsedSeconds, averageSpeed, avgCadence, age, male);
  }

  //Removes at most one speed spike from the last seven entries
  protected final int cleanPoints(Vector entries)
  {
    // Reads entries 0 to 6 and tests the middle one, v7 at index 3, passing two entries on each
    // side beyond its neighbours, so the averages in isSpike hold two values each; fewer than
    // seven entries returns 0 without touching the back-off counters.
    int cleanedCount = 0;

    if (entries.size() >= 7)
    {
      Summary v10 = (Summary)entries.get(0);
      Summary v9 = (Summary)entries.get(1);
      Summary v8 = (Summary)entries.get(2);
      Summary v7 = (Summary)entries.get(3);
      Summary v1 = (Summary)entries.get(4);
      Summary v2 = (Summary)entries.get(5);
      Summary v3 = (Summary)entries.get(6);

      // After more than five consecutive removals checking pauses: this call resets the counters,
      // the next five calls only raise spikeThreshold back to 5, and checking resumes on the call
      // after that.
      if (spikeRun > 5)
      {
        Log.i("Track", "cleaned too many in a row - backing off");
        spikeRun = 0;
        spikeThreshold = 0;
      }
      else if (spikeThreshold < 5)
      {
        spikeThreshold++;
        Log.i("Track", "still backing off clean");
      }
      else
      {
        if (isSpike(false, null, v10, v9, v8, v7, v1, v2, v3, null))
        {
          // First choice: recompute v1's speed from v8 as if v7 were gone; if that speed is not
          // itself a spike, v7 is removed and v1 keeps the new speed.
          if (!isLocalSpike(true, v8, v1, v2))
          {
            v1.setDistance(Summary.computeSpeed(v8, v1));
            entries.remove(v7);
            cleanedCount = 1;
          }
          else if (!isLocalSpike(true, v9, v7, v1))
          {
            // Second choice when the first repair still looks like a spike: drop v8 instead and
            // recompute v7's speed from v9.
            v7.setDistance(Summary.computeSpeed(v9, v7));
            entries.remove(v8);
            cleanedCount = 1;
          }
          else
          {
            // When both repairs still look like spikes the first repair is applied anyway, so a
            // detected spike always removes exactly one entry.
            v1.setDistance(Summary.computeSpeed(v8, v1));
            entries.remove(v7);
            cleanedCount = 1;
          }
        }
        else
        {
          cleanedCount = 0;
        }

        // Only a call that ran the check updates spikeRun; back-off calls leave it untouched.
        if (cleanedCount > 0)
        {
          spikeRun++;
        }
        else
        {
          spikeRun = 0;
        }
      }
    }

    return cleanedCount;
  }

  public String formatStartTime(Context context)
  {
    // Time of day of the first fix in the device's locale format.
    String startDateTime = DateFormat.getTimeFormat(context).format(new Date(startTime));

    return startDateTime;
  }

  public String getUploadStatus(Resources resources)
  {
    // Codes 1 and 2 select their own strings; any other code, including 0, falls back to the
    // live-upload string.
    String statusString = resources.getString(com.braretia.android.ui.activity.pro.R.string.uploaded_live_status);
    if (uploadStatus == 1) statusString = resources.getString(com.braretia.android.ui.activity.pro.R.string.not_uploaded_status);
    else if (uploadStatus == 2) statusString = resources.getString(com.braretia.android.ui.activity.pro.R.string.uploaded_status);

    return statusString;
  }

  public void setDistance(double distance)
  {
    this.distance = distance;
  }

  public void setElapsedSeconds(int elapsedSeconds)
  {
    this.elapsedSeconds = elapsedSeconds;
  }

  public void setId(long id)
  {
    this.id = id;
  }

  //Add each location and update summary data
  protected final void addLocation(Summary v1, double maxSpeed)
  {
    // Recorded before anything else so the window averages and grade below read this fix.
    lastSummary = v1;

    // First fix: its time sets startTime, its own measures are zeroed, and its maxHeartRate seeds
    // the ascent reference.
    if (fixCount == 0)
    {
      lastAltitude = v1.getMaxHeartRate();
      startTime = v1.getElapsedTime();
      endTimeRaw = v1.getElapsedTime();

      v1.setDistance(0.0);
      v1.setAscent(0);
      v1.setAltitude(0.0);
      v1.setLapIndex(0);
    }
    else if (fixCount > 0)
    {
      // Unless flag bit 1 is set, speed, cumulative distance (stored in the altitude field) and
      // step length (stored in the ascent field) are derived from the previous end point; with the
      // bit set the values already on the fix are kept.
      if (!hasFlagOne())
      {
        v1.setDistance((float)Summary.computeSpeed(getEndPoint(), v1));
        v1.setAltitude(getEndPoint().getAltitude() + Summary.geodesicDistance(v1, getEndPoint()));
        v1.setAscent((int)Summary.geodesicDistance((GeoPoint)getEndPoint(), (GeoPoint)v1));
      }

      // lapIndex is whole seconds since startTime; a fix 93,500 ms after the start gets 93.
      v1.setLapIndex((int)(v1.getElapsedTime() - startTime) / 1000);

      if (fixCount == 1)
      {
        // The first fix had its step zeroed, so on the second fix it takes the second fix's step.
        getEndPoint().setAscent(v1.getAscent());
      }

      // Hysteresis of 3: from a reference of 100, a value of 104 adds 4 to the ascent and moves
      // the reference to 104, while 102 or 98 changes nothing.
      if (v1.maxHeartRate > lastAltitude + 3)
      {
        totalAscentInt += v1.maxHeartRate - lastAltitude;
        lastAltitude = v1.getMaxHeartRate();
      }
      if (v1.maxHeartRate < lastAltitude - 3)
      {
        totalDescentInt += lastAltitude - v1.maxHeartRate;
        lastAltitude = v1.getMaxHeartRate();
      }

      // Bucketing reads the lapIndex and cumulative distance set just above, so it must follow
      // that step.
      addPaceMeasure((TrackSummary)v1);
      addMeasure((TrackSummary)v1);

      // Milliseconds since the previous fix; sums are weighted by minutes, so minSpeed 90 over
      // 2,000 ms adds 90 * 2000 / 60000 = 3.0 to totalAscent.
      int timeChange = (int)(v1.elapsedTime - getEndPoint().elapsedTime);
      if (timeChange != 0)
      {
        if (v1.minSpeed > 0)
        {
          totalAscent += v1.minSpeed * (timeChange / 60000.0);
        }
        else if (avgCadence > 0)
        {
          totalAscent += avgCadence * (timeChange / 60000.0);
        }
        if (v1.maxCadence > 0)
        {
          heartRateSum += v1.maxCadence * (timeChange / 60000.0);
        }
        else if (avgHeartRate > 0)
        {
          heartRateSum += avgHeartRate * (timeChange / 60000.0);
        }
      }
    }

    //inserts or updates the db
    try
    {
      v1.exportTo(database);
    }
    catch (SQLiteFullException e)
    {
      // When the database is full, up to five tracks are loaded and the first one returned is
      // deleted, but only if more than one came back; the export is then retried once, and a
      // failure of the retry is not caught here.
      Log.e("Track", "DB full");
      Collection oldTracks = Track.loadAllTracks(database, true, 5, 0L);
      Iterator oldTracksIterator = oldTracks.iterator();
      if (oldTracksIterator.hasNext() && (oldTracks.size() > 1))
      {
        Track oldTrack = (Track)oldTracksIterator.next();
        oldTrack.deleteTrack();
        Log.e("Track", "Deleted oldest track");

        v1.exportTo(database);
      }
    }

    // Only the first fix becomes the start point; setStartPoint takes its id from the fix's
    // getStartTime.
    if (fixCount == 0)
    {
      setStartPoint(v1);
    }

    // Previous totals are kept so the moving-only sums below add just this fix's increments.
    int lastElapsedSeconds = elapsedSeconds;
    double lastDistance = distance;

    fixCount++;
    distance = v1.altitude;

    endTimeRaw = v1.elapsedTime;
    // Cast to int before dividing, so milliseconds are truncated to whole seconds.
    elapsedSeconds = (int)(endTimeRaw - startTime) / 1000;

    //only count time and distance while moving
    if (v1.getDistance() > maxSpeed)
    {
      distanceSum = distance - lastDistance + distanceSum;
      sampleCount = elapsedSeconds - lastElapsedSeconds + sampleCount;
    }

    // minPoint keeps the fix with the largest maxHeartRate and maxPoint the one with the smallest;
    // maxAltitude and minAltitude copy those values.
    if (getMinPoint() == null)
    {
      setMinPoint(v1);
      maxAltitude = v1.getMaxHeartRate();
    }
    else if (getMinPoint().maxHeartRate < v1.maxHeartRate)
    {
      setMinPoint(v1);
      maxAltitude = v1.maxHeartRate;
    }

    if (getMaxPoint() == null)
    {
      setMaxPoint(v1);
      minAltitude = v1.maxHeartRate;
    }
    else if (getMaxPoint().maxHeartRate > v1.maxHeartRate)
    {
      setMaxPoint(v1);
      minAltitude = v1.maxHeartRate;
    }

    // lastPoint keeps the fix with the highest distance field (speed); minValue is updated only on
    // replacement, not when the first fix fills the empty slot.
    if (getLastPoint() == null)
    {
      setLastPoint(v1);
      setMarkedPointId(v1.getStartTime());
    }
    else if (getLastPoint().distance < v1.distance)
    {
      setLastPoint(v1);
      minValue = v1.distance;
      setMarkedPointId(v1.getStartTime());
    }

    // These four points track the extremes of latitude and longitude; on ties the earlier fix is
    // kept because the comparisons are strict.
    if (getPeakPoint() == null) setPeakPoint(v1);
    else if (getPeakPoint().getLatitude() < v1.getLatitude())
    {
      setPeakPoint(v1);
    }

    if (getValleyPoint() == null) setValleyPoint(v1);
    else if (getValleyPoint().getLatitude() > v1.getLatitude())
    {
      setValleyPoint(v1);
    }

    if (getPeakPointQ() == null) setPeakPointQ(v1);
    else if (getPeakPointQ().getLongitude() < v1.getLongitude())
    {
      setPeakPointQ(v1);
    }

    if (getValleyPointQ() == null) setValleyPointQ(v1);
    else if (getValleyPointQ().getLongitude() > v1.getLongitude())
    {
      setValleyPointQ(v1);
    }

    // Both averages are skipped while their divisor is 0 and keep their last value.
    if (elapsedSeconds > 0)
    {
      averageSpeed = distance / elapsedSeconds;
    }

    if (sampleCount > 0)
    {
      averagePace = distanceSum / sampleCount;
    }

    // Per-minute rates: totalAscent 300 over 120 seconds gives avgCadence 150; a result above 220
    // is stored as 0.
    if (elapsedSeconds > 0)
    {
      avgCadence = (int)(totalAscent / (elapsedSeconds / 60.0));
      avgHeartRate = (int)(heartRateSum / (elapsedSeconds / 60.0));
      if (avgCadence > 220) avgCadence = 0;
    }

    if (maxCadence < v1.minSpeed) maxCadence = v1.minSpeed;
    if (maxHeartRate < v1.maxCadence) maxHeartRate = v1.maxCadence;

    // The end point moves to this fix only after every use of getEndPoint above has read the
    // previous fix.
    setEndPoint(v1);

    // The track row is rewritten through TrackDao on every fix.
    updateTrack();

    float timeWindow = 60;

    //update with new point
    speedWindow.add(v1);
    // Front entries older than 60 lapIndex units are dropped and the last one dropped becomes the
    // baseline. With lapIndex 0, 30 and 50 in the window, adding 70 drops 0 only, since 70 is not
    // above 30 + 60.
    while ((speedWindow.size() > 0) && (v1.getLapIndex() > ((Summary)speedWindow.get(0)).getLapIndex() + timeWindow))
    {
      speedWindowStart = (Summary)speedWindow.remove(0);
    }

    //for pace
    distanceWindow.add(v1);
    // Same trimming by cumulative distance, so the window spans just over one unitDistance.
    while ((distanceWindow.size() > 0) && (v1.altitude > ((Summary)distanceWindow.get(0)).altitude + unitDistance))
    {
      paceWindowStart = (Summary)distanceWindow.remove(0);
    }

    //for grade
    gradeWindow.add(v1);
    while ((gradeWindow.size() > 0) && (v1.altitude > ((Summary)gradeWindow.get(0)).altitude + 100.0))
    {
      gradeWindowStart = (Summary)gradeWindow.remove(0);
    }

    // Grade is the rise in maxHeartRate per run of cumulative distance, as a truncated percentage:
    // rise 5 over run 104 gives 4. With no positive run the previous grade is kept.
    if ((gradeWindowStart != null) && (lastSummary != null))
    {
      double run = lastSummary.altitude - gradeWindowStart.altitude;
      int rise = lastSummary.maxHeartRate - gradeWindowStart.maxHeartRate;
      if (run > 0.0)
      {
        grade = (int)(rise / run * 100.0);
      }
    }

    // Because of the else, one value updates at most one extreme; both start at 0, so the first
    // negative grade becomes the minimum.
    if (grade > maxGrade)
    {
      maxGrade = grade;
    }
    else if (grade < minGrade)
    {
      minGrade = grade;
    }
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public void setFlagged(boolean flagged)
  {
    this.flagged = flagged;
  }

  @Override
  public boolean isValid()
  {
    return false;
  }

  public boolean isFlagged()
  {
    return flagged;
  }

  public boolean isPublic()
  {
    return isPublic;
  }

  /**
   * These TrackDataSource accessors each return one stored point as is; they may return null until
   * that point is set or loadable.
   */
  @Override
  public TrackSummary getTotals()
  {
    return getMinPoint();
  }

  @Override
  public TrackSummary getMaximums()
  {
    return getLastPoint();
  }

  @Override
  public TrackSummary getMinimums()
  {
    return getEndPoint();
  }

  @Override
  public TrackSummary getAverages()
  {
    return getStartPoint();
  }

  @Override
  public TrackSummary getSplits()
  {
    return getValleyPointQ();
  }

  @Override
  public TrackSummary getRecentSplit()
  {
    return getPeakPointQ();
  }

  @Override
  public TrackSummary getBestSplit()
  {
    return getValleyPoint();
  }

  @Override
  public TrackSummary getWorstSplit()
  {
    return getPeakPoint();
  }

  public long getMarkedPointId()
  {
    return markedPointId;
  }

  public int getMaxAltitude()
  {
    return maxAltitude;
  }

  public int getMinAltitude()
  {
    return minAltitude;
  }

  public long getPeakPointId()
  {
    return peakPointId;
  }

  public long getValleyPointId()
  {
    return valleyPointId;
  }

  public long getPeakPointQId()
  {
    return peakPointQId;
  }

  public long getValleyPointQId()
  {
    return valleyPointQId;
  }

  /**
   * An id above 0 with no cached object triggers a database lookup whose result is cached; a null
   * result leaves the cache empty, so the lookup is tried again on the next call.
   */
  public final Summary getPeakPoint()
  {
    if ((peakPoint == null) && (peakPointId > 0L))
    {
      peakPoint = Summary.loadById(database, peakPointId);
    }
    return peakPoint;
  }

  public final Summary getValleyPoint()
  {
    if ((valleyPoint == null) && (valleyPointId > 0L))
    {
      valleyPoint = Summary.loadById(database, valleyPointId);
    }
    return valleyPoint;
  }

  public final Summary getPeakPointQ()
  {
    if ((peakPointQ == null) && (peakPointQId > 0L))
    {
      peakPointQ = Summary.loadById(database, peakPointQId);
    }
    return peakPointQ;
  }

  public final Summary getValleyPointQ()
  {
    if ((valleyPointQ == null) && (valleyPointQId > 0L))
    {
      valleyPointQ = Summary.loadById(database, valleyPointQId);
    }
    return valleyPointQ;
  }

  public ArrayList loadPoints()
  {
    return Summary.loadBySession(database, this);
  }

  public Collection getSegmentList()
  {
    return Segment.loadSegments(database, this);
  }

  @Override
  public Collection getPoints()
  {
    return LapStatistics.buildTrackItems(database, this);
  }

  /**
   * Inserts the track row; updateTrack overwrites it, and addLocation calls updateTrack on every
   * fix.
   */
  public void saveTrack()
  {
    TrackDao trackDao = new TrackDao(database);
    trackDao.insertTrack(this);
  }

  public void updateTrack()
  {
    TrackDao trackDao = new TrackDao(database);
    trackDao.updateTrack(this);
  }

  public void deleteTrack()
  {
    TrackDao trackDao = new TrackDao(database);
    trackDao.deleteTrack(this);

    Summary.saveSummaries(database, this);
    LapStatistics.writeTrack(database, this);
    Segment.save(database, this);
  }

  public long getStartPointId()
  {
    return startPointId;
  }

  public long getEndPointId()
  {
    return endPointId;
  }

  public Summary getStartPoint()
  {
    // Logs a warning when no start point can be found; callers get null rather than an exception.
    if ((startPoint == null) && (startPointId > 0L))
    {
      startPoint = Summary.loadById(database, startPointId);
    }
    if (startPoint == null)
    {
      Log.w("WARNING: getStartPoint", startPointId + " returned null for Track " + id);
    }
    return startPoint;
  }

  public Summary getEndPoint()
  {
    // addLocation and recalculate dereference this result, so the end point must be set or
    // loadable before either runs on a track that already has fixes.
    if ((endPoint == null) && (endPointId > 0L))
    {
      endPoint = Summary.loadById(database, endPointId);
    }
    if (endPoint == null)
    {
      Log.e("WARNING: getEndPoint", endPointId + " returned null for Track " + id);
    }
    return endPoint;
  }

  public Summary getMinPoint()
  {
    if ((minPoint == null) && (minPointId > 0L))
    {
      minPoint = Summary.loadById(database, minPointId);
    }
    return minPoint;
  }

  public Summary getMaxPoint()
  {
    if ((maxPoint == null) && (maxPointId > 0L))
    {
      maxPoint = Summary.loadById(database, maxPointId);
    }
    return maxPoint;
  }

  public Summary getLastPoint()
  {
    if ((lastPoint == null) && (lastPointId > 0L))
    {
      lastPoint = Summary.loadById(database, lastPointId);
    }
    return lastPoint;
  }

  public double getMinValue()
  {
    return minValue;
  }

  public double getMaxValue()
  {
    return maxValue;
  }

  public double getLastSpeed()
  {
    return averageSpeed;
  }

  public long getLastPointId()
  {
    return lastPointId;
  }

  public int getTotalAscentInt()
  {
    return totalAscentInt;
  }

  public int getTotalDescentInt()
  {
    return totalDescentInt;
  }

  public long getMinPointId()
  {
    return minPointId;
  }

  public long getMaxPointId()
  {
    return maxPointId;
  }

  public int getFixCount()
  {
    return fixCount;
  }

  public String formatMaxSpeed()
  {
    // Formats minValue, the speed of lastPoint, in the track's units.
    return Speed.formatSpeed(minValue, units);
  }

  public String formatSpeed()
  {
    return Speed.formatSpeed(averageSpeed, units);
  }

  public String formatPace()
  {
    return Speed.formatSpeed(averagePace, units);
  }

  public String getPace()
  {
    return Pace.formatPace(units, averageSpeed);
  }

  public String getPaceTime()
  {
    return Pace.formatPaceTime(units, minValue);
  }

  public String getPaceTimeAverage()
  {
    return Pace.formatPaceTime(units, averageSpeed);
  }

  public String getPaceTimeAveragePace()
  {
    return Pace.formatPaceTime(units, averagePace);
  }

  public String getMaxAltitudeText()
  {
    return Altitude.formatWithUnit((float)maxAltitude, units);
  }

  public String getMinAltitudeText()
  {
    return Altitude.formatWithUnit((float)minAltitude, units);
  }

  public String getTotalAscentText()
  {
    return Altitude.formatWithUnit((float)totalAscentInt, units);
  }

  public String getTotalDescentText()
  {
    return Altitude.formatWithUnit((float)totalDescentInt, units);
  }

  public String getNotesText()
  {
    return description;
  }

  public int getSampleCount()
  {
    return sampleCount;
  }

  public double getDistanceKm()
  {
    return distanceSum;
  }

  public double getAverageSpeedKm()
  {
    return averagePace;
  }

  public int getMaxCadence()
  {
    return maxCadence;
  }

  public double getTotalAscent()
  {
    return totalAscent;
  }

  public int getAvgCadence()
  {
    return avgCadence;
  }

  public double getHeartRateSum()
  {
    return heartRateSum;
  }

  public int getMaxHeartRate()
  {
    return maxHeartRate;
  }

  public int getAvgHeartRate()
  {
    return avgHeartRate;
  }

  public String formatDateTime(Context context)
  {
    String startDateTime = DateFormat.getMediumDateFormat(context).format(new Date(startTime));

    return startDateTime;
  }

  /**
   * Snapshot of the distance buckets' points in slot order, skipping empty slots; synchronized on
   * the track, so it cannot interleave with getSegmentsAllCopy.
   */
  public synchronized Collection getSegmentsAll()
  {
    Collection buckets = new ArrayList();

    if (segmentBuckets != null)
    {
      int count = segmentBuckets.length;

      for (int i = 0; i < count; i++)
      {
        AverageSummary l = segmentBuckets[i];
        if (l != null) buckets.add(l.getPoint());
      }
    }

    return buckets;
  }

  public void setMinValue(double minValue)
  {
    this.minValue = minValue;
  }

  //The current units for the unit distances
  public void setUnits(int newUnits)
  {
    // Values 1 and 2 select 1609.344 and 1852.0, anything else 1000; getAveragePace and later
    // trimming of the pace window use the new value.
    this.units = newUnits;
    unitDistance = 1000.0F;
    if (units == 1) unitDistance = 1609.344F;
    else if (units == 2) unitDistance = 1852.0F;
  }

  public void setStartTime(long startTime)
  {
    this.startTime = startTime;
  }

  public void setPeakPoint(Summary maxSpeedPoint)
  {
    // The argument must not be null, since its getStartTime becomes the stored id; the other point
    // setters follow the same rule.
    this.peakPoint = maxSpeedPoint;
    this.peakPointId = maxSpeedPoint.getStartTime();
  }

  public void setNotes(String notes)
  {
    this.notes = notes;
  }

  public void setPublic(boolean isPublic2)
  {
    this.isPublic = isPublic2;
  }

  public String formatEndTime(Context context)
  {
    String endDateTime = DateFormat.getTimeFormat(context).format(new Date(endTimeRaw));

    return endDateTime;
  }

  public synchronized Collection getSegmentsAllCopy()
  {
    // Same snapshot for the time-keyed segments array.
    Collection buckets = new ArrayList();

    if (segments != null)
    {
      int count = segments.length;

      for (int i = 0; i < count; i++)
      {
        LapAccumulator l = segments[i];
        if (l != null) buckets.add(l.getPoint());
      }
    }

    return buckets;
  }

  public void setMaxValue(double maxValue)
  {
    this.maxValue = maxValue;
  }

  public void setUploadStatus(int uploadStatus)
  {
    this.uploadStatus = uploadStatus;
  }

  public void setEndTime(long time)
  {
    endTimeRaw = time;
  }

  public void setValleyPoint(Summary minSpeedPoint)
  {
    this.valleyPoint = minSpeedPoint;
    valleyPointId = minSpeedPoint.getStartTime();
  }

  public void setLocation(String locationView)
  {
    this.location = locationView;
  }

  public long getId()
  {
    return id;
  }

  public String formatEndDate(Context context)
  {
    String endDateTime = DateFormat.getMediumDateFormat(context).format(new Date(endTimeRaw));

    return endDateTime;
  }

  public void setAverageSpeed(double speed)
  {
    this.averageSpeed = speed;
  }

  public void setFlags(int flags)
  {
    this.flags = flags;
  }

  public void setMarkedPointId(long pointId)
  {
    this.markedPointId = pointId;
  }

  public void setPeakPointQ(Summary maxSpeedPoint2)
  {
    this.peakPointQ = maxSpeedPoint2;
    this.peakPointQId = maxSpeedPoint2.getStartTime();
  }

  public void setCategory(String text)
  {
    this.category = text;
  }

  public int getElapsedSeconds()
  {
    return elapsedSeconds;
  }

  public void setDistanceSum(double distanceSum)
  {
    this.distanceSum = distanceSum;
  }

  public void setCalorieOverride(int calories)
  {
    this.calorieOverride = calories;
  }

  public void setPeakPointId(long pointId)
  {
    this.peakPointId = pointId;
  }

  public void setValleyPointQ(Summary minSpeedPoint2)
  {
    this.valleyPointQ = minSpeedPoint2;
    this.valleyPointQId = minSpeedPoint2.getStartTime();
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  public double getDistance()
  {
    return distance;
  }

  public void setAveragePace(double averagePace)
  {
    this.averagePace = averagePace;
  }

  public void setMaxGrade(int grade)
  {
    this.maxGrade = grade;
  }

  public void setLastPointId(long pointId)
  {
    this.lastPointId = pointId;
  }

  public void setStartPoint(Summary speedPoint)
  {
    this.startPoint = speedPoint;
    this.startPointId = speedPoint.getStartTime();
  }

  public long getStartTime()
  {
    return startTime;
  }

  public void setTotalAscent(double totalAscent)
  {
    this.totalAscent = totalAscent;
  }

  public void setMinGrade(int grade)
  {
    this.minGrade = grade;
  }

  public void setMinPointId(long pointId)
  {
    this.minPointId = pointId;
  }

  public void setEndPoint(Summary point)
  {
    this.endPoint = point;
    this.endPointId = point.getStartTime();
  }

  public long getEndTime()
  {
    return endTimeRaw;
  }

  public void setHeartRateSum(double heartRateSum)
  {
    this.heartRateSum = heartRateSum;
  }

  public void setMaxPointId(long pointId)
  {
    this.maxPointId = pointId;
  }

  public void setMinPoint(Summary minimumSpeedPoint)
  {
    this.minPoint = minimumSpeedPoint;
    this.minPointId = minimumSpeedPoint.getStartTime();
  }

  public String formatDistance()
  {
    return Distance.formatDistance(distance, units);
  }

  public void setMaxAltitude(int altitude)
  {
    this.maxAltitude = altitude;
  }

  public void setStartPointId(long index)
  {
    this.startPointId = index;
  }

  public void setMaxPoint(Summary point)
  {
    this.maxPoint = point;
    this.maxPointId = point.getStartTime();
  }

  public String formatDuration()
  {
    return new Duration(elapsedSeconds * 1000).formatDefault();
  }

  public void setMinAltitude(int altitude)
  {
    this.minAltitude = altitude;
  }

  public void setEndPointId(long index)
  {
    this.endPointId = index;
  }

  public int getUnits()
  {
    return units;
  }

  @Override
  public int getLapCount()
  {
    return units;
  }

  public void setTotalAscentInt(int ascent)
  {
    this.totalAscentInt = ascent;
  }

  public void setValleyPointId(long pointId)
  {
    this.valleyPointId = pointId;
  }

  public int getUploadStatusCode()
  {
    return uploadStatus;
  }

  public void setTotalDescentInt(int descent)
  {
    this.totalDescentInt = descent;
  }

  public void setPeakPointQId(long pointId)
  {
    this.peakPointQId = pointId;
  }

  public String getName()
  {
    return name;
  }

  public void setFixCount(int count)
  {
    this.fixCount = count;
  }

  public void setValleyPointQId(long pointId)
  {
    this.valleyPointQId = pointId;
  }

  public String getNotes()
  {
    return notes;
  }

  public void setSampleCount(int count)
  {
    this.sampleCount = count;
  }

  public String getLocation()
  {
    return location;
  }

  public void setMaxCadence(int format)
  {
    this.maxCadence = format;
  }

  public String getCategory()
  {
    return category;
  }

  public void setAvgCadence(int cadence)
  {
    this.avgCadence = cadence;
  }

  public void setMaxHeartRate(int rate)
  {
    this.maxHeartRate = rate;
  }

  //Has deleted point
  public boolean hasFlagOne()
  {
    // When set, addLocation keeps each fix's stored speed, distance and step instead of
    // recomputing them.
    return ((flags & 1) > 0);
  }

  public void setAvgHeartRate(int rate)
  {
    this.avgHeartRate = rate;
  }

  //Has matched point
  public boolean hasFlagEight()
  {
    return ((flags & 8) > 0);
  }

  public int getFlags()
  {
    return flags;
  }

  public int getGrade()
  {
    return grade;
  }

  public int getCalorieOverride()
  {
    return calorieOverride;
  }

  public int getMaxGrade()
  {
    return maxGrade;
  }

  public int getMinGrade()
  {
    return minGrade;
  }

  //Speed over the last minute
  public double getAverageSpeed()
  {
    double result = 0.0;

    // Change in cumulative distance divided by change in lapIndex between the window baseline and
    // the latest fix; 450 units over 60 seconds gives 7.5. Stays 0 until the window has dropped
    // its first fix.
    if ((speedWindowStart != null) && (lastSummary != null))
    {
      double distanceChange = lastSummary.altitude - speedWindowStart.altitude;
      int timeChange = lastSummary.lapIndex - speedWindowStart.lapIndex;
      if (timeChange > 0) result = distanceChange / timeChange;
    }

    return result;
  }

  //Pace over the last unit distance
  public double getAveragePace()
  {
    double result = 0.0;

    // unitDistance divided by the seconds taken to cover it: 1000 over 300 seconds gives about
    // 3.33; 0 until the pace window has dropped a fix.
    if ((paceWindowStart != null) && (lastSummary != null))
    {
      int timeChange = lastSummary.lapIndex - paceWindowStart.lapIndex;
      if (timeChange > 0) result = unitDistance / timeChange;
    }

    return result;
  }

  //Rebuilds the time and distance buckets from the stored segments
  public void recalculate()
  {
    // Dereferences the end point, so it must be set or loadable; its maxHeartRate resets the
    // ascent reference.
    lastAltitude = getEndPoint().getMaxHeartRate();

    Iterator i = getSegmentList().iterator();
    // Stored segments go through addPaceMeasure and every point through addMeasure, adding to
    // whatever the arrays already hold; the work is committed only if no exception escapes, and
    // endTransaction in finally always closes the transaction.
    database.getDatabase().beginTransaction();
    try
    {
      while (i.hasNext())
      {
        addPaceMeasure((TrackSummary)i.next());
      }

      for (TrackSummary v1 : (Collection<TrackSummary>)getPoints())
      {
        addMeasure(v1);
      }

      database.getDatabase().setTransactionSuccessful();
    }
    finally
    {
      database.getDatabase().endTransaction();
    }
  }

  public void setLastPoint(Summary lastPoint2)
  {
    this.lastPoint = lastPoint2;
    this.lastPointId = lastPoint2.getStartTime();
  }
}
