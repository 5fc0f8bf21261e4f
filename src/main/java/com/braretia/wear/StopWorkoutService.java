/*
 * Handles stop intents on a worker thread. A STOP action shows a success confirmation and cancels
 * notification 1. Every intent then broadcasts STOPPED and connects the Wearable client, so that
 * onConnected can start the connected-node lookup. sendStopToNode is a static entry that sends a
 * /stop message carrying the single byte 1 to one node.
 */
package com.braretia.wear;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.activity.ConfirmationActivity;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;
import com.braretia.android.ui.activity.pro.R;

public class StopWorkoutService extends IntentService implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private GoogleApiClient apiClient;

    public StopWorkoutService() {
        // Names the IntentService worker thread after this class.
        super(StopWorkoutService.class.getSimpleName());
    }

    private void launchConfirmation(int animationType, String msg) {
        // NEW_TASK is needed because the activity is started from a service context rather than
        // from an activity.
        final Intent intent = new Intent(this, ConfirmationActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION)
                .putExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE, animationType)
                .putExtra(ConfirmationActivity.EXTRA_MESSAGE, msg);

        startActivity(intent);
    }

    static void sendStopToNode(StopWorkoutService service, String connectedNode) {
        service.sendStopMessage(connectedNode);
    }

    private void sendStopMessage(final String connectedNode) {
        // The client is disconnected on both branches once the send has been issued; the outcome
        // goes to StopMessageCallback.
        if (apiClient.isConnected()) {
            byte[] data = {1};
            Wearable.MessageApi.sendMessage(apiClient, connectedNode,
                    "/stop", data).setResultCallback(new StopMessageCallback(this, connectedNode));
        } else {
            Log.e("StopWorkoutService", "Failed to send stop: " + connectedNode + " - Client disconnected from Google Play Services");
        }
        apiClient.disconnect();
    }

    void requestConnectedNodes() {
        Wearable.NodeApi.getConnectedNodes(apiClient)
                .setResultCallback(new StopNodesCallback(this));
    }

    @Override
    public void onConnected(Bundle bundle) {
        requestConnectedNodes();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        apiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this)
                .addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this)
                .build();
        Log.i("StopWorkoutService", "on create");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i("StopWorkoutService", "received stop intent " + intent.getAction());
        // Only the STOP action shows the confirmation and cancels notification 1; the STOPPED
        // broadcast and the connect happen for every intent.
        if ("com.braretia.STOP".equals(intent.getAction())) {
            launchConfirmation(ConfirmationActivity.SUCCESS_ANIMATION, getString(R.string.stop));
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(1);
        }
        sendBroadcast(new Intent("com.braretia.STOPPED"));
        // Connecting is asynchronous; the node lookup starts from onConnected.
        apiClient.connect();
    }
}
