/*
 * Wearable listener service that turns watch events into local actions. Data items changed at
 * /watch carry a heart rate that is rebroadcast as a "heartRate" intent. Messages at /start and
 * /stop start or finish a recording session, and onTick triggers a sync while a live recording
 * runs.
 */
package com.braretia.android.manager;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.wearable.WearableListenerService;
import com.braretia.android.PreferenceStore;
import com.braretia.android.tasks.ServiceStartTask;
import com.braretia.android.tasks.SyncTask;
import com.braretia.android.ui.activity.record.AppService;
import com.braretia.android.ui.activity.record.DashboardActivity;
import com.braretia.android.ui.activity.record.SearchCallback;
import com.braretia.android.ui.activity.record.ServiceLocator;

import java.util.Scanner;

public class WearDataService extends WearableListenerService implements SearchCallback 
{
	@Override
	public void onPeerConnected(com.google.android.gms.wearable.Node peer)
	{
		super.onPeerConnected(peer);
		Log.d("WearDataService", "onPeerConnected");
        Log.d("WearDataService", "Connected: name=" + peer.getDisplayName() + ", id=" + peer.getId());
	}
	
	@Override
    public void onCreate()
    {
    	super.onCreate();
    	Log.d("WearDataService", "onCreate");
	}

	@Override
	public void onDataChanged(com.google.android.gms.wearable.DataEventBuffer dataEvents) 
	{		
		for (com.google.android.gms.wearable.DataEvent event : (Iterable<com.google.android.gms.wearable.DataEvent>) dataEvents)
		{
			event.getDataItem().getUri().getHost();
			String id   = event.getDataItem().getUri().getPath();
			
			// Type 1 is DataEvent.TYPE_CHANGED and type 2 is TYPE_DELETED, so only changed items
			// at /watch are read.
			if (event.getType() != 2 && event.getType() == 1 && "/watch".equals(id))
			{
				byte [] barr = event.getDataItem().getData();
				if (barr!=null)
				{
					// DataMap.getInt gives 0 for a missing key, so a missing or non-positive rate
					// is not broadcast.
					int heart = com.google.android.gms.wearable.DataMap.fromByteArray(barr).getInt("heartRate");
					if (heart>0)
					{
						// Send heart rate update
						Intent intent = new Intent("heartRate");
						intent.putExtra("hr", heart);
						sendBroadcast(intent);
					}
				}					
			}
		}
		// The buffer must be released after use so its data can be freed.
		dataEvents.release();
	}

	@Override
	public void onMessageReceived(com.google.android.gms.wearable.MessageEvent messageEvent) 
	{
		Log.i("WearDataService", "onMessageReceived path: " + messageEvent.getPath());
		// Scanner.next takes the first whitespace-separated token of the path; an empty path
		// throws NoSuchElementException.
		String requestType = new Scanner(messageEvent.getPath()).next();
		
		Log.i("WearDataService", "requestType: " + requestType);

		if (requestType.equals("/stop"))
		{
			stopWorkout();
		}
		else if (requestType.equals("/start"))
		{
			startWorkout(messageEvent.getData());
		}	    
	}
	
	@Override
	public void onTick()
	{
		AppService service = ServiceLocator.getService();
		
		// A sync is scheduled only while a service exists and is both recording and live.
		if (service==null || !service.isRecording() || !service.isLive())
		{
			return;
		}
		new SyncTask(this, service.getSessionId()).execute();
	}
	
	private void stopWorkout()
	{
		Log.d("WearDataService", "onMessageStop");
		
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(this, DashboardActivity.class);
		// Stopping is signalled only through a FinishWorkout broadcast to whatever receivers
		// listen for it.
		sendBroadcast(new Intent("FinishWorkout"));
	}
	
	private void startWorkout(byte [] data)
	{
		Log.d("WearDataService", "onMessageStartWorkout");
		
		// A start request is ignored while the service already runs.
		if (ServiceLocator.isRunning())
		{
			return;
		}
		
		// Bit 0 clear means indoor, bit 1 asks for logging and bit 2 selects sensor mode: data[0]
		// = 6 gives indoor, logging and sensor all true. data must hold at least two bytes.
		boolean indoor = (data[0]&1)==0;
		boolean logging = (data[0]&2)==2;
		boolean sensor = (data[0]&4)==4;
		if (!PreferenceStore.hasProAccess(this))
		{
			logging = false;
		}
		
		// Values other than 1, 2 or 3 leave the saved category unchanged.
		switch (data[1])
		{
			case 1:PreferenceStore.setCategory(this, "Running"); break;
			case 2:PreferenceStore.setCategory(this, "Cycling"); break;
			case 3:PreferenceStore.setCategory(this, "Workout"); break;
			default: break;
		}
		
		if (!sensor)
		{
			new ServiceStartTask(this, this, logging, 0, indoor, null, false).execute();	
		}
		else
		{
			// Sensor mode ignores the indoor and logging bits and passes true in the last
			// argument.
			new ServiceStartTask(this, this, false, 0, false, null, true).execute();
		}
		
		Intent intent = new Intent();
		// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(this, DashboardActivity.class);
		intent.putExtra("indoor", indoor);
		
		startActivity(intent);
	}
}
