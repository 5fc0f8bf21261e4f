/*
 * Records a workout either from GPS fixes or from BLE and ANT+ sensor distance readings, and keeps
 * live statistics for display, voice feedback and a wearable. recordFix averages raw fixes into
 * batches and hands each batch to addPoint; in sensor mode, onDisconnected and onDataUpdated call
 * addPoint with the sensor's cumulative distance instead. addPoint creates and saves the Track on
 * the first accepted point, then queues every point in pendingPoints. pollOnce moves queued points
 * into the track inside one database transaction through processPoints, then updateStats refreshes
 * the cached volatile fields that the getters return. startPolling launches a PollThread for this
 * manager; stopPolling unregisters the heart-rate receiver; flush stores what is still queued and
 * closes the database, so it comes last.
 */
package com.braretia.android.geo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.braretia.android.PreferenceStore;
import com.braretia.android.antplus.AntPlusManager;
import com.braretia.android.antplus.AntPlusStatusListener;
import com.braretia.android.database.DatabaseManager;
import com.braretia.android.manager.FeedbackManager;
import com.braretia.android.manager.HeartRateZones;
import com.braretia.android.manager.PositionManager;
import com.braretia.android.manager.SensorConnection;
import com.braretia.android.manager.SensorListener;
import com.braretia.android.manager.WearManager;
import com.braretia.android.manager.WorkoutUploader;
import com.braretia.android.ui.activity.ActivityCategories;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.workout.IntervalPlan;
import com.braretia.android.workout.Race;
import com.braretia.geo.model.Coordinate;
import com.braretia.geo.model.Speed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public class TrackManager
  implements AntPlusStatusListener, SensorListener
{
  /**
   * Wall-clock offset added to sensorConnection.lastUpdateTime; it is computed once, on the first
   * accepted BLE update, so that bleTime is in System.currentTimeMillis terms.
   */
  long bleTimeOffset;
  boolean bleUpdated;
  /**
   * ANT+ distance with antDistanceOffset applied, so it stays continuous when the sensor's counter
   * restarts.
   */
  double antDistance;
  double antSpeed;
  long antTime;
  long antTimeOffset;
  boolean antUpdated;
  /**
   * Altitude of the latest raw fix plus altitudeOffset, set on every recordFix call even when that
   * fix is then ignored.
   */
  private volatile int altitude;
  /**
   * The track's average speed as of the last updateStats; getCurrentSpeed prefers it while it is
   * positive.
   */
  private volatile double recentSpeed;
  private Thread pollThread;
  private volatile HeartRateZones heartRateZones;
  private volatile Race workoutListener;
  private volatile IntervalPlan intervalListener;
  /**
   * Running means of the fixes in the current batch; fixCount == 0 marks them as empty, so the
   * next fix overwrites them instead of being averaged in.
   */
  private double avgLatitude;
  private double avgLongitude;
  private long avgTime;
  private double avgAltitude;
  private int fixCount;
  private long lastFixTime;
  private double lastLatitude;
  private double lastLongitude;
  /**
   * Highest speed reported by any fix in the current batch; it sets how many fixes the batch needs
   * and is reset when the batch is emitted.
   */
  private float maxFixSpeed;
  private volatile double averagePace;
  private volatile int userWeight;
  private volatile boolean male;
  private volatile int userAge;
  private volatile boolean useKarvonen;
  private volatile double currentSpeed;
  volatile int heartRate;
  private volatile int cadence;
  private volatile double power;
  private volatile double calories;
  private volatile int endIndex;
  private volatile int startIndex;
  /**
   * Minimum moving speed in m/s, passed to track.addLocation for each stored point.
   */
  private double speedThreshold;
  private int altitudeOffset;
  private volatile boolean paused;
  private PositionManager positionManager;
  public volatile int speedOffset;
  public String categoryProfile;
  public boolean disableHxmData;
  public float avgAccuracy;
  /**
   * Selects the batch-size table in recordFix; indoor mode forces it to 5, and any value other
   * than 1 to 5 falls through to the slowest table.
   */
  public volatile int responsiveness;
  double bleDistance;
  double bleSpeed;
  long bleTime;
  /**
   * Points accepted by addPoint but not yet stored in the track, oldest first; addPoint appends,
   * processPoints removes from the front.
   */
  private Vector pendingPoints = new Vector<>();
  /**
   * Sum of the GPS segment lengths added since the last updateStats, so addPoint can give a point
   * its running total before the points are stored; updateStats resets it.
   */
  private float pendingDistance = 0.0F;
  public volatile int pointCount = 0;
  boolean sensorMode = false;
  private boolean indoorMode = false;
  private int cleanedCount = 0;
  volatile boolean polling = false;
  /**
   * Registered for the "heartRate" action in the constructor and unregistered in stopPolling.
   */
  BroadcastReceiver heartRateReceiver = new HeartRateReceiver(this);
  boolean heartRateAlarmEnabled = false;
  int heartRateAlarm = 0;
  public volatile int rawFixCount = 0;
  /**
   * Number of consecutive fixes at exactly the same coordinates; reset as soon as a fix moves.
   */
  private int repeatCount = 0;
  /**
   * startRequested, startAt and started gate the first GPS point when auto start is off, with
   * startAt compared against SystemClock.elapsedRealtime.
   */
  public volatile boolean startRequested = false;
  public volatile boolean started = false;
  public volatile long startAt = 0L;
  public volatile boolean startAlarmPlayed = false;
  /**
   * bleDistanceOffset and lastBleRawDistance turn the BLE sensor's raw distance into a total that
   * starts at zero and survives counter resets.
   */
  double bleDistanceOffset = 0.0;
  double lastBleRawDistance = 0.0;
  boolean bleDistanceInitialized = false;
  double antDistanceOffset = 0.0;
  double lastAntRawDistance = 0.0;
  /**
   * pointCount seen by the previous pollOnce, used to detect points added since then.
   */
  private int lastPointCount = 0;
  long pauseTime = 0L;
  private ActivityCategories activityCategories;
  protected Context context;
  protected DatabaseManager database;
  protected WorkoutUploader uploader;
  public SensorConnection sensorConnection;
  public AntPlusManager antPlusManager;
  private FeedbackManager feedbackManager;
  private WearManager wearManager;
  protected Track track;
  public Summary firstPoint;
  public Summary lastPoint;
  /**
   * elapsedRealtime base for getElapsedSeconds; a value of 0 means nothing has started, and
   * setPaused shifts it forward by the length of each pause.
   */
  private volatile long startRealtime;
  private volatile int maxAltitude;
  private volatile int lapCount;
  private volatile double maxSpeed;
  private volatile long startTime;
  private volatile double averageSpeed;
  private volatile int maxSpeedIndex;
  private volatile int minSpeedIndex;
  private volatile double distance;
  private volatile int elapsedSeconds;
  private volatile int movingTime;
  private volatile double movingSpeed;
  private volatile int ascent;
  volatile int maxHeartRate;
  private volatile int descent;
  private volatile int caloriesBurned;

  /**
   * Opens its own database connection and registers for heart-rate broadcasts and sensor
   * callbacks. A non-zero trackId resumes that stored track, and its totals seed the cached
   * statistics.
   */
  public TrackManager(Context context, WorkoutUploader uploader, SensorConnection sensorConnection, AntPlusManager antPlusManager, int trackId, boolean sensorMode, boolean indoorMode)
  {
    this.activityCategories = ActivityCategories.getInstance(context);
    this.context = context;
    this.database = new DatabaseManager(context).open();
    this.uploader = uploader;
    this.sensorConnection = sensorConnection;
    this.antPlusManager = antPlusManager;
    context.registerReceiver(this.heartRateReceiver, new IntentFilter("heartRate"));
    if (sensorConnection != null)
      sensorConnection.setListener(this);
    if (antPlusManager != null)
      antPlusManager.addListener(this);
    if (FeedbackManager.isTtsAvailable())
      this.feedbackManager = new FeedbackManager(context);
    if (Build.VERSION.SDK_INT >= 16)
      this.wearManager = new WearManager(context);
    this.sensorMode = sensorMode;
    this.indoorMode = indoorMode;
    if (trackId != 0)
    {
      this.track = Track.loadTrack(this.database, trackId);
      this.firstPoint = this.track.getStartPoint();
      this.lastPoint = this.track.getEndPoint();
      // Back-dates the elapsed clock so it continues from the stored duration; a track with 600
      // elapsed seconds gives startRealtime = now − 600000.
      this.startRealtime = SystemClock.elapsedRealtime() - this.track.getElapsedSeconds() * 1000;
      // The track's derived totals are rebuilt before the getters below read them.
      this.track.recalculate();
      this.maxAltitude = this.track.getMaxAltitude();
      this.lapCount = this.track.getLapCount();
      this.maxSpeed = this.track.getMinValue();
      this.startTime = this.track.getStartTime();
      this.averageSpeed = this.track.getLastSpeed();
      this.maxSpeedIndex = this.track.getTotalAscentInt();
      this.minSpeedIndex = this.track.getTotalDescentInt();
      this.distance = this.track.getDistance();
      this.elapsedSeconds = this.track.getElapsedSeconds();
      this.movingTime = this.track.getSampleCount();
      this.movingSpeed = this.track.getAverageSpeedKm();
      this.ascent = this.track.getAvgCadence();
      this.maxHeartRate = this.track.getMaxCadence();
      this.descent = this.track.getAvgHeartRate();
      // Reads the user data straight from preferences, because loadSettings has not filled
      // userWeight, userAge and male yet.
      this.caloriesBurned = this.track.getCalories(PreferenceStore.getUserWeight(context), PreferenceStore.getUserAge(context), PreferenceStore.getUserSex(context).equals("M"));
      Log.i("TrackManager", "Resuming track " + this.track.getId());
    }
    // Runs last, so responsiveness, heartRateZones, speedThreshold and the offsets are set before
    // any fix or poll can use them.
    loadSettings();
  }

  /**
   * Writes all pending points to the database and closes it.
   */
  final void flush()
  {
    // Passing keep = 0 without cleaning stores every queued point. After the close below, this
    // manager can no longer write points, so flush must be the final call. Errors from close are
    // ignored.
    Log.i("TrackManager", "Flushed (" + processPoints(0, false) + ") cleaned " + this.cleanedCount);
    try
    {
      this.database.close();
    }
    catch (Exception localException)
    {
    }
  }

  /**
   * Lets the track prune the queued points through cleanPoints and adds any positive count it
   * returns to cleanedCount, which flush reports.
   */
  private final void cleanPendingPoints()
  {
    int cleaned = this.track.cleanPoints(this.pendingPoints);
    if (cleaned > 0)
      this.cleanedCount = cleaned + this.cleanedCount;
  }

  /**
   * Stores pending points in the track until only {@code keep} points remain queued.
   */
  private final int processPoints(int keep, boolean clean)
  {
    int processed = 0;
    // Cleaning first only makes sense when more than keep points are waiting, so a queue at or
    // below keep is left alone.
    if (clean && this.pendingPoints.size() > keep)
      cleanPendingPoints();
    // pollOnce keeps the 7 newest GPS points queued and stores the rest. Sensor mode and flush
    // pass 0 to drain the whole queue.
    if (this.pendingPoints.size() > keep)
    {
      // The whole batch goes into one transaction instead of one per point.
      this.database.getDatabase().beginTransaction();
      try
      {
        while (this.pendingPoints.size() > keep)
        {
          // Taking from index 0 hands points to the track in the order addPoint queued them.
          Summary point = (Summary) this.pendingPoints.remove(0);
          long start = System.currentTimeMillis();
          this.track.addLocation(point, this.speedThreshold);
          processed++;
          // Cleaning again after each insert lets the track prune against the point it has just
          // stored.
          if (clean)
            cleanPendingPoints();
          Log.i("TrackManager", "update&clean took " + (System.currentTimeMillis() - start));
        }
        this.database.getDatabase().setTransactionSuccessful();
      }
      catch (Exception localException)
      {
        Log.e("TrackManager", "processing failed", localException);
        // The points taken from the queue are already counted in the track, so what was written
        // for them is kept.
        this.database.getDatabase().setTransactionSuccessful();
      }
      finally
      {
        // Because success is marked on both paths, ending the transaction commits whatever was
        // written before any failure.
        this.database.getDatabase().endTransaction();
      }
    }
    return processed;
  }

  /**
   * Plays alarm_2 when second is true, otherwise alarm_1, once on the music stream. The player
   * releases itself on completion, or in the catch block if setup fails; the resource descriptor
   * is closed in every case once setDataSource has taken it.
   */
  public static void playAlarm(boolean second, Context context)
  {
    AssetFileDescriptor localAssetFileDescriptor;
    if (second)
      localAssetFileDescriptor = context.getResources().openRawResourceFd(R.raw.alarm_2);
    else
      localAssetFileDescriptor = context.getResources().openRawResourceFd(R.raw.alarm_1);

    MediaPlayer mediaPlayer = new MediaPlayer();
    try
    {
      mediaPlayer.reset();
      mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
      {
        @Override
        public void onCompletion(MediaPlayer mp)
        {
          mp.release();
        }
      });
      mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
      mediaPlayer.setDataSource(localAssetFileDescriptor.getFileDescriptor(), localAssetFileDescriptor.getStartOffset(), localAssetFileDescriptor.getLength());
      mediaPlayer.prepare();
      mediaPlayer.start();
    }
    catch (Exception localException)
    {
      Log.e("StopWatch", "couldnt open alarm", localException);
      mediaPlayer.release();
    }
    finally
    {
      try
      {
        localAssetFileDescriptor.close();
      }
      catch (Exception closeException)
      {
      }
    }
  }

  /**
   * Copies the collection into a TrackSummary array; any element of another type makes toArray
   * throw ArrayStoreException.
   */
  public static TrackSummary[] toPointArray(Collection points)
  {
    return (TrackSummary[]) points.toArray(new TrackSummary[0]);
  }

  public int getCadence()
  {
    return this.cadence;
  }

  /**
   * Returns the power value last copied from a BLE sensor by onConnected, onDisconnected or
   * addPoint.
   */
  public double getBleSpeed()
  {
    return this.power;
  }

  /**
   * Returns ascent, which the constructor fills from getAvgCadence and updateStats from the
   * track's avgCadence.
   */
  public int getCalories()
  {
    return this.ascent;
  }

  public int getMaxCadence()
  {
    return this.descent;
  }

  public int getMaxAltitude()
  {
    return this.caloriesBurned;
  }

  public double getMaxSpeedValue()
  {
    return this.maxSpeed;
  }

  public int getMaxPower()
  {
    return this.maxAltitude;
  }

  public int getHeartRate()
  {
    return this.heartRate;
  }

  /**
   * Returns endIndex, the track's getMaxGrade as of the last updateStats.
   */
  public int getLapCount()
  {
    return this.endIndex;
  }

  public int getLapIndex()
  {
    return this.startIndex;
  }

  /**
   * Falls back to averageSpeed while recentSpeed is still zero, for example on a resumed track
   * before the first updateStats.
   */
  public double getCurrentSpeed()
  {
    return this.recentSpeed > 0.0 ? this.recentSpeed : this.averageSpeed;
  }

  /**
   * While paused, the clock stays frozen at pauseTime. With startRealtime 10000 and now 75000, the
   * result is 65 seconds; an unstarted manager reports 0.
   */
  public int getElapsedSeconds()
  {
    long now = SystemClock.elapsedRealtime();
    long end = this.paused ? this.pauseTime : now;
    return this.startRealtime > 0L ? (int)(end - this.startRealtime) / 1000 : 0;
  }

  /**
   * Reports sensor mode, where points come from sensor distance instead of GPS.
   */
  public boolean isAutoPause()
  {
    return this.sensorMode;
  }

  public boolean isIndoor()
  {
    return this.indoorMode;
  }

  public boolean hasListener()
  {
    return this.uploader != null;
  }

  public int getStartIndex()
  {
    return this.movingTime;
  }

  public int getMaxHeartRate()
  {
    return this.maxHeartRate;
  }

  /**
   * Copies the sensor readings only when a heart rate is present, and keeps maxHeartRate as a
   * running maximum.
   */
  @Override
  public void onConnected()
  {
    if (this.sensorConnection.heartRate > 0)
    {
      this.heartRate = this.sensorConnection.heartRate;
      this.cadence = this.sensorConnection.cadence;
      this.power = this.sensorConnection.power;
      this.calories = this.sensorConnection.calories;
      this.maxHeartRate = Math.max(this.maxHeartRate, this.heartRate);
    }
  }

  public final void addPoint(double latitude, double longitude, int altitude, int accuracy, long time, double totalDistance, double speed, boolean hasSpeed)
  {
    try
    {
      // The start gate applies only before the first GPS point. The start alarm plays once. Unless
      // auto start is on, points are dropped until startRequested is set and startAt has passed.
      // Dropped points leave pointCount at zero, so the gate runs again on the next fix.
      if (this.pointCount == 0 && !this.sensorMode)
      {
        if (!this.startAlarmPlayed)
          playAlarm(false, this.context);
        this.startAlarmPlayed = true;
        if (!PreferenceStore.isAutoStart(this.context))
        {
          if (!this.startRequested)
            return;
          if (this.startRequested)
          {
            if (this.startAt > SystemClock.elapsedRealtime())
              return;
            this.started = true;
          }
        }
      }

      // The Waypoint fields carry these readings as named here: maxHeartRate holds the altitude,
      // cadence the accuracy, minSpeed the heart rate, distance the speed, and altitude the
      // cumulative distance.
      Waypoint point = new Waypoint();
      point.setLatitude(latitude);
      point.setLongitude(longitude);
      point.maxHeartRate = altitude;
      point.cadence = accuracy;
      point.elapsedTime = time;
      // BLE readings are applied first, and ANT+ then overrides heart rate and cadence whenever
      // its values are positive.
      if (this.sensorConnection != null)
      {
        if (this.sensorConnection.heartRate > 0)
        {
          point.minSpeed = this.sensorConnection.heartRate;
          this.heartRate = this.sensorConnection.heartRate;
          this.maxHeartRate = Math.max(this.maxHeartRate, point.minSpeed);
        }
        if (this.sensorConnection.cadence > 0)
        {
          point.maxCadence = this.sensorConnection.cadence;
          this.cadence = this.sensorConnection.cadence;
        }
        point.maxSpeed = this.sensorConnection.power;
        point.minElevation = this.sensorConnection.calories;
        this.power = this.sensorConnection.power;
        this.calories = this.sensorConnection.calories;
      }
      if (this.antPlusManager != null)
      {
        if (this.antPlusManager.heartRate > 0)
        {
          point.minSpeed = this.antPlusManager.heartRate;
          this.heartRate = this.antPlusManager.heartRate;
          this.maxHeartRate = Math.max(this.maxHeartRate, point.minSpeed);
        }
        if (this.antPlusManager.cadence > 0)
        {
          point.maxCadence = this.antPlusManager.cadence;
          this.cadence = this.antPlusManager.cadence;
        }
      }
      // The last known heart rate is still recorded when no sensor reported one for this point.
      if (this.heartRate > 0)
        point.minSpeed = this.heartRate;
      // The alarm sounds for every point above the threshold, not just once per crossing.
      if (this.heartRateAlarmEnabled && point.minSpeed > this.heartRateAlarm)
        playAlarm(false, this.context);

      if (this.lastPoint != null)
      {
        // GPS mode: speed is the segment length over the time gap, so 25 m in 5000 ms gives 5 m/s.
        // Equal timestamps leave the speed unset, and a NaN segment skips the speed step.
        if (!this.sensorMode)
        {
          float segment = (float) TrackSummary.geodesicDistance(this.lastPoint, point);
          if (!Float.isNaN(segment))
          {
            long now = point.elapsedTime;
            long previous = this.lastPoint.elapsedTime;
            if (now != previous)
              point.distance = segment / ((now - previous) / 1000.0F);
            if (now < previous)
              Log.e("TrackManager", "time out of sequence P1 " + previous + " now " + now);
          }
          // Moves of 1 m or less copy the previous point's setAscent value instead of computing a
          // new one.
          if (segment > 1.0F)
            point.setAscent((int) TrackSummary.geodesicDistance((Coordinate) this.lastPoint, (Coordinate) point));
          else
            point.setAscent(this.lastPoint.getAscent());

          point.lapIndex = (int)(point.getElapsedTime() - this.startTime) / 1000;
          // Running distance is the stored total plus the pending segments plus this one; for
          // example 1000 + 30 + 12 gives 1042 m.
          point.altitude = this.distance + this.pendingDistance + segment;
          point.segmentDistance = segment;
          this.pendingDistance = segment + this.pendingDistance;
          this.elapsedSeconds = (int)(point.elapsedTime - this.startTime) / 1000;
        }
        else
        {
          // Sensor mode: the sensor's cumulative distance becomes the point's running total. A
          // repeated timestamp drops the point, which also avoids dividing by a zero time gap.
          long now = point.elapsedTime;
          long previous = this.lastPoint.elapsedTime;
          point.altitude = (float) totalDistance;
          if (now == previous)
            return;
          // Without a sensor speed, the speed is derived from the distance change; going from 1000
          // m to 1050 m over 10 s gives 5 m/s.
          if (hasSpeed)
            point.distance = speed;
          else
            point.distance = (float)(point.altitude - this.lastPoint.altitude) / ((float)(now - previous) / 1000.0);
          point.lapIndex = (int)(point.elapsedTime - this.startTime) / 1000;
          this.elapsedSeconds = (int)(point.elapsedTime - this.startTime) / 1000;
        }
      }
      this.currentSpeed = point.distance;

      // The first accepted point creates the track and fixes startTime, and with it the elapsed
      // clock and the lapIndex base.
      if (this.track == null)
      {
        this.firstPoint = point;
        this.startRealtime = SystemClock.elapsedRealtime();
        this.startTime = point.elapsedTime;
        // keep at most the 100 most recent tracks
        Collection recentTracks = Track.loadAllTracks(this.database, true, 0, 0L);
        // Loading 103 tracks gives an excess of 3, so the first 3 returned by the iterator are
        // deleted.
        int excess = recentTracks.size() - 100;
        if (excess > 0)
        {
          Iterator localIterator = recentTracks.iterator();
          for (int k = 0; localIterator.hasNext() && k < excess; k++)
            ((Track) localIterator.next()).deleteTrack();
        }

        this.track = new Track(this.database);
        // Flag 1 marks a track recorded from sensors.
        this.track.setFlags(this.sensorMode ? 1 : 0);
        this.track.setStartTime(point.getElapsedTime());
        this.track.setEndTime(point.getElapsedTime());
        this.track.setName(PreferenceStore.getCategory(this.context));
        this.track.setNotes(PreferenceStore.getLocation(this.context));
        this.track.setLocation(PreferenceStore.getEvent(this.context));
        this.track.setCategory(PreferenceStore.getTags(this.context));
        this.track.setDescription(PreferenceStore.getNotes(this.context));
        this.track.setUnits(PreferenceStore.getCurrentUnitsIndex(this.context));
        // Without an uploader, the track is saved with upload status 1.
        if (this.uploader == null)
          this.track.setUploadStatus(1);
        // Saving here gives the track the id that every point receives through setEndTime below.
        this.track.saveTrack();
      }
      this.lastPoint = point;
      point.setEndTime(this.track.getId());
      this.pendingPoints.add(point);
      // Counts every accepted point, including ones still queued.
      this.pointCount++;
      if (this.uploader != null)
        this.uploader.addPoint(point);
    }
    catch (Throwable localThrowable)
    {
      Log.e("TrackManager", "addPoint failed", localThrowable);
    }
  }

  /**
   * Averages incoming location fixes and adds a point once enough fixes,
   * depending on responsiveness and speed, have been collected.
   */
  public final void recordFix(double latitude, double longitude, long time, float accuracy, double altitude, float speed)
  {
    // Indoors, the most responsive table always applies.
    if (this.indoorMode)
      this.responsiveness = 5;
    this.altitude = (int)(this.altitudeOffset + altitude);
    // A fix with the same coordinates and time is ignored. After more than 6 identical positions,
    // and once more than one point exists, further identical fixes are ignored until the position
    // changes.
    if (this.lastLatitude == latitude && this.lastLongitude == longitude)
    {
      if (this.lastFixTime == time || this.repeatCount > 6 && this.pointCount > 1)
        return;
      this.repeatCount++;
    }
    else
    {
      this.repeatCount = 0;
    }
    this.maxFixSpeed = Math.max(this.maxFixSpeed, speed);
    int required;
    if (this.pointCount < 1)
    {
      // The first point waits for 2, 4 or 6 fixes depending on accuracy; for example, accuracy 15
      // needs 4 fixes. Indoors, 2 are always enough.
      required = this.indoorMode ? 2 : accuracy < 10.0F ? 2 : accuracy < 30.0F ? 4 : 6;
    }
    else
    {
      // A higher responsiveness and a faster batch need fewer fixes; for example, responsiveness 1
      // with a top speed of 6 m/s needs 4.
      if (this.responsiveness == 5)
      {
        required = 4;
        if (this.maxFixSpeed > 1.0F)
          required = 1;
      }
      else if (this.responsiveness == 4)
      {
        required = 4;
        if (this.maxFixSpeed > 2.0F)
          required = 1;
        else if (this.maxFixSpeed > 1.0F)
          required = 2;
      }
      else if (this.responsiveness == 3)
      {
        required = 4;
        if (this.maxFixSpeed > 10.0F)
          required = 1;
        else if (this.maxFixSpeed > 1.0F)
          required = 2;
      }
      else if (this.responsiveness == 2)
      {
        required = 4;
        if (this.maxFixSpeed > 10.0F)
          required = 2;
        else if (this.maxFixSpeed > 2.0F)
          required = 3;
      }
      else if (this.responsiveness == 1)
      {
        required = 8;
        if (this.maxFixSpeed > 10.0F)
          required = 2;
        else if (this.maxFixSpeed > 5.0F)
          required = 4;
      }
      else
      {
        required = 10;
        if (this.maxFixSpeed > 10.0F)
          required = 4;
        else if (this.maxFixSpeed > 5.0F)
          required = 8;
      }
      // After a gap of more than 40 s since the previous fix, a single fix is enough.
      if (time - this.lastFixTime > 40000L)
        required = 1;
    }
    if (this.fixCount > 0)
    {
      if (time < this.avgTime)
        Log.e("TrackManager", "time out of sequence " + this.avgTime + " now " + time);
      int count = this.fixCount + 1;
      // Incremental mean x − (x − avg)/n: with avg 10 over 2 fixes and a new x of 16, 16 − 6/3 =
      // 14, which equals (10 + 10 + 16)/3.
      this.avgLatitude = latitude - (latitude - this.avgLatitude) / count;
      this.avgLongitude = longitude - (longitude - this.avgLongitude) / count;
      this.avgTime = time - (time - this.avgTime) / count;
      this.avgAccuracy = accuracy - (accuracy - this.avgAccuracy) / count;
      this.avgAltitude = altitude - (altitude - this.avgAltitude) / count;
    }
    else
    {
      this.avgLatitude = latitude;
      this.avgLongitude = longitude;
      this.avgTime = time;
      this.avgAccuracy = accuracy;
      this.avgAltitude = altitude;
    }
    this.fixCount++;
    this.rawFixCount++;
    this.lastFixTime = time;
    this.lastLatitude = latitude;
    this.lastLongitude = longitude;
    // A full batch is emitted as one point, and the counters are reset before addPoint so the next
    // fix starts a new batch. altitudeOffset is added to the averaged raw altitude.
    if (this.fixCount >= required)
    {
      this.fixCount = 0;
      this.maxFixSpeed = 0.0F;
      double d1 = this.avgLatitude;
      double d2 = this.avgLongitude;
      int alt = (int) this.avgAltitude;
      addPoint(d1, d2, this.altitudeOffset + alt, (int) this.avgAccuracy, this.avgTime, 0.0, 0.0, false);
    }
  }

  @Override
  public void onDataUpdated(int status)
  {
    // Zero readings from ANT+ never overwrite the last known heart rate or cadence.
    if (this.heartRate != this.antPlusManager.heartRate && this.antPlusManager.heartRate != 0)
      this.heartRate = this.antPlusManager.heartRate;

    if (this.cadence != this.antPlusManager.cadence && this.antPlusManager.cadence != 0)
      this.cadence = this.antPlusManager.cadence;

    this.maxHeartRate = Math.max(this.maxHeartRate, this.heartRate);

    if (this.antDistance != this.antPlusManager.distance)
    {
      // the sensor's distance counter was reset, keep the total continuous
      if (this.antPlusManager.distance < this.lastAntRawDistance)
      {
        // When the raw value drops, the previous raw value is added to the offset. Going from raw
        // 500 to 20 gives an offset of 480 and a distance of 500, and a later raw 120 gives 600.
        this.antDistanceOffset += this.lastAntRawDistance - this.antPlusManager.distance;
        Log.i("TrackManager", "Set distance offset to " + this.antDistanceOffset);
      }
      this.antDistance = this.antPlusManager.distance + this.antDistanceOffset;
      this.lastAntRawDistance = this.antPlusManager.distance;
      Log.i("TrackManager", "antDistance " + this.antDistance + " rx distance " + this.antPlusManager.distance);
    }
    if (this.antSpeed != this.antPlusManager.speed)
    {
      this.antSpeed = this.antPlusManager.speed;
    }
    // A new timestamp is accepted only if it is at least 1000 ms after the last accepted one. The
    // offset is fixed on the first update, so antTime follows the wall clock.
    if (this.antTime + 1000L <= this.antPlusManager.lastUpdateTime + this.antTimeOffset)
    {
      if (this.antTimeOffset == 0L)
        this.antTimeOffset = System.currentTimeMillis() - this.antPlusManager.lastUpdateTime;
      this.antTime = this.antPlusManager.lastUpdateTime + this.antTimeOffset;
      this.antUpdated = true;
    }

    boolean hasBleDistance = this.bleDistance > 0.0;
    boolean hasAntDistance = this.antDistance > 0.0;
    // In sensor mode, ANT+ adds the point unless BLE reports a distance and ANT+ does not.
    if (this.sensorMode && this.antUpdated && (!hasBleDistance || hasAntDistance))
      addPoint(0.0, 0.0, 0, 0, this.antTime, this.antDistance, this.antSpeed, true);
  }

  public void setReportListener(IntervalPlan intervalListener)
  {
    this.intervalListener = intervalListener;
  }

  public void setListener(Race workoutListener)
  {
    this.workoutListener = workoutListener;
  }

  public void setPollCallback(PositionManager positionManager)
  {
    this.positionManager = positionManager;
  }

  /**
   * Resuming shifts startRealtime by the length of the pause. A pause from 100000 to 130000 adds
   * 30000. The max covers a pause that began before startRealtime was set.
   */
  public void setPaused(boolean paused)
  {
    if (paused)
      this.pauseTime = SystemClock.elapsedRealtime();
    else if (this.paused && this.startRealtime > 0L)
      this.startRealtime += SystemClock.elapsedRealtime() - Math.max(this.pauseTime, this.startRealtime);
    this.paused = paused;
  }

  /**
   * Handles a BLE sensor update in the same way onDataUpdated handles ANT+, with mirrored source
   * priority when adding sensor-mode points.
   */
  @Override
  public void onDisconnected()
  {
    if (this.sensorConnection.heartRate > 0)
      this.heartRate = this.sensorConnection.heartRate;
    if (this.sensorConnection.cadence != 0)
      this.cadence = this.sensorConnection.cadence;
    this.power = this.sensorConnection.power;
    this.calories = this.sensorConnection.calories;
    this.maxHeartRate = Math.max(this.maxHeartRate, this.heartRate);

    // The first positive distance becomes a negative offset, so totals start at zero. With a first
    // raw value of 300, a later 310 gives 10; if the raw value then falls to 5, the offset becomes
    // 5 and the total stays at 10.
    if (!this.bleDistanceInitialized && this.sensorConnection.distance > 0.0)
    {
      // start counting from the first distance the sensor reports
      this.bleDistanceOffset = -this.sensorConnection.distance;
      this.lastBleRawDistance = this.sensorConnection.distance;
      this.bleDistanceInitialized = true;
    }
    else if (this.bleDistance != this.sensorConnection.distance)
    {
      if (this.sensorConnection.distance < this.lastBleRawDistance)
      {
        this.bleDistanceOffset += this.lastBleRawDistance - this.sensorConnection.distance;
        Log.i("TrackManager", "Set distance offset to " + this.bleDistanceOffset);
      }
      this.bleDistance = this.sensorConnection.distance + this.bleDistanceOffset;
      this.lastBleRawDistance = this.sensorConnection.distance;
      Log.i("TrackManager", "bleDistance " + this.bleDistance + " rx distance " + this.sensorConnection.distance);
    }
    if (this.bleSpeed != this.sensorConnection.speed)
    {
      this.bleSpeed = this.sensorConnection.speed;
      Log.i("TrackManager", "bleSpeed " + this.bleSpeed);
    }
    if (this.bleTime + 1000L <= this.sensorConnection.lastUpdateTime + this.bleTimeOffset)
    {
      if (this.bleTimeOffset == 0L)
        this.bleTimeOffset = System.currentTimeMillis() - this.sensorConnection.lastUpdateTime;
      this.bleTime = this.sensorConnection.lastUpdateTime + this.bleTimeOffset;
      this.bleUpdated = true;
    }

    boolean hasBleDistance = this.bleDistance > 0.0;
    boolean hasAntDistance = this.antDistance > 0.0;
    if (this.sensorMode && this.bleUpdated && (!hasAntDistance || hasBleDistance))
      addPoint(0.0, 0.0, 0, 0, this.bleTime, this.bleDistance, this.bleSpeed, true);
  }

  @Override
  public void onConnectionChanged(int status)
  {
  }

  /**
   * Writes nothing to the database. While not paused, it pushes laps, distance and time to the
   * interval and race listeners, the feedback manager and the wearable.
   */
  public void saveTrack()
  {
    if (!this.paused)
    {
      if (this.intervalListener != null)
        this.intervalListener.update(this.lapCount, this.distance, this.elapsedSeconds);
      if (this.workoutListener != null)
        this.workoutListener.update(this.lapCount, this.distance, this.elapsedSeconds);
      if (this.feedbackManager != null)
        this.feedbackManager.update(this);
      if (this.wearManager != null)
        this.wearManager.sendWorkoutData(this.lapCount, this.distance, this.elapsedSeconds, this.currentSpeed, this.maxSpeed, getCurrentSpeed(), this.caloriesBurned, this.heartRate, this.maxHeartRate, getReportListener().intensityPercent(this.heartRate), this.startRealtime);
    }
  }

  /**
   * Ignored until a track exists; otherwise the value is stored as the track's units and saved
   * right away.
   */
  public void setLapCount(int lapCount)
  {
    if (this.track != null)
    {
      this.track.setUnits(lapCount);
      this.track.updateTrack();
      this.lapCount = lapCount;
    }
  }

  public HeartRateZones getReportListener()
  {
    return this.heartRateZones;
  }

  public void loadSettings()
  {
    if (this.wearManager != null)
    {
    }
    // Responsiveness comes from the current category's setting when auto response is on, otherwise
    // from the explicit preference.
    if (PreferenceStore.isAutoResponse(this.context))
      this.responsiveness = this.activityCategories.getResponseSetting(PreferenceStore.getCategory(this.context));
    else
      this.responsiveness = PreferenceStore.getResponsivenessIndex(this.context);
    this.heartRateZones = new HeartRateZones(PreferenceStore.getUserAge(this.context), PreferenceStore.getRestHeartRate(this.context), PreferenceStore.getMaxHeartRate(this.context), PreferenceStore.isUseKarvonen(this.context));
    if (this.feedbackManager != null)
      this.feedbackManager.loadSettings();

    // The minimum moving speed is stored in km/h and converted to m/s for the track.
    this.speedThreshold = Speed.kphToMetersPerSecond((double) PreferenceStore.getMinMovingSpeed(this.context));

    this.altitudeOffset = PreferenceStore.getAltitudeOffset(this.context);
    this.speedOffset = PreferenceStore.getSpeedOffset(this.context);
    this.userWeight = PreferenceStore.getUserWeight(this.context);
    this.male = PreferenceStore.getUserSex(this.context).equals("M");
    this.userAge = PreferenceStore.getUserAge(this.context);
    this.useKarvonen = PreferenceStore.isUseKarvonen(this.context);
    // Overwrites lapCount with the current units index.
    this.lapCount = PreferenceStore.getCurrentUnitsIndex(this.context);
    this.categoryProfile = PreferenceStore.getCurrentCategoryProfile(this.context);
    this.heartRateAlarmEnabled = PreferenceStore.isUseHeartRateAlarm(this.context);
    this.heartRateAlarm = PreferenceStore.getHeartRateAlarm(this.context);
    this.disableHxmData = PreferenceStore.isDisableHxmData(this.context, this.categoryProfile);
  }

  public Track getTrack()
  {
    return this.track;
  }

  /**
   * Emits a partial batch even when it holds fewer fixes than required, so fixes are not lost at
   * the end of a recording.
   */
  public void flushPendingPoint()
  {
    if (this.fixCount > 0)
    {
      this.fixCount = 0;
      this.maxFixSpeed = 0.0F;
      double d1 = this.avgLatitude;
      double d2 = this.avgLongitude;
      int alt = (int) this.avgAltitude;
      addPoint(d1, d2, this.altitudeOffset + alt, (int) this.avgAccuracy, this.avgTime, 0.0, 0.0, false);
    }
  }

  /**
   * Marks the recording as started and plays the first alarm.
   */
  public void stopTracking()
  {
    this.started = true;
    playAlarm(false, this.context);
  }

  /**
   * Tracks with more than 500 fixes use the segment list instead of loading every point. Queued
   * points are appended last, so the newest points come last; each element's altitude is then
   * logged.
   */
  public Collection getAllPoints()
  {
    Collection localArrayList = new ArrayList<>();
    if (this.track != null)
    {
      if (this.track.getFixCount() > 500)
        localArrayList.addAll(this.track.getSegmentList());
      else
        localArrayList.addAll(this.track.loadPoints());
    }
    Waypoint[] pending = (Waypoint[]) this.pendingPoints.toArray(new Waypoint[0]);
    for (int i = 0; i < pending.length; i++)
      localArrayList.add(pending[i]);
    Iterator localIterator = localArrayList.iterator();
    while (localIterator.hasNext())
    {
      Log.i("TrackManager", "" + ((TrackSummary) localIterator.next()).getAltitude());
    }
    return localArrayList;
  }

  /**
   * Same as getAllPoints, but long tracks use getSegmentsAll, and nothing is logged.
   */
  public Collection getPointsForExport()
  {
    Collection localArrayList = new ArrayList<>();
    if (this.track != null)
    {
      if (this.track.getFixCount() > 500)
        localArrayList.addAll(this.track.getSegmentsAll());
      else
        localArrayList.addAll(this.track.loadPoints());
    }
    Waypoint[] pending = (Waypoint[]) this.pendingPoints.toArray(new Waypoint[0]);
    for (int i = 0; i < pending.length; i++)
      localArrayList.add(pending[i]);
    return localArrayList;
  }

  /**
   * The check and the set happen under the lock, so concurrent calls cannot start two poll
   * threads.
   */
  public synchronized void startPolling()
  {
    if (!this.polling)
    {
      this.polling = true;
      this.pollThread = new PollThread(this);
      this.pollThread.start();
    }
  }

  /**
   * Clears the polling flag and shuts down feedback and wear. The receiver is unregistered here,
   * and Android throws on a second unregister, so this must run only once per manager.
   */
  public void stopPolling()
  {
    this.polling = false;
    if (this.feedbackManager != null)
      this.feedbackManager.shutdown();
    if (this.wearManager != null)
      this.wearManager.shutdown();
    this.context.unregisterReceiver(this.heartRateReceiver);
  }

  public final void pollOnce()
  {
    try
    {
      long start = System.currentTimeMillis();
      if (!this.sensorMode)
        this.positionManager.drainLocations();
      // Until the first point exists, outdoor GPS recording lets the position manager check its
      // startup state.
      if (this.pointCount == 0)
      {
        if (!this.indoorMode && !this.sensorMode)
          this.positionManager.checkStartup();
      }
      if (this.track != null)
      {
        int processed;
        if (!this.sensorMode)
          processed = processPoints(7, true);
        else
          processed = processPoints(0, false);
        if (processed > 0)
          Log.i("TrackManager", "processPoints (" + processed + ") took " + (System.currentTimeMillis() - start));
        // Statistics are refreshed only when points were stored or new points were queued since
        // the last poll.
        if (processed > 0 || this.pointCount != this.lastPointCount)
          updateStats();
        // GPS mode checks for position errors; sensor mode pushes the latest statistics to
        // listeners through saveTrack.
        if (!this.sensorMode)
          this.positionManager.checkErrors();
        else
          saveTrack();
        this.lastPointCount = this.pointCount;
      }
    }
    catch (Throwable localThrowable)
    {
      Log.e("TrackManager", "failed", localThrowable);
    }
  }

  /**
   * Copies the track's totals into the volatile fields read by the getters; without a track,
   * nothing changes.
   */
  public final void updateStats()
  {
    if (this.track != null)
    {
      this.lapCount = this.track.getLapCount();
      this.maxSpeedIndex = this.track.totalAscentInt;
      this.minSpeedIndex = this.track.totalDescentInt;
      this.ascent = this.track.avgCadence;
      this.descent = this.track.avgHeartRate;
      this.caloriesBurned = this.track.getCalories(this.userWeight, this.userAge, this.male);
      this.recentSpeed = this.track.getAverageSpeed();
      this.averagePace = this.track.getAveragePace();
      this.startIndex = this.track.getGrade();
      this.endIndex = this.track.getMaxGrade();
      if (this.sensorMode)
      {
        // Sensor points carry the total distance themselves, so the track's distance is used
        // directly.
        this.distance = this.track.getDistance();
        if (this.elapsedSeconds > 0)
          this.averageSpeed = this.track.averageSpeed;
        this.maxSpeed = this.track.minValue;
        this.movingTime = this.track.sampleCount;
        this.movingSpeed = this.track.averagePace;
        // Before the track reports a moving time, elapsed time and average speed stand in.
        if (this.movingTime == 0)
        {
          this.movingTime = this.elapsedSeconds;
          this.movingSpeed = this.averageSpeed;
        }
      }
      else if (this.firstPoint != null && this.lastPoint != null)
      {
        // include points not yet stored in the track
        float pendingSum = 0.0F;
        double topSpeed = 0.0;
        int topAltitude = 0;
        for (Waypoint point : (Vector<Waypoint>) this.pendingPoints)
        {
          pendingSum += point.segmentDistance;
          topSpeed = Math.max(point.distance, topSpeed);
          topAltitude = Math.max(point.maxHeartRate, topAltitude);
        }
        // Adds the queued segments that the track has not stored yet; 1000 m stored plus pending
        // segments of 12 m and 8 m gives 1020 m. pendingDistance resets because this total now
        // includes them.
        this.distance = this.track.distance + pendingSum;
        this.pendingDistance = 0.0F;
        if (this.elapsedSeconds > 0)
          this.averageSpeed = this.distance / this.elapsedSeconds;
        this.maxSpeed = Math.max(this.track.minValue, topSpeed);
        // Maximums also cover queued points; their altitude is held in maxHeartRate.
        this.maxAltitude = Math.max(this.track.maxAltitude, topAltitude);
        this.movingTime = this.track.sampleCount;
        this.movingSpeed = this.track.averagePace;
        if (this.movingTime == 0)
        {
          this.movingTime = this.elapsedSeconds;
          this.movingSpeed = this.averageSpeed;
        }
      }
    }
  }

  public IntervalPlan getReportListenerA()
  {
    return this.intervalListener;
  }

  public Race getDeviceListener()
  {
    return this.workoutListener;
  }

  /**
   * Returns the calories value last copied from a BLE sensor.
   */
  public double getBleLatitude()
  {
    return this.calories;
  }

  public int getLapIndexCount()
  {
    return this.lapCount;
  }

  public int getAltitudeValue()
  {
    return this.altitude;
  }

  /**
   * Returns averageSpeed, the running average speed kept by updateStats.
   */
  public double getMaxDistance()
  {
    return this.averageSpeed;
  }

  public int getStartTimeIndex()
  {
    return this.maxSpeedIndex;
  }

  public int getEndTimeIndex()
  {
    return this.minSpeedIndex;
  }

  public double getTotalDistance()
  {
    return this.distance;
  }

  /**
   * Returns movingSpeed, the track's averagePace, or averageSpeed before any moving time is known.
   */
  public double getBestSpeed()
  {
    return this.movingSpeed;
  }

  public double getAverageSpeed()
  {
    return this.averagePace;
  }

  /**
   * Returns the speed of the most recently added point, GPS-derived or sensor-reported.
   */
  public double getLatestSpeed()
  {
    return this.currentSpeed;
  }
}
