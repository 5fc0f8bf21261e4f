/*
 * Receives Wearable data-layer changes in the background and turns them into local actions. A
 * changed /session/workout item starts SensorService with the sender's startTime and currentTime
 * plus the local receive time. A deleted one, after the whole batch has been scanned, raises the
 * STOPPED broadcast that SensorService listens for. Messages and peer changes are only logged.
 */
package com.braretia.wear;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;

public class WearDataService extends WearableListenerService {

    /**
     * startTime of the most recent /session/workout change.
     */
    long startTime;
    private GoogleApiClient apiClient;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("WearDataService", "onCreate");
        apiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API).build();
        apiClient.connect();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("WearDataService", "onDestroy");
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        // Set by any deletion in the batch, so STOPPED is sent once even if several deletions
        // arrive together.
        boolean stopped = false;
        for (DataEvent ev : dataEvents) {
            final Uri uri = ev.getDataItem().getUri();
            uri.getHost();
            String path = ev.getDataItem().getUri().getPath();
            if (ev.getType() == DataEvent.TYPE_DELETED) {
                Log.i("WearDataService", "PATH is:" + path);
                if ("/session/workout".equals(path)) {
                    Log.i("WearDataService", "DELETED: " + ev.getDataItem().getUri());
                    stopped = true;
                }
            } else if (ev.getType() == DataEvent.TYPE_CHANGED) {
                if ("/session/workout".equals(path)) {
                    DataMap dataMap = DataMap.fromByteArray(ev.getDataItem().getData());
                    long newStartTime = dataMap.getLong("startTime");
                    long recTime = dataMap.getLong("currentTime");
                    startTime = newStartTime;
                    // Every change re-sends the start; SensorService itself decides from startTime
                    // whether its notification must be rebuilt.
                    Intent startServiceIntent = new Intent(this, SensorService.class);
                    startServiceIntent.putExtra("startTime", newStartTime);
                    startServiceIntent.putExtra("currentTime", recTime);
                    // receivedTime is the local wall-clock time at which this change was handled.
                    startServiceIntent.putExtra("receivedTime", System.currentTimeMillis());
                    startService(startServiceIntent);
                } else if ("/session/category".equals(path)) {
                    DataMap dataMap = DataMap.fromByteArray(ev.getDataItem().getData());
                    dataMap.getAsset("icon");
                }
            }
        }
        if (stopped) {
            // Raised after every event in the batch has been handled, including changes that came
            // after the deletion, and before the buffer is released.
            Intent stopTracking = new Intent("com.braretia.STOPPED");
            sendBroadcast(stopTracking);
        }
        // Releases the event buffer once no more events are read from it.
        dataEvents.release();
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        Log.i("WearDataService", "onMessageReceived: " + messageEvent);
    }

    @Override
    public void onPeerConnected(Node peer) {
        Log.i("WearDataService", "onPeerConnected: " + peer);
    }

    @Override
    public void onPeerDisconnected(Node peer) {
        Log.i("WearDataService", "onPeerDisconnected: " + peer);
    }
}
