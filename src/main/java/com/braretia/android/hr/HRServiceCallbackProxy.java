/*
 * Client-side half of the callback interface. It turns an onUpdate call into a one-way Binder
 * transaction on the remote callback object, packing the nine arguments into a Parcel in the exact
 * order HRServiceCallbackStub.onTransact reads them back.
 */
package com.braretia.android.hr;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class HRServiceCallbackProxy implements IHRServiceCallback {

        private IBinder remote;
       
        HRServiceCallbackProxy(IBinder remote) {
         
        	this.remote = remote;
        
        }

        @Override
        public IBinder asBinder() {
        
        	return remote;
        
        }

        @Override
        public void onUpdate(int connectionState, long lastUpdateTime, int heartRate, int cadence, double speed,double breathingRate, double activityLevel, int batteryLevel, int failureCount) throws RemoteException {
         
        	Parcel data = Parcel.obtain(); 
            
        	try {
          
        		// The descriptor must match the one the stub checks with enforceInterface, or the
        		// receiving side rejects the call.
        		data.writeInterfaceToken("com.braretia.android.hr.IHRServiceCallback");
          
        		// Writes must stay in step, type by type, with the reads in HRServiceCallbackStub;
        		// swapping an int and a double would misread every later field.
        		data.writeInt(connectionState);
         
        		data.writeLong(lastUpdateTime);
          
        		data.writeInt(heartRate);
          
        		data.writeInt(cadence);
          
        		data.writeDouble(speed);
          
        		data.writeDouble(breathingRate);
          
        		data.writeDouble(activityLevel);
          
        		data.writeInt(batteryLevel);

        		data.writeInt(failureCount);

        		// FLAG_ONEWAY makes transact return without waiting for the receiver, so no reply
        		// Parcel is needed and a slow client does not hold up the service's update loop.
        		remote.transact(HRServiceCallbackStub.TRANSACTION_onUpdate, data, null, IBinder.FLAG_ONEWAY);
          
        	} finally {
           
        		// Recycling in finally returns the pooled Parcel even when transact throws.
        		data.recycle();
          
        	}
        
        }

    }
