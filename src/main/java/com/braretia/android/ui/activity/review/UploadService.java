/*
 * Uploads saved tracks one at a time as a foreground service holding a partial wake lock. Tracks
 * enter a queue, and trackMap stops any id from being queued twice during the service's lifetime.
 * The head of the queue becomes currentTrack. startUpload feeds its points to a WorkoutUploader
 * and starts an UploadQueueThread, which later calls handleTrackFinished or handleCancelled. A
 * finished track is marked uploaded, broadcast as TrackChange and removed, and the next one
 * starts. An empty queue or a cancel request sets finished and stops the service.
 */
package com.braretia.android.ui.activity.review;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.braretia.android.Credentials;
import com.braretia.android.PreferenceStore;
import com.braretia.android.database.DatabaseManager;
import com.braretia.android.geo.Summary;
import com.braretia.android.geo.Track;
import com.braretia.android.manager.WorkoutUploader;
import com.braretia.android.ui.activity.ActionCallback;
import com.braretia.android.ui.activity.pro.R;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class UploadService extends Service implements ActionCallback  {
	
	/**
	 * Set once onStartCommand has opened the database and cleared in onDestroy;
	 * UploadServiceManager.isRunning reads it.
	 */
	private boolean running;
	WorkoutUploader uploader;
	
	private DatabaseManager database;
	PowerManager.WakeLock wakeLock;

	/**
	 * Keyed by track id as an Integer; entries are never removed, so an uploaded id stays blocked
	 * from the queue.
	 */
	private HashMap trackMap = new HashMap();
	/**
	 * Once set, later enqueues only add to the queue and rely on handleTrackFinished to reach
	 * them.
	 */
	private boolean uploading;

	private NotificationManager notificationManager;

	private Vector queue = new Vector(); // <Track>


	Track currentTrack;

	public void onCreate() {
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Log.i("UploadService", "onCreate");
		// Publishing the instance lets activities reach the service through UploadServiceManager
		// without binding.
		UploadServiceManager.service = this;
		acquireWakeLock();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Each start command shows the notification again and opens a new database connection.
		showUploadNotification(intent);
	    return START_STICKY;
	}
	
	
	
	
	


	public void acquireWakeLock() {
		try {
			PowerManager pm = (PowerManager) this
					.getSystemService(Context.POWER_SERVICE);
			if (pm == null) {
				Log.e("UploadService", "Power manager not found!");
				return;
			}
			if (wakeLock == null) {
				// A partial lock keeps the CPU running while the screen is off.
				wakeLock = pm.newWakeLock(
						PowerManager.PARTIAL_WAKE_LOCK
								| PowerManager.ACQUIRE_CAUSES_WAKEUP,
						"UploadService");
				if (wakeLock == null) {
					Log.e("UploadService",
							"Could not create wake lock (null).");
					return;
				}
			}
			// Acquiring again while the lock is held is skipped, so repeated calls keep a single
			// hold.
			if (!wakeLock.isHeld()) {
				wakeLock.acquire();
				if (!wakeLock.isHeld()) {
					Log.e("UploadService",
							"Could not acquire wake lock.");
				}
			}
		} catch (RuntimeException e) {
			Log.e("UploadService",
					"TrackRecordingService: Caught unexpected exception: "
							+ e.getMessage(), e);
		}
	}

	private final IBinder binder = new UploadBinder(this);
	
	void cancelNotification(int id) {
		// Make sure it's not a foreground process anymore
		stopForeground(true);
		notificationManager.cancel(id);
	}

	void showNotification(int id, Notification n) {
		// Send this notification to the foreground
		startForeground(id, n);
		notificationManager.notify(id, n);
	}

	private void showUploadNotification(Intent intent) {
		Log.i("UploadService", "handleCommand ");

		String appName = getResources().getString(R.string.app_name);
		int icon = R.drawable.cloud_notification;
		CharSequence tickerText = "Uploading track";
		long when = System.currentTimeMillis();

		Notification notification = new Notification(icon, tickerText, when);
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.flags |= Notification.FLAG_NO_CLEAR;

		CharSequence contentTitle = appName;
		CharSequence contentText = tickerText;
		Intent notificationIntent = new Intent(this, UploadListActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);
		notification.setLatestEventInfo(this, contentTitle, contentText,
				contentIntent);
		// Id 2 matches the id that onDestroy cancels.
		showNotification(2, notification);

		openDatabase();

	}

	private void openDatabase() {
		database = new DatabaseManager(this);
		database.open();
		running = true;

	}

	/**
	 * The method is synchronized so queue and trackMap are updated together. A track whose id has
	 * already been seen is not added again, but it still resets finished.
	 */
	private synchronized void enqueueTrack(Track track) {
		if (track != null) {

			// Any non-null enqueue resets finished, so the list poller stops treating the service
			// as done.
			finished = false;
			if (!trackMap.containsKey((int) track.getId())) {

				queue.add(track);
				trackMap.put((int) track.getId(), track);

			}
			if (!uploading) {
				uploading = true;				
				processNextTrack();
			}
		}

	}

	@Override
	public void onComplete() {
		startUpload();

	}

	boolean cancelled;
	public boolean finished;

	public void enqueueTrackById(int trackId) {
		enqueueTrack(Track.loadTrack(database, trackId));
	}

	public void requestCancel() {
		cancelled = true;
	}

	public boolean isFinished() {
		return finished;
	}

	public void enqueuePendingTracks() {

		// Tracks loaded with first argument 1 are always queued; debug builds also queue those
		// loaded with 2 and 0.
		Collection l = Track.loadTracks(database,
				1, true, 0, 0);
		
		if (PreferenceStore.isDebugBuild()) {
			l.addAll(Track.loadTracks(database,
					2, true, 0, 0));
			l.addAll(Track.loadTracks(database,
					0, true, 0, 0));
		}

		// With nothing to queue and no upload in progress, the service marks itself finished and
		// stops.
		if (l.size() > 0) {

			Iterator ti = l.iterator();

			while (ti.hasNext()) {
				Track t = (Track) ti.next();
				enqueueTrack(t);

			}

		} else if (!uploading) {
						
			finished = true;
			stopSelf();
		}

	}

	protected void processNextTrack() {
		
		
		// A cancel request ends the service even if tracks remain in the queue.
		if (cancelled ||queue.size() == 0) {
			finished = true;
			stopSelf();
		} else {

			// The track stays at the head of the queue until handleTrackFinished removes it.
			currentTrack = (Track) queue.elementAt(0);
			
			startUpload();
		}
	}

	public void startUpload() {
		
		Credentials creds = PreferenceStore.getCredentials(this);
		
		// Each start builds a new uploader. setNotLive(true) and every loaded point are applied
		// before start2, and only then does the watcher thread start.
		uploader = new WorkoutUploader(this, currentTrack, creds,
				currentTrack.hasFlagOne());
		uploader.setNotLive(true);
		// The flag stays true while this track uploads and is reset to false in
		// handleTrackFinished.
		currentTrack.isPublicFlag = true;
		Iterator iter = currentTrack.loadPoints().iterator();
		while (iter.hasNext()) {
			uploader.addPoint((Summary) iter.next());
		}
		uploader.start2();
		UploadQueueThread t = new UploadQueueThread(this);
		t.start();
	}

	protected void handleCancelled() {
		Log.i("UploadService", "cancelled");
		uploader.stop();
		stopSelf();
		finished = true;
	}

	/**
	 * Runs on the UploadQueueThread, so the next track's upload is also started from that thread.
	 */
	protected void handleTrackFinished() {
		Log.i("UploadService", "finishing track");
		// Upload status 2 is saved before the broadcast, so receivers that reload the track see
		// it.
		currentTrack.setUploadStatus(2);
		currentTrack.updateTrack();
		sendBroadcast(new Intent("TrackChange"));
		Log.i("UploadService","Sending track data changed broadcast");
		uploader.stop();
		currentTrack.isPublicFlag = false;
		// Removes the head, which is currentTrack, before moving on.
		queue.remove(0);		
		
		processNextTrack();
		
	}

	public Vector getQueue() {
		return queue;
	}

	public boolean isRunning() {

		return running;
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.i("UploadService", "received bind request");
		return binder;
	}

	@Override
	public void onDestroy() {
		// Clearing running first makes UploadServiceManager.isRunning report false during
		// teardown.
		running = false;
		cancelNotification(2);
		if (database != null) {
			database.close();
		}

		// The lock is released only if it is still held.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}

		Log.i("UploadService", "destroyed");
	}

}
