/*
 * Holds a GoogleApiClient for the Wearable API, which the constructor starts connecting.
 * sendWorkoutData publishes workout statistics as a data item at /session/workout, and shutdown
 * deletes the items at /session/workout and /watch. Both only act while the client is connected.
 * The connection callbacks add the node listener on success and remove it on failure; the peer
 * callbacks only log.
 */
package com.braretia.android.manager;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

public class WearManager 
		implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, NodeApi.NodeListener
{
    /**
     * SESSION_URI matches the path sendWorkoutData writes, and WATCH_URI matches the path
     * WearDataService reads heart rates from.
     */
    public static final Uri SESSION_URI = new Uri.Builder().scheme("wear").path("/session/workout").build();
    public static final Uri  WATCH_URI  = new Uri.Builder().scheme("wear").path("/watch"          ).build();

	private Context context;
	private GoogleApiClient client;
	private boolean reconnecting = false;

	public WearManager(Context context)
	{
		this.context = context;
		
		client = new GoogleApiClient.Builder(context)
				    		.addApi(Wearable.API)
				    		.addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this)
				    		.addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this)
				    		.build();
		// connect() is asynchronous, so the client is not yet usable when the constructor returns;
		// calls made before onConnected reach the not-connected branches.
		client.connect();
		Log.i("WearManager", "called connect on client");
	}

	public void shutdown()
	{
		Log.i("WearManager", "shutdown");
		// If the client is not connected, shutdown deletes nothing.
		if (client.isConnected())
		{
			Wearable.DataApi.deleteDataItems(client, SESSION_URI).setResultCallback(new DeleteItemsCallback(this));
			Wearable.DataApi.deleteDataItems(client, WATCH_URI  ).setResultCallback(new DataItemDeleteCallback(this));
		}
	}

	@Override
    public void onConnectionSuspended(int cause)
    {
        Log.i("WearManager", "onConnectionSuspended");
    }

	public void sendWorkoutData(
			int units
		  , double distance
		  , int duration
		  , double currentSpeed
		  , double maxSpeed
		  , double paceSpeed
		  , int calories
		  , int heartRate
		  , int maxHeartRate
		  , int heartRatePercent
		  , long startTime
	)
	{
		// Every call writes the same path, so each put replaces the previous workout item instead
		// of adding a new one.
		PutDataMapRequest putDataReq = PutDataMapRequest.create("/session/workout");
		
		putDataReq.getDataMap().putDouble("distance"     , distance        );
		putDataReq.getDataMap().putInt("duration"     , duration        );
		putDataReq.getDataMap().putDouble("currentSpeed" , currentSpeed    );
		putDataReq.getDataMap().putDouble("paceSpeed"    , paceSpeed       );
		putDataReq.getDataMap().putDouble("maxSpeed"     , maxSpeed        );
		putDataReq.getDataMap().putInt("calories"     , calories        );
		putDataReq.getDataMap().putInt("heartRate"    , heartRate       );
		putDataReq.getDataMap().putInt("maxHeartRate" , maxHeartRate    );
		putDataReq.getDataMap().putInt("heartRatePercent" , heartRatePercent    );
		putDataReq.getDataMap().putLong("startTime"    , startTime       );
		putDataReq.getDataMap().putInt("units"        , units           );
		// The elapsedRealtime stamp changes on every call, so each put differs from the stored
		// item even when the statistics are unchanged.
		putDataReq.getDataMap().putLong("currentTime"  , SystemClock.elapsedRealtime());

		if (client.isConnected())
		{
		    Wearable.DataApi
		        .putDataItem(client, putDataReq.asPutDataRequest())
		        .setResultCallback(new MessageSendCallback(this));
		}
		else
		{
		    // Without a connection the statistics are dropped, not queued; only this log line
		    // remains.
		    Log.e("WearManager", "Failed to send data item: " + putDataReq
		           + " - Client disconnected from Google Play Services");
		}
	}

	/* Called once connected to the Google API service
	 * */
	@Override
    public void onConnected(Bundle connectionHint)
    {
        Log.i("WearManager", "Connected to Google Api Service");
        reconnecting = false;
        // The node listener is added on every successful connection and removed in
        // onConnectionFailed.
        Wearable.NodeApi.addListener(client, this);
    }

	@Override
    public void onConnectionFailed(ConnectionResult result)
    {
        if (Log.isLoggable("WearManager", Log.DEBUG))
        {
            Log.d("WearManager", "Disconnected from Google Api Service");
        }
        if (Wearable.NodeApi != null)
        {
        	Wearable.NodeApi.removeListener(client, this);
        }
        if (!reconnecting && !result.hasResolution())
        {
            reconnecting = false;
        }
    }

	@Override
    public void onPeerConnected(Node node)
    {
        Log.i("WearManager", "onPeerConnected");
    }

	@Override
    public void onPeerDisconnected(Node node)
    {
        Log.i("WearManager", "onPeerDisconnected");
    }
}
