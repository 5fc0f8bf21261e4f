/*
 * Client-side stub for IHRService. Each method packs its arguments into a Parcel behind the
 * interface token, makes a blocking transaction on the remote service binder, and then rethrows
 * any exception the service reported before reading a result. Transaction codes come from
 * HRServiceStub, and the read order there must match the write order here.
 */
package com.braretia.android.hr;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class HRServiceProxy implements IHRService {

        private IBinder remote;

        HRServiceProxy(IBinder remote) {
       
        	this.remote = remote;
       
        }

        @Override
        public IBinder asBinder()  {
           
        	return remote;
        
        }

        @Override
        public void registerCallback(IHRServiceCallback cb) throws RemoteException {
          
        	Parcel data = Parcel.obtain();
          
        	Parcel reply = Parcel.obtain();
          
        	try {
          
        		data.writeInterfaceToken("com.braretia.android.hr.IHRService");
          
        		// A callback is sent as its binder, or null; HRServiceStub turns it back into an
        		// interface with HRServiceCallbackStub.asInterface, so a null stays null.
        		data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
            
        		// Flag 0 makes the call synchronous: transact blocks until the service has run
        		// registerCallback and written its reply.
        		remote.transact(HRServiceStub.TRANSACTION_registerCallback, data, reply, 0);
            
        		// readException rethrows here any exception the service recorded in the reply, and
        		// passes when the reply starts with writeNoException.
        		reply.readException();
          
        	} finally {
            
        		// Both Parcels are recycled in finally so they return to the pool even if transact
        		// or readException throws.
        		reply.recycle();
            
        		data.recycle();
          
        	}
       
        }

        @Override
        public void unregisterCallback(IHRServiceCallback cb) throws RemoteException {
           
        	Parcel data = Parcel.obtain();
            
        	Parcel reply = Parcel.obtain();
            
        	try {
           
        		data.writeInterfaceToken("com.braretia.android.hr.IHRService");
           
        		data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
            
        		// Same flow as registerCallback with a different transaction code; the service
        		// removes the callback whose binder matches.
        		remote.transact(HRServiceStub.TRANSACTION_unregisterCallback, data, reply, 0);
            
        		reply.readException();
          
        	} finally {
              
        		reply.recycle();
              
        		data.recycle();
            
        	}
     
        }

        @Override
        public int getPid() throws RemoteException {
           
        	Parcel data = Parcel.obtain();
           
        	Parcel reply = Parcel.obtain();
            
        	int _result;
            
        	try {
            
        		data.writeInterfaceToken("com.braretia.android.hr.IHRService");
            
        		remote.transact(HRServiceStub.TRANSACTION_getPid, data, reply, 0);
            
        		reply.readException();
            
        		// The int is read only after readException, because the stub writes the
        		// no-exception marker before the result.
        		_result = reply.readInt();
            
          
        	} finally {
              
        		reply.recycle();
              
        		data.recycle();
            
        	}
            
        	// The value is returned after the Parcels are recycled; a thrown exception skips the
        	// return entirely.
        	return _result;
       
        }

        @Override
        public void connect(String address) throws RemoteException {
           
        	Parcel data = Parcel.obtain();
           
        	Parcel reply = Parcel.obtain();
            
        	try {
            
        		data.writeInterfaceToken("com.braretia.android.hr.IHRService");
            
        		// The address string, possibly null, is read back on the service side with
        		// readString.
        		data.writeString(address);
            
        		remote.transact(HRServiceStub.TRANSACTION_connect, data, reply, 0);
            
        		reply.readException();
            
        	
        	} finally {
              
        		reply.recycle();
             
        		data.recycle();
          
        	}
       
        }

    }
