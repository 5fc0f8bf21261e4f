/*
 * Keeps one shared manager that starts ANT+ links for heart rate, footpod, bike speed and bike
 * cadence, tracks a state code per link, and relays readings to registered status listeners. Every
 * per-type array is indexed by the connection type 0 to 3, and statusMessages by the state code 0
 * to 5. connect sets CONNECTING, posts an ongoing notification and hands off to the per-type
 * connection object. That object's callbacks come back through the AntPlusDataListener methods,
 * which update the state, the latest values and the notification. Removing the last listener, or
 * calling disconnectAll, releases all links and drops the shared instance.
 */
package com.braretia.android.antplus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;

import com.braretia.android.PreferenceStore;
import com.braretia.android.antplus.activity.BikeActivity;
import com.braretia.android.antplus.activity.BikeCadenceActivity;
import com.braretia.android.antplus.activity.FootpodActivity;
import com.braretia.android.antplus.activity.HeartRateActivity;
import com.braretia.android.ui.activity.pro.R;

import java.util.Vector;

public class AntPlusManager implements AntPlusDataListener {
	public static final int HEART_RATE = 0;
	public static final int FOOTPOD = 1;
	public static final int BIKE = 2;
	public static final int BIKE_CADENCE = 3;
	
	public static final int WAITING = 0;
	public static final int CONNECTING = 1;
	public static final int CONNECTED = 2;
	public static final int CHANNELNOTAVAILABLE = 3;
	public static final int OTHERFAILURE = 4;
	public static final int DEPENDENCYNOTINSTALLED = 5;
	
	/**
	 * Log labels indexed by connection type; a type outside 0 to 3 throws
	 * ArrayIndexOutOfBoundsException here or in the arrays beside it.
	 */
	public static final String[] typeNames = {"HEART_RATE","FOOT_POD","BIKE","BIKE_CAD"};
	
	/**
	 * Static, so the last requested device number per type outlives reset(). A manager built after
	 * disconnectAll still compares against these in connect.
	 */
	public static final int[] deviceIds = {0,0,0,0};
	
	/**
	 * Starts all WAITING. It is written by connect and the two connection callbacks, and read to
	 * pick the notification text.
	 */
	public int[] connectionStates = {WAITING,WAITING,WAITING,WAITING};
	private HeartRateConnection heartRateConnection = null;
    private FootpodConnection footpodConnection = null;
    private BikeConnection bikeConnection = null;
    private BikeCadenceConnection bikeCadenceConnection = null;
    
    /**
     * Cleared by reset(), so the next getInstance builds a fresh manager.
     */
    private static AntPlusManager instance = null;
	Context context;
	
	public double distance;
	public int heartRate;
	public double speed;
	public int cadence;
	/**
	 * Shared by all four sensor types, so it holds the timestamp of the newest reading from
	 * whichever sensor reported last.
	 */
	public long lastUpdateTime;
	
	/**
	 * Every connection change and reading is fanned out to each entry; emptying it through
	 * removeListener disconnects everything.
	 */
	Vector<AntPlusStatusListener> listeners = new Vector<AntPlusStatusListener>();
	
	int pendingCount = 0;
	
	private AntPlusManager(Context context) {
		this.context = context;
	}
	
	/**
	 * Only the first call's context is kept; later contexts are ignored until disconnectAll clears
	 * the instance.
	 */
	public static AntPlusManager getInstance(Context context) {
		if(instance == null) {
			instance = new AntPlusManager(context);
		}
		return instance;
	}
	
	private static void reset() {
		instance = null;
	}
	
	public void disconnectAll() {
		// Clearing the singleton first means a later getInstance gets a new manager, while this
		// object still releases its own links below.
		reset();
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Only types whose connection object was ever created are released and have their
		// notification cancelled. Heart rate and bike use disconnect; footpod and cadence use
		// close.
		if(heartRateConnection != null) {
			heartRateConnection.disconnect();
			notificationManager.cancel(notificationIds[HEART_RATE]);
		}
		if(footpodConnection != null) {
			footpodConnection.close();
			notificationManager.cancel(notificationIds[FOOTPOD]);
		}
		if(bikeConnection != null) {
			bikeConnection.disconnect();
			notificationManager.cancel(notificationIds[BIKE]);
		}
		if(bikeCadenceConnection != null) {			
			bikeCadenceConnection.close();
			notificationManager.cancel(notificationIds[BIKE_CADENCE]);
		}
	}
	
	/**
	 * Reads the stored device number and combined-sensor flag for the type and passes them to
	 * connect.
	 */
	public void connectSaved(int connectionType) {
		int deviceNumber = PreferenceStore.getAntPlusDeviceNumber(context, connectionType);
		boolean combinedSensor = PreferenceStore.isAntPlusCombinedSensor(context, connectionType);
		connect(connectionType, deviceNumber, combinedSensor);
	}
	
	/**
	 * Each true flag connects that type, in fixed order: heart rate, footpod, bike, cadence.
	 */
	public void connectSelected(boolean connectHeartRate, boolean connectFootPod,boolean connectBike, boolean connectBikeCad) {
		
		if(connectHeartRate)
			connectSaved(HEART_RATE);
		if(connectFootPod)
			connectSaved(FOOTPOD);
		if(connectBike)
			connectSaved(BIKE);
		if(connectBikeCad)
			connectSaved(BIKE_CADENCE);
	}
	
	public void connect(int connectionType, int deviceNumber, boolean lookForCombined){

		// Repeat requests are skipped only when the same device is already connecting or
		// connected. For example, heart rate CONNECTED to 1234 ignores another request for 1234
		// but reconnects for 5678, and any failure state such as OTHERFAILURE always retries.
		if((connectionStates[connectionType] == CONNECTED || connectionStates[connectionType] == CONNECTING) && deviceIds[connectionType] == deviceNumber) {
			Log.i("AntPlusManager","ALREADY connecting or connected - NOT connecting to " + deviceNumber);
			return;
		}
		deviceIds[connectionType] = deviceNumber;
		Log.i("AntPlusManager","Connection type:" + typeNames[connectionType] + " Device id:" + deviceNumber);
		// State is set before the notification, so showNotification picks the connecting message,
		// statusMessages[1].
		connectionStates[connectionType] = CONNECTING;
		for(AntPlusStatusListener listener : listeners) listener.onConnectionChanged(connectionType);
		showNotification(false,connectionType);
		// Each connection object is made once and reused; its connect call replaces any earlier
		// handle.
		switch(connectionType) {
			case HEART_RATE:
				if(heartRateConnection == null)
					heartRateConnection = new HeartRateConnection(this,context);
				heartRateConnection.connect(deviceNumber, lookForCombined);
	    		break;
	    	case FOOTPOD:
	    		if(footpodConnection == null)
	    			footpodConnection = new FootpodConnection(this,context);
	    		footpodConnection.connect(deviceNumber, lookForCombined);
	    		break;
	    	case BIKE:
	    		if(bikeConnection == null)
	    			bikeConnection = new BikeConnection(this,context);
				bikeConnection.connect2(deviceNumber, lookForCombined);
	    		break;
	    	case BIKE_CADENCE:
	    		if(bikeCadenceConnection == null)
	    			bikeCadenceConnection = new BikeCadenceConnection(this,context);
	    			// Runs on every call, whether the object was just created or reused.
	    			bikeCadenceConnection.connect(deviceNumber, lookForCombined);
	    		break;
		}
	}

	/**
	 * Static so any activity can show it; the positive button gets an OpenStoreClickListener for
	 * that activity, and cancel only dismisses.
	 */
	public static void showMissingPluginDialog(Activity activity) {
		// The name of the missing plug-in fills the placeholder in the message string.
		String message = String.format(activity.getResources().getString(R.string.ant_plus_missing_plugin_desc), com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc.getMissingDependencyName());
    	AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.ant_plus_missing_dependency);
		builder.setMessage(message);
		builder.setCancelable(true);
		builder.setPositiveButton(R.string.ant_plus_go_to_store, new OpenStoreClickListener(activity));
        builder.setNegativeButton(R.string.cancel, new DismissClickListener());
        AlertDialog alertDlg = builder.create();
        alertDlg.show();
 	}

	// regenerate notifications on device changes
	public final static int[] notificationIds = {200,300,400,500};
	/**
	 * Screen launched from each type's notification, by connection type.
	 */
	public final static Class[] activityClasses = {HeartRateActivity.class,FootpodActivity.class,BikeActivity.class,BikeCadenceActivity.class};
	public final static int[] connectionTitles = {R.string.ant_plus_heart_rate_connection,R.string.ant_plus_footpod_connection,R.string.ant_plus_bike_connection,R.string.ant_plus_bike_cadence_connection};
	/**
	 * Indexed by state code, WAITING 0 through DEPENDENCYNOTINSTALLED 5, so this order must match
	 * those constants.
	 */
	public final static int[] statusMessages = {R.string.ant_plus_not_connected,R.string.ant_plus_connecting,R.string.ant_plus_connected,R.string.ant_plus_channel_not_available,R.string.ant_plus_other_failure,R.string.ant_plus_plugin_not_installed};
	
    /**
     * Posts or replaces the notification for one type under notificationIds[type], so each sensor
     * has a single entry whose text follows its current state.
     */
    private void showNotification(boolean sound, int connectionType) {

		Resources r = context.getResources();
		String message = r.getString(statusMessages[connectionStates[connectionType]]);
		Notification notification = new Notification(
				R.drawable.notification_ant_plus,
				message,
				System.currentTimeMillis());
		
		// The ongoing and no-clear flags keep the entry from being swiped away; disconnectAll is
		// what cancels it.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.flags |= Notification.FLAG_NO_CLEAR;
		// Sound is requested only from onDisconnected, so a dropped link beeps and vibrates while
		// other changes are silent.
		if(sound) {
			try {
				notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.ant_beep);
			} catch(Exception e) {
				// If building the resource Uri throws, the system default sound is used instead.
				notification.defaults |= Notification.DEFAULT_SOUND;
			}
			notification.defaults |= Notification.DEFAULT_VIBRATE;
		}

		// The PendingIntent to launch our activity if the user selects this notification
		PendingIntent contentIntent = PendingIntent.getActivity(
				context, 
				0,
				new Intent(context, activityClasses[connectionType]), 
				0);

		// Set the info for the views that show in the notification panel.
		notification.setLatestEventInfo(
				context,
				r.getString(connectionTitles[connectionType]),  // the label of the entry
				message,  // the contents of the entry
				contentIntent);  // The intent to send when the entry is clicked

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationIds[connectionType], notification);   	
    }

	public void addListener(AntPlusStatusListener listener) {
		listeners.add(listener);
	}
	public void removeListener(AntPlusStatusListener listener) {
		listeners.remove(listener);
		// Removing the last listener tears down every link. This also happens if the list was
		// already empty and the listener was not in it.
		if(listeners.size() == 0) {
			disconnectAll();
		}
	}

	@Override
	public void onSpeedUpdate(int connectionType, double speed,long timestamp) {
		
		// Speed, distance, heart rate and cadence each keep only the latest value; listeners are
		// told the type and can read the public fields.
		this.speed = speed;
		lastUpdateTime = timestamp;
		
		Log.d("AntPlusManager","updateSpeed " + speed + " time " + timestamp);
		for(AntPlusStatusListener listener : listeners) listener.onDataUpdated(connectionType);
	}

	@Override
	public void onDistanceUpdate(int connectionType, double distance,long timestamp) {
		this.distance = distance;
		lastUpdateTime = timestamp;
		Log.i("AntPlusManager","updateDistance " + distance + " time " + timestamp);
		for(AntPlusStatusListener listener : listeners) listener.onDataUpdated(connectionType);
	}

	@Override
	public void onHeartRateUpdate(int connectionType, int heartRate,long timestamp) {
		Log.d("AntPlusManager","updateHeartRate " + heartRate + " time " + timestamp);
		this.heartRate = heartRate;
		lastUpdateTime = timestamp;
		for(AntPlusStatusListener listener : listeners) listener.onDataUpdated(connectionType);
	}

	@Override
	public void onCadenceUpdate(int connectionType, int cadence,long timestamp) {
		this.cadence = cadence;
		this.lastUpdateTime = timestamp;
		Log.d("AntPlusManager","updateCadence " + cadence + " time " + timestamp);
		for(AntPlusStatusListener listener : listeners) listener.onDataUpdated(connectionType);
	}

	@Override
	public void onEventTime(int connectionType, long eventTime) {

	}

	@Override
	public void onConnectionStateChanged(int connectionType,
			com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult connectionResult,
			com.dsi.ant.plugins.antplus.pcc.defines.DeviceState connectionState) {
		
		Log.i("AntPlusManager","updateConnectionState :" + typeNames[connectionType]);

		// Maps the plugin's access result to a state code. SUCCESS goes to CONNECTED; user cancel
		// and unrecognized go back to WAITING; timeout, device in use and other failure go to
		// OTHERFAILURE. Any value not listed keeps the previous state.
		switch(connectionResult) {
			case SUCCESS:
				connectionStates[connectionType] = CONNECTED;
				Log.i("AntPlusManager","updateConnectionState type:" + typeNames[connectionType] + " SUCCESS");
				break;
			case USER_CANCELLED:
				Log.i("AntPlusManager","updateConnectionState type:" + typeNames[connectionType] + " USERCANCELLED");
				connectionStates[connectionType] = WAITING;
				break;
			case UNRECOGNIZED:
				Log.i("AntPlusManager","updateConnectionState type:" + typeNames[connectionType] + " USERCANCELLED");
				connectionStates[connectionType] = WAITING;
				break;
			case CHANNEL_NOT_AVAILABLE:
				Log.i("AntPlusManager","updateConnectionState type:" + typeNames[connectionType] + " CHANNELNOTAVAILABLE");
				connectionStates[connectionType] = CHANNELNOTAVAILABLE;
				break;
			case SEARCH_TIMEOUT:
			case DEVICE_ALREADY_IN_USE:
			case OTHER_FAILURE:
				Log.i("AntPlusManager","updateConnectionState type:" + typeNames[connectionType] + " OTHERFAILURE");
				connectionStates[connectionType] = OTHERFAILURE;
				break;
			case DEPENDENCY_NOT_INSTALLED:
				Log.i("AntPlusManager","updateConnectionState type:" + typeNames[connectionType] + " DEPENDENCYNOTINSTALLED");
				connectionStates[connectionType] = DEPENDENCYNOTINSTALLED;
				break;
		}
		// The notification is refreshed silently for every result, before listeners run.
		showNotification(false,connectionType);
		for(AntPlusStatusListener listener : listeners) listener.onConnectionChanged(connectionType);
	}

	@Override
	public void onDisconnected(int connectionType) {
		// Marks the link WAITING, so a later connect to the same device is not skipped.
		connectionStates[connectionType] = WAITING;
		for(AntPlusStatusListener listener : listeners) { 
			listener.onConnectionChanged(connectionType);
		}
		showNotification(true,connectionType);
		pendingCount = 0;
	}
}
