/*
 * Service-side dispatcher for IHRService. A subclass, such as HRServiceImpl, supplies the four
 * methods. onTransact checks the interface token, decodes the arguments the proxy wrote, calls the
 * method, and writes a no-exception marker plus any result into the reply. asInterface gives
 * clients either the local object or an HRServiceProxy.
 */
package com.braretia.android.hr;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class HRServiceStub extends Binder implements IHRService {

    public HRServiceStub()  {
   
    	// Registering the descriptor lets queryLocalInterface return this object, so a client in
    	// the same process calls it directly.
    	this.attachInterface(this, "com.braretia.android.hr.IHRService");
   
    }

    /**
     * Cast an IBinder object into an IHRService interface,
     * generating a proxy if needed.
     */
    
    public static IHRService asInterface(IBinder obj) {
       
    	if ((obj==null)) {
          
    		return null;
       
    		}
       
    		// A non-null match means the service runs in the caller's process, so no marshalling
    		// is needed.
    		IInterface iin = obj.queryLocalInterface("com.braretia.android.hr.IHRService");
       
    		if (((iin!=null)&&(iin instanceof IHRService))) {
            
    			return ((IHRService)iin);
      
    		}
       
    		// A binder from another process is wrapped so each call becomes a transaction.
    		return new HRServiceProxy(obj);
    }

    @Override
    public IBinder asBinder()  {
    
    	return this;
    
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
       
    	switch (code) {
        
    	case INTERFACE_TRANSACTION: {
        
    			// Answers the platform's descriptor query with this interface's name.
    			reply.writeString("com.braretia.android.hr.IHRService");
            
    			return true;
        
    	}
        
    	case TRANSACTION_registerCallback: {
            
    		// Rejects a Parcel whose token names another interface before any argument is read.
    		data.enforceInterface("com.braretia.android.hr.IHRService");
            
    		IHRServiceCallback _arg0;
            
    		// A null binder becomes a null callback, which HRServiceImpl.registerCallback then
    		// ignores.
    		_arg0 = HRServiceCallbackStub.asInterface(data.readStrongBinder());
            
    		this.registerCallback(_arg0);
            
    		// The marker is written after the method returns, so the proxy's readException
    		// succeeds.
    		reply.writeNoException();
            
    		return true;
        
    	}
        
    	case TRANSACTION_unregisterCallback: {
            
    		data.enforceInterface("com.braretia.android.hr.IHRService");
            
    		IHRServiceCallback _arg0;
            
    		_arg0 = HRServiceCallbackStub.asInterface(data.readStrongBinder());
            
    		this.unregisterCallback(_arg0);
            
    		reply.writeNoException();
            
    		return true;
 
    		}
        
    	case TRANSACTION_getPid: {
            
    		data.enforceInterface("com.braretia.android.hr.IHRService");
            
    		// The method runs before anything is written, so the reply holds the marker first and
    		// then the int, matching the proxy's read order.
    		int _result = this.getPid();
            
    		reply.writeNoException();
            
    		reply.writeInt(_result);
            
    		return true;
        
    	}
        
    	case TRANSACTION_connect: {
           
    		data.enforceInterface("com.braretia.android.hr.IHRService");
            
    		String _arg0;
            
    		// The string is read exactly as the proxy wrote it with writeString.
    		_arg0 = data.readString();
            
    		this.connect(_arg0);
            
    		reply.writeNoException();
            
    		return true;
        
    	}
        
    	}
       
    	// Codes not listed here, including unknown ones, go to Binder's default handling.
    	return super.onTransact(code, data, reply, flags);
    
    }

    /**
     * Each code is FIRST_CALL_TRANSACTION plus a fixed offset, and the proxy sends these same
     * constants, so the two ends always agree.
     */
    static final int TRANSACTION_registerCallback = (IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_unregisterCallback = (IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_getPid = (IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_connect = (IBinder.FIRST_CALL_TRANSACTION + 3);

}
