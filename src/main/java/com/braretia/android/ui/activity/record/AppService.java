/*
 * Runs a workout recording as a foreground service. Each start command posts an ongoing
 * notification and then calls startTracking, which wires heart-rate and ANT+ sensors, an optional
 * live uploader, a TrackManager and a PositionManager together. Once the state reaches 3, later
 * start commands change nothing. setState drives shutdown: state 4 stops position and sensor
 * components, and state 5 stops the uploader, clears notes and stops the service. The instance is
 * published through ServiceLocator from onCreate to onDestroy so activities can reach its
 * managers, and status updates redraw the same notification, id 1.
 */
package com.braretia.android.ui.activity.record;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.IBinder;
import android.util.Log;

import com.braretia.android.Credentials;
import com.braretia.android.PreferenceStore;
import com.braretia.android.antplus.AntPlusManager;
import com.braretia.android.database.DatabaseManager;
import com.braretia.android.database.IntervalPlanTable;
import com.braretia.android.database.TrackDao;
import com.braretia.android.database.TrainingIntervalDao;
import com.braretia.android.geo.Track;
import com.braretia.android.geo.TrackManager;
import com.braretia.android.manager.BleDeviceConnection;
import com.braretia.android.manager.LegacyDeviceConnection;
import com.braretia.android.manager.PositionManager;
import com.braretia.android.manager.SensorConnection;
import com.braretia.android.manager.WorkoutUploader;
import com.braretia.android.ui.activity.StartUpActivity;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.workout.IntervalPlan;
import com.braretia.android.workout.Race;

public class AppService extends Service {
	private final IBinder binder = new ServiceBinder(this);
	private NotificationManager notificationManager;

	/**
	 * statusIcon and statusPercent hold the last values drawn into the notification, so
	 * setStatusIcon and updateStatus rebuild it only when one of them changes; both methods share
	 * statusIcon.
	 */
	int statusIcon = 0;
	int statusPercent = 0;
	private boolean live;
	private boolean indoor;
	private boolean demo = false;

	private SensorConnection heartRateSensor;
	private AntPlusManager antPlusManager;

	private PositionManager positionManager;

	private TrackManager trackManager;
	private WorkoutUploader updateManager;

	/**
	 * Set once when the service is created, as the creation time in milliseconds written as a
	 * decimal string; the uploader and finishShutdown both use this same value.
	 */
	private String sessionId = System.currentTimeMillis() + "";

	/**
	 * Only 0, 3, 4 and 5 are assigned in this class; setState runs the work for 4 and 5 only when
	 * moving into them from a different state.
	 */
	private int state = 0;
	// 0 - just created
	// 3 - tracking
	// 4 - finishing
	// 5 - stopped

	@TargetApi(11) 
	private Notification buildNotification(int icon, int flags,
			CharSequence contentInfo, CharSequence tickerText, CharSequence contentText) {
		// tickerText is only used by the pre-Builder constructor and contentInfo only by the
		// Builder path, so the battery percent from updateStatus appears only on API levels above
		// 15. On both paths a tap opens StartUpActivity and the notification stays ongoing.
		Notification notify = null;
		long when = System.currentTimeMillis();
		if (android.os.Build.VERSION.SDK_INT > 15) {
			Notification.Builder builder = new Notification.Builder(this);
			builder.setAutoCancel(false);
			builder.setContentTitle(getResources().getString(R.string.app_name));
			builder.setContentText(contentText);
			builder.setContentInfo(contentInfo);
			builder.setWhen(when);
			builder.setSmallIcon(icon);
			builder.setOngoing(true);

			Intent notificationIntent = new Intent(this, StartUpActivity.class);
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
					notificationIntent, 0);
			builder.setContentIntent(contentIntent);
			notify = builder.getNotification();
		} else {
			notify = new Notification(icon, tickerText, when);
			notify.flags |= Notification.FLAG_ONGOING_EVENT;
			notify.flags |= Notification.FLAG_NO_CLEAR;

			CharSequence notificationTitle = getResources().getString(R.string.app_name);

			Intent notificationIntent = new Intent(this, StartUpActivity.class);
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
					notificationIntent, 0);

			notify.setLatestEventInfo(this, notificationTitle,
					contentText, contentIntent);
		}

		return notify;
	}

	private void handleStartIntent(Intent intent) {
		// A null intent, as when the system restarts a sticky service, leaves every option at its
		// default: not live, not indoor, not demo, resumeID 0.
		boolean live = false;
		boolean indoor = false;
		boolean demo = false;
		int resumeID = 0;
		if (intent != null) {
			live = intent.getBooleanExtra("live", false);
			resumeID = intent.getIntExtra("resumeID", 0);
			indoor = intent.getBooleanExtra("indoor", false);
			demo = intent.getBooleanExtra("demo", false);
		}

		Log.i("AppService", "live:" + live + " resuming " + resumeID
				+ " indoor " + indoor);

		Resources resources = getResources();
		String tickerText = resources.getString(R.string.recording_track);

		CharSequence notificationTitle = tickerText;
		if (live) {
			notificationTitle = resources.getString(R.string.recording_live_track);
		}
		CharSequence notificationText = resources.getString(R.string.searching);
		Notification notification = 
				buildNotification(R.drawable.ic_stat_record, 0, "", notificationTitle, notificationText);

		// The service enters the foreground before tracking starts, using id 1; setStatusIcon and
		// updateStatus notify with the same id, so they replace this notification instead of
		// adding another.
		startForeground(1, notification);
		startTracking(live, resumeID, indoor, demo);
	}

	private void startTracking(boolean live, int resumeID, boolean indoor, boolean demo) {
		// Only a service still below state 3 starts its components. A later start command keeps the
		// running ones and starts nothing.
		if (state >= 3) {
			Log.i("AppService", "No StartUp - in state " + state);
			return;
		}
		Credentials credentials = PreferenceStore.getCredentials(this);

		this.live = live;
		this.indoor = indoor;
		this.demo = demo;
		// The uploader exists only for live, non-demo runs; otherwise updateManager stays null and
		// TrackManager receives null.
		if (live && !demo) {
			updateManager = new WorkoutUploader(sessionId, credentials, indoor);
		}

		if (!demo) {
			boolean ant = PreferenceStore.isUseAntPlusHeartRate(this);
			boolean footpod = PreferenceStore.isUseAntPlusFootpod(this);
			boolean bike = PreferenceStore.isUseAntPlusBike(this);
			boolean cadence = PreferenceStore.isUseAntPlusBikeCadence(this);
			
			// ANT+ is connected when any ANT+ sensor is selected. For example, with ant false and
			// bike true this first branch connects the bike, and heart rate then falls to the BLE
			// or legacy checks below; with ant true the branch below connects everything.
			if(!ant && (footpod || bike || cadence)){
				antPlusManager = AntPlusManager.getInstance(this);
				antPlusManager.connectSelected(ant, footpod, bike, cadence);
			}
			
			if (ant) {
				antPlusManager = AntPlusManager.getInstance(this);
				antPlusManager.connectSelected(ant, footpod, bike, cadence);
			} else {
				// BLE is chosen when supported, an address is saved and the "bluetoothSmart"
				// preference is on. Otherwise a legacy connection is tried if its SDK is present
				// and either the HR service is available or auto-start is set. A legacy init
				// failure is logged and leaves heartRateSensor null.
				if (BleDeviceConnection.isBleSupported()
						&& BleDeviceConnection.hasSavedAddress(this)
						&& PreferenceStore.getBooleanPreference(this,
								"bluetoothSmart", "0")) {
					// Bluetooth SMART
					heartRateSensor = new BleDeviceConnection(this);
					heartRateSensor.disconnect();
				} else if (LegacyDeviceConnection.isSdkSupported()
						&& (LegacyDeviceConnection.isHrServiceAvailable() || PreferenceStore
								.isAutoStartHrm(this)))

				{
					try {
						heartRateSensor = new LegacyDeviceConnection(this);
						heartRateSensor.disconnect();
					} catch (Exception e) {
						Log.e("AppService", "failed HRM init", e);
					}
				}
			}
		} else {
			// Demo runs always create a legacy connection, with none of the checks above.
			heartRateSensor = new LegacyDeviceConnection(this);
		}

		// heartRateSensor, antPlusManager and updateManager may each be null here, depending on
		// the branches taken above.
		trackManager = new TrackManager(this, updateManager, heartRateSensor,antPlusManager,
				resumeID, indoor, demo);
		long idTrain = PreferenceStore.getTraining(this);
		long idRace = PreferenceStore.getRace(this);

		// A stored training plan id takes priority over a race id. The plan's intervals are loaded
		// before it becomes the report listener, and a race id loads its track as the target for a
		// Race listener.
		if (idTrain > 0) {
			DatabaseManager dataManager = new DatabaseManager(this);
			dataManager.open();
			IntervalPlan plan = new IntervalPlanTable(dataManager).findById(idTrain);
			if (plan != null) {
				TrainingIntervalDao dao = new TrainingIntervalDao(dataManager);
				dao.loadByPlan(plan);
				trackManager.setReportListener(plan);
			}
			dataManager.close();
		} else if (idRace > 0) {
			// load race info
			DatabaseManager dataManager = new DatabaseManager(this);
			dataManager.open();
			TrackDao trackDao = new TrackDao(dataManager);
			Track targetTrack = trackDao.loadTrack(dataManager, idRace);
			if (targetTrack != null) {
				Race race = new Race(targetTrack);
				trackManager.setListener(race);
			}
		}

		// The two managers reference each other: the position manager gets the track manager, and
		// the track manager gets the position manager as its poll callback.
		positionManager = new PositionManager(this, trackManager, indoor, demo);
		trackManager.setPollCallback(positionManager);

		// The start order is position, then the uploader when live, then polling. State becomes 3
		// only if all of them succeed. Any exception runs the full shutdown through 4 and then 5,
		// which ends in stopSelf.
		try {
			positionManager.start3();
			Log.i("PositionManager", "started");
			if (live) {
				updateManager.start2();
				Log.i("UpdateManager", "started");
			}
			trackManager.startPolling();
			Log.i("TrackManager", "started");
			state = 3;
		} catch (Exception e) {
			Log.e("AppService", "failed start up", e);
			setState(4);
			setState(5);
			Log.w("AppService", "forced shutdown");
		}
	}

	/**
	 * iconId must be a valid index into SensorConnection.statusStrings. The title is always the
	 * plain recording text, even for live runs.
	 */
	public void setStatusIcon(int iconId) {
		if (iconId != statusIcon) {
			Resources resources = getResources();
			CharSequence notificationTitle = resources
					.getString(R.string.recording_track);
			Notification notification = buildNotification(R.drawable.ic_stat_record, iconId, "",
					notificationTitle, resources
							.getString(SensorConnection.statusStrings[iconId]));

			notificationManager.notify(1, notification);
		}

		statusIcon = iconId;
	}

	/**
	 * signal indexes PreferenceStore.signalStringIds, and battery becomes the content info; for
	 * example, battery 80 shows as "80%".
	 */
	public void updateStatus(int signal, int battery) {
		if (signal != statusIcon || statusPercent != battery) {

			Resources resources = getResources();
			String tickerText = resources.getString(R.string.recording_track);
			String contentText = resources.getString(PreferenceStore.signalStringIds[signal]);

			CharSequence notificationTitle = tickerText;
			if (live) {
				notificationTitle = resources.getString(R.string.recording_live_track);
			}

			Notification notification = buildNotification(R.drawable.ic_stat_record, signal, battery + "%",
					notificationTitle, contentText);
			notificationManager.notify(1, notification);
		}

		statusIcon = signal;
		statusPercent = battery;
	}

	public boolean isIndoor() {
		return indoor;
	}

	/**
	 * Synchronized so that concurrent shutdown calls run each transition once. Calling 5 without 4
	 * skips stopping the position manager and sensors, and stopSelf runs on every call with 5.
	 */
	synchronized public void setState(int state) {
		// 4: finishing
		if (state == 4 && this.state != 4) {
			try {
				if (positionManager != null) {
					positionManager.stop();
				}
				if (heartRateSensor != null) {
					Log.i("AppService", "stopping bluetooth");
					heartRateSensor.connect();
				}
				if (antPlusManager != null) {
					antPlusManager.disconnectAll();
				}

			} catch (Exception e) {
				Log.e("AppService", "failed exiting", e);
			}
		}
		// 5: stopped
		if (state == 5 && this.state != 5) {
			try {
				if (updateManager != null) {
					updateManager.stop();
				}
				// The workout notes preference is emptied when a recording ends.
				PreferenceStore.setNotes(this, "");
			} catch (Exception e) {
				Log.e("AppService", "failed exiting", e);
			}
		}
		this.state = state;
		if (state == 5) {
			stopSelf();
		}
	}

	public boolean isLive() {
		return live;
	}

	/**
	 * True while the position manager is tracking, and also while finishing (state 4), so a live
	 * upload still counts as recording; false before startTracking has created the position
	 * manager.
	 */
	public boolean isRecording() {
		return positionManager != null
				&& (positionManager.isTracking() || getState() == 4);
	}

	public TrackManager getTrackManager() {
		return trackManager;
	}

	public PositionManager getPositionManager() {
		return positionManager;
	}

	public WorkoutUploader getUpdateManager() {
		return updateManager;
	}

	public String getSessionId() {
		return sessionId;
	}

	public int getState() {
		return state;
	}

	/**
	 * Requires startTracking to have created positionManager.
	 */
	public boolean togglePause() {
		return positionManager.togglePause();
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.i("AppService", "received bind request");
		return binder;
	}

	@Override
	public void onCreate() {
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Log.i("AppService", "onCreate");
		// From here until onDestroy, activities find this instance through ServiceLocator.
		ServiceLocator.service = this;
	}

	@Override
	public void onDestroy() {
		stopForeground(true);
		// Destruction always passes through setState(5), so the uploader stops even without an
		// explicit stop; if the state is already 5, only stopSelf repeats.
		setState(5);
		Log.i("AppService", "destroyed");
		ServiceLocator.service = null;
	}

	@Override
	public void onStart(Intent intent, int startid) {
		// Routes to the same handler as onStartCommand; startTracking's state check keeps a
		// repeated call from starting anything twice.
		handleStartIntent(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY lets the system restart the service after it is killed, possibly with a
		// null intent, which handleStartIntent treats as defaults.
		handleStartIntent(intent);
		// We want this service to continue running until it is explicitly
		// stopped, so return sticky.
		return START_STICKY;
	}

}
