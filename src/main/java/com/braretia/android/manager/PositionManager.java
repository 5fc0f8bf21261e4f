/*
 * Turns GPS or simulated fixes into recorded track points and watches the GPS for startup delays
 * and errors. Location callbacks and worker threads only push fixes into the static pendingFixes
 * queue; drainLocations later runs processLocation on the caller's thread, which filters, corrects
 * and passes fixes to the recorder. start3 picks the fix source by mode, and stop tears it down
 * and sends session statistics. checkStartup and checkErrors compare elapsed-time stamps and
 * assume repeated calls; they nudge the GPS by unregistering it and posting a NudgeTask five
 * seconds later, or raise an insistent notification. The state field 3 means paused, and while
 * paused fixes are counted but not recorded.
 */
package com.braretia.android.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;

import com.braretia.android.PreferenceStore;
import com.braretia.android.geo.TrackManager;
import com.braretia.android.tasks.DebugInfoSender;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.ui.activity.record.AppService;
import com.braretia.android.ui.activity.record.DashboardActivity;

import java.util.List;
import java.util.Vector;

public class PositionManager implements SensorEventListener, LocationListener {
	
	AppService service;
	private LocationManager locationManager;
	
	/**
	 * 0 initially or after resuming, 1 after a rejected fix, 2 after an accepted fix, 3 while
	 * paused.
	 */
	private volatile int state = 0;
	public volatile int accuracy = 0;
	private SensorManager sensorManager;
	/**
	 * Worker threads use this as their loop condition, so it is volatile; stop clears it.
	 */
	volatile boolean tracking;
	
	private long lastSavedTime;
	private boolean accuracyMissing = false;
	/**
	 * Consecutive fixes that carry no accuracy value; from the sixth such fix on they are accepted
	 * anyway.
	 */
	private int noAccuracyCount = 0;
	private boolean playbackMode = false;
	private boolean demoMode = false;
	private int fixCount = 0;
	private int acceptedCount = 0;
	private long sessionStart = 0;
	private long firstFixTime = 0;
	private long lastCheckTime = 0;
	int nudgeCount = 0;
	
	private Handler handler;
	private volatile int accuracyThreshold;
	
	/**
	 * Set once, on the first fix, when GPS time is over two hours ahead of system time; it is then
	 * subtracted from every later fix time.
	 */
	private long clockOffset = 0;

	/**
	 * Written by the listener callback and worker threads and read by drainLocations; Vector
	 * synchronizes each single call.
	 */
	public static Vector pendingFixes = new Vector();

	private long startTime;
	private long firstLocationTime = 0;
	/**
	 * Elapsed-time stamp of the newest fix received; checkErrors uses it to decide on nudges and
	 * no-update errors.
	 */
	long lastLocationTime = 0;
	private long lastNudgeTime;
	private long lastErrorTime = 0;
	public volatile int errorCode = 0;
	public volatile boolean stopRequested;
	
	public volatile int signalLevel;
	
	private int previousAccuracy;
	TrackManager recorder;
	Thread workerThread;

	private final Runnable nudgeRunnable = new NudgeTask(this);
	
	private final long shortTimeout = 20000; // 20 seconds
	private final long longTimeout = 60000; // 60 seconds
	
	/**
	 * In playback mode locationManager stays null; stop and the nudge paths check for that.
	 * loadSettings runs last because it reads recorder and service.
	 */
	public PositionManager(final AppService s, final TrackManager recorder, final boolean playbackMode, final boolean demoMode) {
		
		Log.i("PositionManager","New position manager");
		service = s;
		handler = new Handler();
		
		if (! playbackMode) {
			locationManager = (LocationManager)service.getSystemService(Context.LOCATION_SERVICE);
		}
		this.recorder = recorder;
		this.playbackMode = playbackMode;
		this.demoMode = demoMode;
		loadSettings();
	}

	private final void setState(final int state) {
		this.state = state;
	}

	/**
	 * Steps: drop stale early fixes, correct clock skew and altitude, update the signal status,
	 * then record the fix if it is accurate enough, at most one point per second of fix time.
	 */
	private void processLocation(final Location loc) {
		fixCount++;
		final double latitude = loc.getLatitude();
		final double longitude = loc.getLongitude();
		long time = loc.getTime();
		final float accuracy = loc.getAccuracy();
		double altitude = loc.getAltitude();
		// True when the fix carries an accuracy value; it decides acceptance below.
		final boolean altitudeAvailable = loc.hasAccuracy();
		final float speed = loc.getSpeed();
		
		final long now = System.currentTimeMillis();
		
		// ignore old fixes for the first few
		if (fixCount < 4 && (now - time) > 2 * 60 * 1000) {
			return;
		}
		
		// some devices have clock 2 hours slow
		if (fixCount == 1 && time > now + (2*60*60*1000)) {
			Log.i("PositionManager", "GPS TIME > 2 HR AHEAD OF SYS TIME");
			clockOffset = time - now + 1000;
		}

		// With a barometer, the first fix anchors the offset as GPS altitude minus pressure
		// altitude; e.g. GPS 120 m and pressure 100 m give 20, so a later pressure altitude of 105
		// m is recorded as 125 m.
		if (hasBaroAltitude) {
			if (! baseAltitudeSet) {
				altitudeOffset = altitude - pressureAltitude;
				baseAltitudeSet = true;
			} else {
				altitude = pressureAltitude + altitudeOffset;
			}
		}
		
		if (clockOffset > 0) {
			time -= clockOffset;
		}
		
		// When paused or not tracking, the fix is counted but status and recording stay unchanged.
		if (tracking && state != 3) {
			try {
				this.accuracy = (int)accuracy;
				
				signalLevel = PreferenceStore.getSignalLevel(this.accuracy);
				service.updateStatus(signalLevel, getAccuracyPercent());
				
				if (! altitudeAvailable) {
					noAccuracyCount++;
					accuracyMissing = true;
				} else {
					noAccuracyCount = 0;
					accuracyMissing = false;
				}
				
				// accept a fix that is accurate enough, or keep going after several fixes without accuracy
				if ((altitudeAvailable && accuracy <= accuracyThreshold) || (noAccuracyCount > 5 && (! altitudeAvailable))) {
					if (acceptedCount == 0) {
						firstFixTime = SystemClock.elapsedRealtime();
					}
					
					acceptedCount++;
					
					// With lastSavedTime 10000, a fix at 10500 is skipped and one at 11000 is
					// recorded; if fix time goes backwards, lastSavedTime is reset so recording
					// resumes one second after the new time.
					if (lastSavedTime + 1000 <= time) {
						recorder.recordFix(latitude, longitude, time, accuracy, altitude, speed);
						lastSavedTime = time;
					} else if (time < lastSavedTime) {
						// wow - our current time is in the past!!!
						lastSavedTime = time;
					}
					
					setState(2);
				} else {
					setState(1);
				}
			} catch (Throwable e) {
				Log.e("PositionManager", "Tracking error", e);
			}
		}
	}

	/**
	 * One device model asks for a 0.5 m minimum distance and no time interval; all others ask for
	 * a 1 s interval and no distance limit.
	 */
	final void registerGpsListener() {
		if ("Desire HD".equals(Build.MODEL)) {
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0.5f, this);
		} else {
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
		}
		Log.i("PositionManager", "Registered location listener");
	}

	/**
	 * acquires a wake lock
	 */
	PowerManager.WakeLock wakeLock;
	/**
	 * The lock is created once and acquired only when not already held, so repeated calls do not
	 * add holds; failures are logged rather than thrown.
	 */
	public void acquireWakeLock() {
		try {
			final PowerManager pm = (PowerManager)service.getSystemService(Context.POWER_SERVICE);
			if (pm == null) {
				Log.e("PositionManager","Power manager not found!");
				return;
			}
			if (wakeLock == null) {
				wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "PositionManager");
				if (wakeLock == null) {
					Log.e("PositionManager","Could not create wake lock (null).");
					return;
				}
			}
			if (!wakeLock.isHeld()) {
				wakeLock.acquire();
				if (!wakeLock.isHeld()) {
					Log.e("PositionManager","Could not acquire wake lock.");
				}
			}
		} catch (RuntimeException e) {
			Log.e("PositionManager", "Caught unexpected exception: "+e.getMessage(), e);
		}
	}

	/**
	 * The timestamps reset on every call, but listeners and workers start only when tracking was
	 * off. Live GPS registers the location listener and the first pressure sensor if one exists;
	 * playback starts the sensor worker; demo mode starts the demo worker.
	 */
	public synchronized void start3() {
		
		startTime = SystemClock.elapsedRealtime();
		lastNudgeTime = startTime;
		
		sessionStart = startTime;
		
		if (!tracking) {
			tracking = true;
			if (!playbackMode) {
				if (!demoMode) {
					registerGpsListener();
					
					SensorManager sensorMgr = (SensorManager)service.getSystemService(Context.SENSOR_SERVICE);
					
					List<Sensor> list = sensorMgr.getSensorList(Sensor.TYPE_PRESSURE);
					if (list.size() > 0) {
						sensorMgr.registerListener(this, list.get(0), SensorManager.SENSOR_DELAY_NORMAL);
						sensorManager = sensorMgr;
					}
				} 
			} else {
				startSensorWorker();
			}
			if (demoMode) {
				startDemoWorker();
			}
		}
		
		acquireWakeLock();
	}
	
	public void stop() {
		// Cleared first so worker loops end before the listeners are removed and the wake lock is
		// released.
		tracking = false;
		
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
		
		if (recorder != null) {
			recorder.stopPolling();
		}
		if (wakeLock != null) {
			if (wakeLock.isHeld()) wakeLock.release();
		}
		
		try {
			int timeToFix = 0;
			// Seconds from session start to the last startup check and to the first accepted fix,
			// 0 if that never happened; e.g. a first fix 42500 ms after start gives 42.
			if (lastCheckTime > 0) {
				timeToFix = (int)((lastCheckTime - sessionStart) / 1000);
			}
			int secondsToFix = 0;
			if (firstFixTime > 0) {
				secondsToFix = (int)((firstFixTime - sessionStart) / 1000);
			}
	
			int steps = 0;
			int battPercentage = 0;
			if (recorder.sensorConnection != null) {
				steps = recorder.sensorConnection.steps;
				battPercentage = recorder.sensorConnection.battery;
			}
			DebugInfoSender i = new DebugInfoSender(service, timeToFix, secondsToFix, nudgeCount,fixCount,acceptedCount,recorder.pointCount,  PreferenceStore.getCategory(service), steps, battPercentage);
			i.sendDebug();
		} catch (Exception e) {
			Log.e("PositionManager", "debug", e);
		}
	}

	public void loadSettings() {
		recorder.loadSettings();
		
		accuracyThreshold = PreferenceStore.getSignalLimit(service);
	}
	
	/**
	 * Each call starts another independent thread; the jitter is between 0 and 999 ms.
	 */
	public void startDemoWorker() {
		SimulatedLocationProvider point = new SimulatedLocationProvider();
		Log.i("PositionManager", "Starting Demo Worker");
		final long jitter = (long)(Math.random() * 1000);
		point.lastFixTime = System.currentTimeMillis();
		point.elapsedTime = point.lastFixTime;
		(new DemoWorker(this, point, jitter)).start();
	}

	/**
	 * Request that the recorder stop
	 */
	public void abort() {
		// checkErrors stops raising errors once this is set; notification id 2 is the GPS error
		// one.
		stopRequested = true;
		NotificationManager mgr = (NotificationManager)service.getSystemService(Context.NOTIFICATION_SERVICE);
		mgr.cancel(2);
	}
	
	public void restartGps() {
		locationManager.removeUpdates(this);
		registerGpsListener();
		errorCode = 0;
		NotificationManager mgr = (NotificationManager)service.getSystemService(Context.NOTIFICATION_SERVICE);
		mgr.cancel(2);
	}

	/**
	 * processes all queued location fixes
	 */
	public final void drainLocations() {
		// Fixes are handled in arrival order, including any added while draining.
		while (pendingFixes.size() > 0) {
			final Location l = (Location)pendingFixes.remove(0);
			processLocation(l);
		}
	}

	/**
	 * forces a start when the first fixes take too long, or nudges the GPS
	 * when no location arrived at all
	 */
	public final void checkStartup() {
		final long now = SystemClock.elapsedRealtime();
		// Before the first point but after a first fix: force the start after 20 s when the
		// average accuracy is between 0 and 30, otherwise after 60 s.
		if (recorder.pointCount == 0 && firstLocationTime > 0) {
			if (recorder.avgAccuracy > 0 && recorder.avgAccuracy < 30 && firstLocationTime < (now - shortTimeout)) {
				Log.i("PositionManager", "Forcing start, good signal");
				recorder.flushPendingPoint();
			} else if (firstLocationTime < (now - longTimeout)) {
				Log.i("PositionManager", "Forcing start, not good signal");
				recorder.flushPendingPoint();
			}
		} else if (firstLocationTime == 0 && startTime < (now - 90000)) { 
			Log.i("PositionManager", "No location info in 90 seconds, nudging");

			if (locationManager != null) {
				locationManager.removeUpdates(this);
			}
			handler.postDelayed(nudgeRunnable, 5000);
			startTime = now;
		}
		// stop reports this stamp as the time-to-fix figure.
		lastCheckTime = now;
	}

	public final void checkErrors() {
		try {
			// The track is saved on every call, even when the checks below are skipped.
			recorder.saveTrack();
	
			final long now = SystemClock.elapsedRealtime();
	
			if (demoMode || recorder.pointCount == 0) {
				return;
			}
			if (stopRequested) {
				return;
			}
			if ((lastErrorTime > (now - 120 * 1000))) {
				return;
			}
			if (state == 3) {
				return;
			}
			
			// The nudge takes precedence: a fix 700 s old with a nudge 100 s ago skips the nudge
			// and raises error 2, while a fix 400 s old in that case falls through to the speed
			// check.
			if (lastLocationTime > 0 && lastLocationTime < (now - 300 * 1000) && lastNudgeTime < (now - 300 * 1000)) {
				if (locationManager != null) {
					locationManager.removeUpdates(this);
				}
				handler.postDelayed(nudgeRunnable, 5000);
				lastNudgeTime = now;
			} else if (lastLocationTime > 0 && lastLocationTime < (now - 600 * 1000)) {
				errorCode = 2;
				lastErrorTime = now;
				Log.i("PositionManager", "Error no updates");
				showGpsErrorNotification();								
			} else if (recorder.getLatestSpeed() > 100) {
				errorCode = 1;
				lastErrorTime = now;
				Log.i("PositionManager", "Error high speed");
				showGpsErrorNotification();								
			} else {
				errorCode = 0;
			}
		} catch (Throwable e) {
			// ignored
		}
	}

	public void startSensorWorker() {
		final boolean hasAntSensor = recorder.antPlusManager != null;
		final boolean hasBLESensor = (recorder.sensorConnection != null && recorder.sensorConnection.isConnected());
		// The worker learns which external sensors are present from the ANT manager and a
		// connected sensor link.
		workerThread = new PositionUpdater(this, hasAntSensor, hasBLESensor);
		workerThread.start();
	}

	public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
	}

	public int getState() {
		return state;
	}

	public boolean isTracking() {
		return tracking;
	}

	/**
	 * Only stamps and queues the fix; firstLocationTime is set once and gates the startup checks.
	 */
	public void onLocationChanged(final Location location) {
		try {
			if (location != null) {
				lastLocationTime = SystemClock.elapsedRealtime();
				if (firstLocationTime == 0) {
					firstLocationTime = lastLocationTime;
				}
				pendingFixes.addElement(location);
			}
		} catch (Exception e) {
			return;
		}
	}

	public void onProviderDisabled(final String provider) {}
	public void onProviderEnabled(final String provider) {}

	/**
	 * Linear from 100 at 0 m down to 0 at 200 m or worse, e.g. 50 m gives 75; 0 in playback or
	 * when accuracy is missing.
	 */
	public int getAccuracyPercent() {
		int accuracyPct = 0;
		if (!playbackMode && !accuracyMissing) {
			accuracyPct = (int)((((200 - accuracy) / 200.0)) * 100);
			if (accuracyPct < 0) {
				accuracyPct = 0;
			}
			previousAccuracy = accuracy;
		}
		return accuracyPct;
	}

	boolean hasBaroAltitude = false;
	boolean baseAltitudeSet = false;
	double pressureAltitude = 0;
	double altitudeOffset = 0;

	int lastReading = 0;
	
	public void onSensorChanged(final SensorEvent e) {
		try {
			// Converts the pressure reading in hPa to altitude against standard sea-level
			// pressure; the flag switches processLocation to barometric altitude.
			pressureAltitude = SensorManager.getAltitude(SensorManager.PRESSURE_STANDARD_ATMOSPHERE, e.values[0]);
			hasBaroAltitude = true;
		} catch (Exception ge) {
		}
	}

	public void onStatusChanged(final String provider, final int status, final Bundle extras) {}

	public boolean togglePause() {
		// Any state other than 3 becomes paused, and resuming always returns to 0.
		if (state == 3) {
			state = 0;
		} else {
			state = 3;
		}
		
		final boolean isPaused = state == 3;
		recorder.setPaused(isPaused);
		return isPaused;
	}

	/**
	 * Replaces notification id 2 with an insistent, auto-cancelling alert that opens the
	 * dashboard; sound and vibration are added only when warning sounds are enabled, and the
	 * default sound is used if the custom one fails to parse.
	 */
	protected void showGpsErrorNotification() 
    {
        final Resources r = service.getResources();
        final String appName = r.getString(R.string.app_name);
        final String statusFormat = r.getString(R.string.possible_gps_error);

        final NotificationManager mgr = (NotificationManager)service.getSystemService(Context.NOTIFICATION_SERVICE);
        mgr.cancel(2);

        final String statusText = appName+" "+statusFormat;
        
        long when = System.currentTimeMillis();
        
		final Notification n = new Notification(R.drawable.ic_stat_record, statusText, when);
		
	    n.flags |= Notification.FLAG_AUTO_CANCEL;
	    
	    boolean warningSounds = PreferenceStore.isWarningSounds(service);
	    if (warningSounds) {
			try {
				n.sound = Uri.parse("android.resource://" + service.getPackageName() + "/2131099649");
			} catch (Exception e) {
				n.defaults |= Notification.DEFAULT_SOUND;
			}
			n.defaults |= Notification.DEFAULT_VIBRATE;
	    }
	    n.flags |= Notification.FLAG_INSISTENT;
		n.flags |= Notification.FLAG_SHOW_LIGHTS;
		n.ledARGB = 0xff00ff00;
		n.ledOffMS = 400;
		n.ledOnMS = 300;
	    
	    final Intent intent = new Intent(service, DashboardActivity.class);
	    final PendingIntent pendingIntent = PendingIntent.getActivity(service, 0, intent, 0);
		
	    n.setLatestEventInfo(service, appName, statusFormat, pendingIntent);
	    mgr.notify(2, n);
	}

}
