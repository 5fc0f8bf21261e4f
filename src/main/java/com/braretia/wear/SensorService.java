/*
 * Runs as a foreground service that reads the heart-rate sensor, broadcasts each changed reading
 * inside the app and writes it to the /watch data item. onStartCommand passes each intent to
 * handleCommand, which rebuilds the ongoing notification only on the first command or when the
 * workout start time changes. onCreate picks the sensor, registers for readings and for the stop
 * broadcast, and connects the Wearable client. onDestroy undoes the sensor and receiver
 * registrations and leaves the foreground state.
 */
package com.braretia.wear;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;
import com.braretia.android.ui.activity.pro.R;

public class SensorService extends Service implements SensorEventListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Start time from the previous command, compared with the next one to detect a new workout.
     */
    long lastStartTime;
    Notification notification;
    /**
     * Wall-clock time at which the workout began, used as the notification's when value.
     */
    long baseTime;
    private final IBinder binder = new SensorBinder(this);
    SensorManager sensorManager;
    Sensor heartSensor;
    private GoogleApiClient apiClient;
    BroadcastReceiver stopReceiver = new SensorStopReceiver(this);

    /**
     * The Stop action fires a STOP intent at StopWorkoutService and the Details action opens
     * MainActivity; FLAG_CANCEL_CURRENT replaces any earlier stop intent, so only the newest one
     * is live.
     */
    private Notification buildNotification() {
        final PendingIntent stopPendingIntent = PendingIntent.getService(this,
                0, new Intent(this, StopWorkoutService.class).setAction("com.braretia.STOP"), PendingIntent.FLAG_CANCEL_CURRENT);
        final Notification.Action stopTrackingAction = new Notification.Action.Builder(R.drawable.ic_stop,
                getText(R.string.stop),
                stopPendingIntent).build();
        int iconId = R.drawable.sportstracker_icon;
        if (AppVariant.isProBuild(this)) {
            iconId = R.drawable.sportstracker_pro_icon;
        }
        final PendingIntent dashboardIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, MainActivity.class).setAction(""), 0);
        Notification.Action viewDashboard = new Notification.Action.Builder(R.drawable.ic_details, getText(R.string.details), dashboardIntent).build();
        Bitmap background = BitmapFactory.decodeResource(getResources(), R.drawable.running_background);
        final Notification.Builder notificationBuilder = new Notification.Builder(this);
        notificationBuilder.setAutoCancel(false);
        notificationBuilder.setContentTitle(getResources().getString(R.string.app_name));
        notificationBuilder.setWhen(baseTime);
        notificationBuilder.setSmallIcon(iconId);
        notificationBuilder.setOngoing(true);
        notificationBuilder.extend(new Notification.WearableExtender()
                .setBackground(background)
                .setContentIcon(iconId)
                .setHintHideIcon(false)
                .addAction(viewDashboard)
                .addAction(stopTrackingAction)
                .setHintHideIcon(true));

        return notificationBuilder.build();
    }

    /**
     * A null intent, as delivered on a sticky restart, changes nothing.
     */
    private void handleCommand(Intent intent) {
        if (intent != null) {
            long startTime = intent.getLongExtra("startTime", 0);
            long currentTime = intent.getLongExtra("currentTime", 0);
            boolean changed = lastStartTime != startTime;
            if (notification == null || changed) {
                Log.i("SensorService", "Received NEW COMMAND, start time changed:" + changed);
                // Back-dates the start from now by the sender's elapsed time: with startTime 1000
                // and currentTime 61000, baseTime is 60 s before now, whatever the offset between
                // the two devices' clocks.
                baseTime = System.currentTimeMillis() - (currentTime - startTime);
                notification = buildNotification();
                // Keeps the service in the foreground under notification id 2 while the workout
                // runs.
                startForeground(2, notification);
            }
            lastStartTime = startTime;
        }
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Last positive reading, used so that only changes are sent.
     */
    int lastHeartRate = 0;

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Zero or negative readings are ignored, so they neither update lastHeartRate nor trigger
        // a send; a reading of 72.6 is truncated to 72.
        if (event.values[0] > 0) {
            int hr = (int) event.values[0];
            if (hr != lastHeartRate) {
                Log.d("SensorService", "hr: " + hr + " accuracy: " + event.accuracy);
                Intent intent = new Intent("com.braretia.HR");
                // Limits the broadcast to this app's own package, where MainActivity registers for
                // this action.
                intent.setPackage(getPackageName());
                intent.putExtra("hr", hr);
                sendBroadcast(intent);
                sendHeartRate(hr);
            }
            lastHeartRate = hr;
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnected(Bundle bundle) {
    }

    private void sendHeartRate(int value) {
        // Readings taken while the client is disconnected are not queued; they are dropped.
        if (apiClient.isConnected()) {
            // Each reading overwrites the heartRate field of the single /watch item.
            PutDataMapRequest request = PutDataMapRequest.create("/watch");
            request.getDataMap().putInt("heartRate", value);
            Wearable.DataApi.putDataItem(apiClient, request.asPutDataRequest())
                    .setResultCallback(new SensorSendCallback(this));
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i("SensorService", "received bind request");
        return binder;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (Build.MANUFACTURER.contains("samsung")) {
            // vendor-specific heart rate sensor type on Samsung devices
            heartSensor = sensorManager.getDefaultSensor(65562);
        } else {
            heartSensor = sensorManager.getDefaultSensor(Sensor.TYPE_HEART_RATE);
        }
        if (heartSensor != null) {
            // Nothing is registered when no sensor exists, so onSensorChanged is never called in
            // that case.
            sensorManager.registerListener(this, heartSensor, SensorManager.SENSOR_DELAY_NORMAL);
            Log.i("SensorService", "Registered HR SENSOR " + Build.MANUFACTURER);
        } else {
            Log.i("SensorService", "NO HR SENSOR");
        }
        // "com.braretia.STOPPED" is broadcast by StopWorkoutService and WearDataService.
        IntentFilter stopFilter = new IntentFilter("com.braretia.STOPPED");
        // Lets a stop broadcast reach SensorStopReceiver for as long as this service lives.
        registerReceiver(stopReceiver, stopFilter);
        apiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this)
                .addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this)
                .build();
        apiClient.connect();
    }

    @Override
    public void onDestroy() {
        Log.d("SensorService", "onDestroy");
        sensorManager.unregisterListener(this);
        unregisterReceiver(stopReceiver);
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleCommand(intent);
        // Asks the system to recreate the service after it is killed; handleCommand then receives
        // a null intent.
        return START_STICKY;
    }


}
