/*
 * Drives the heart-rate service with a once-a-second tick. Message 1 counts disconnected ticks and
 * retries the paired device every sixth tick. It also copies the manager's connection state into
 * the service and sends the manager's readings to every registered callback. Each tick schedules
 * the next one, so the loop keeps running once a first message 1 has been sent.
 */
package com.braretia.android.hr;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

class ServiceHandler extends Handler {
	
	final HRService service;
	
	ServiceHandler(HRService heartRateService) {
		
		service = heartRateService;
		
	}

    @Override
    public void handleMessage(Message msg) {
       
    	switch (msg.what) {
    	
    	case 1:

    		// runs every second: counts disconnected ticks, retries the connection and reports to the callbacks
			// connected is 2

    		if (service.state == 3 || service.state == 4 || (service.state == 0 && service.disconnectedTicks > 0)) {

    			service.reconnectTicks++;
    			service.disconnectedTicks++;
    			
    			Log.i("HRService", "Disconnected " + service.reconnectTicks + " " + service.disconnectedTicks);

    			// Example: ticks 1 to 5 only count, and on the 6th tick reconnectTicks reaches 6,
    			// so a retry runs and the count restarts at 0.
    			if (service.reconnectTicks > 5) {
    				service.reconnectTicks = 0;
    			
    				Log.i("HRService", "attempting reconnection");
    				
    				// The target device is chosen again on each retry, so it follows the same
    				// priority order as findBondedDevice.
    				DeviceInfo deviceInfo = HeartRateManager.findBondedDevice();
    				
    				if (deviceInfo != null) {

    					try {
    						
    						service.manager.connectDevice(deviceInfo,service.secureConnection);
    					
    					} catch (Exception e) {
    						
    						Log.e("HRService", "Connection failed",e);
    					
    					}
    				
    				}
    				
    			}

    		} else if (service.state == 2) {

    			// A connected state clears both counters, so a later disconnection starts counting
    			// from zero.
    			service.reconnectTicks = 0;
    			service.disconnectedTicks = 0;

    		} else if (service.reconnectTicks > 0 || service.disconnectedTicks > 0) {
    			
    			Log.i("HRService", "Count " + service.reconnectTicks + " " + service.disconnectedTicks);
    		}

    		if (service.state != service.manager.connectionState) {

    			service.state = service.manager.connectionState;
    				
    			// The flag is true once the disconnection has lasted more than 90 ticks, which is
    			// about 90 seconds.
    			service.onStateChanged(service.disconnectedTicks > 90);
    						
    		}
    	    	

    		// beginBroadcast gives the number of callbacks in this pass, and the pass is closed
    		// with finishBroadcast after the loop.
    		int len = service.callbacks.beginBroadcast();
    		    	
    		for (int l=0;l<len;l++) {

    			try {
    				
    				IHRServiceCallback callback = (IHRServiceCallback)service.callbacks.getBroadcastItem(l);
    					    				
    				// The arguments follow the onUpdate parameter order; cadence and averageSpeed
    				// come before breathing and activity.
    				callback.onUpdate(service.state, service.manager.lastUpdateTime, service.manager.heartRate, service.manager.cadence, service.manager.averageSpeed, service.manager.breathingRate, service.manager.activityLevel, service.manager.batteryLevel,service.manager.failureCount);

    			} catch (RemoteException e) {

    		
    			}

    		}

    		service.callbacks.finishBroadcast();
    		    	
    		// After more than 95 disconnected ticks the process ends itself, so the rescheduling
    		// below never runs.
    		if (service.disconnectedTicks > 95) {
    			
    			Log.e("HRService", "Killing process");
    			
    			android.os.Process.killProcess(android.os.Process.myPid());
    		
    		}
    		    	
          	// Each tick posts the next one 1000 ms later, and no other code in this handler starts
          	// the loop again.
          	sendMessageDelayed(obtainMessage(1), 1000);
          	
    	break;
    	
    	default:
    		
    		super.handleMessage(msg);
    	
    	}
    	
    }
    
}
