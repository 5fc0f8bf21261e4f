package com.braretia.android.manager;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.common.api.f;
import com.google.android.gms.common.api.g;
import com.google.android.gms.common.api.h;
import com.google.android.gms.common.api.i;
import com.google.android.gms.wearable.n;
import com.google.android.gms.wearable.p;
import com.google.android.gms.wearable.q;
import com.google.android.gms.wearable.r;

/**
 * Connects on construction, publishes workout data items at "/session/workout" and deletes both
 * items on shutdown.
 */
public class WearManager 
		implements h, i, p
{
    /**
     * The paths match the item put by sendWorkoutData and the "/watch" path read by
     * WearDataService.
     */
    public static final Uri SESSION_URI = new Uri.Builder().scheme("wear").path("/session/workout").build();
    public static final Uri  WATCH_URI  = new Uri.Builder().scheme("wear").path("/watch"          ).build();

	private Context context;
	private f client;
	private boolean reconnecting = false;

	public WearManager(Context context)
	{
		this.context = context;
		
		client = new g(context)
				    		.a(r.f)
				    		.a((h) this)
				    		.a((i) this)
				    		.b();
		client.a();
		Log.i("WearManager", "called connect on client");
	}

	public void shutdown()
	{
		Log.i("WearManager", "shutdown");
		// Items are deleted only while the client is connected. Otherwise they remain.
		if (client.c())
		{
			r.a.a(client, SESSION_URI).a(new DeleteItemsCallback(this));
			r.a.a(client, WATCH_URI  ).a(new DataItemDeleteCallback(this));
		}
	}

	@Override
    public void a(int cause)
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
		q putDataReq = q.a("/session/workout");
		
		putDataReq.a().a("distance"     , distance        );
		putDataReq.a().a("duration"     , duration        );
		putDataReq.a().a("currentSpeed" , currentSpeed    );
		putDataReq.a().a("paceSpeed"    , paceSpeed       );
		putDataReq.a().a("maxSpeed"     , maxSpeed        );
		putDataReq.a().a("calories"     , calories        );
		putDataReq.a().a("heartRate"    , heartRate       );
		putDataReq.a().a("maxHeartRate" , maxHeartRate    );
		putDataReq.a().a("heartRatePercent" , heartRatePercent    );
		putDataReq.a().a("startTime"    , startTime       );
		putDataReq.a().a("units"        , units           );
		// The elapsed-realtime clock makes every put differ from the last, even when the workout
		// values are unchanged.
		putDataReq.a().a("currentTime"  , SystemClock.elapsedRealtime());

		// While disconnected, the update is dropped and only logged.
		if (client.c())
		{
		    r.a
		        .a(client, putDataReq.b())
		        .a(new MessageSendCallback(this));
		}
		else
		{
		    Log.e("WearManager", "Failed to send data item: " + putDataReq
		           + " - Client disconnected from Google Play Services");
		}
	}

	/* Called once connected to the Google API service
	 * */
	@Override
    public void a(Bundle connectionHint)
    {
        Log.i("WearManager", "Connected to Google Api Service");
        reconnecting = false;
        r.c.a(client, this);
    }

	@Override
    public void a(com.google.android.gms.common.a result)
    {
        if (Log.isLoggable("WearManager", Log.DEBUG))
        {
            Log.d("WearManager", "Disconnected from Google Api Service");
        }
        if (r.c != null)
        {
        	r.c.b(client, this);
        }
        if (!reconnecting && !result.a())
        {
            reconnecting = false;
        }
    }

	@Override
    public void a(n node)
    {
        Log.i("WearManager", "onPeerConnected");
    }

	@Override
    public void b(n node)
    {
        Log.i("WearManager", "onPeerDisconnected");
    }
}
