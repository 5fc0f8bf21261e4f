/*
 * Receiving side of the callback interface. A client extends this class, implements onUpdate, and
 * passes the object to the service. asInterface hands back the object itself when caller and
 * callback live in one process, and otherwise wraps the binder in HRServiceCallbackProxy.
 * onTransact unpacks each incoming Parcel in the proxy's write order and calls onUpdate on this
 * object.
 */
package com.braretia.android.hr;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class HRServiceCallbackStub extends Binder implements IHRServiceCallback {

    public HRServiceCallbackStub() {
     
    	// Registering the descriptor lets queryLocalInterface on this binder return this object,
    	// which is how asInterface skips the proxy within one process.
    	this.attachInterface(this, "com.braretia.android.hr.IHRServiceCallback");
   
    }

    /**
     * Cast an IBinder object into an IHRServiceCallback interface,
     * generating a proxy if needed.
     */
    public static IHRServiceCallback asInterface(IBinder obj) {
     
    	if ((obj==null)) {
       
    		// A null binder, as readStrongBinder yields for a null callback, maps to a null
    		// interface.
    		return null;
      
    		}
      
    		// A non-null result means the binder lives in this process, so calls can go to the
    		// object directly without marshalling.
    		IInterface iin = obj.queryLocalInterface("com.braretia.android.hr.IHRServiceCallback");
      
    		if (((iin!=null)&&(iin instanceof IHRServiceCallback))) {
           
    			return ((IHRServiceCallback)iin);
       
    		}
       
    		// A binder from another process gets a proxy that marshals each call into a
    		// transaction.
    		return new HRServiceCallbackProxy(obj);
    }

    @Override
    public IBinder asBinder() {
    
    	return this;
    
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
       
    	switch (code) {
        
    	case INTERFACE_TRANSACTION: {
          
    			// INTERFACE_TRANSACTION is the platform's descriptor query; answering it lets a
    			// caller learn which interface this binder serves.
    			reply.writeString("com.braretia.android.hr.IHRServiceCallback");
            
    			return true;
       
    			}
       
    	case TRANSACTION_onUpdate: {
           
    		// enforceInterface throws if the token written by the proxy names a different
    		// interface.
    		data.enforceInterface("com.braretia.android.hr.IHRServiceCallback");
            
    		// Reads follow the proxy's order exactly: int, long, int, int, three doubles, int,
    		// int.
    		int _arg0;
            
    		_arg0 = data.readInt();
            
    		long _arg1;
            
    		_arg1 = data.readLong();
            
    		int _arg2;
            
    		_arg2 = data.readInt();
           
    		int _arg3;
            
    		_arg3 = data.readInt();
            
    		double _arg4;
            
    		_arg4 = data.readDouble();
            
    		double _arg5;
            
    		_arg5 = data.readDouble();
            
    		double _arg6;
            
    		_arg6 = data.readDouble();
           
    		int _arg7;
            
    		_arg7 = data.readInt();

    		int _arg8;

    		_arg8 = data.readInt();

    		this.onUpdate(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6,_arg7,_arg8);
           
    		return true;
        
    	}
        
    	}
     
    	// Codes this switch does not handle fall through to Binder's default handling.
    	return super.onTransact(code, data, reply, flags);
    
    }

    /**
     * The proxy sends this same constant, so both ends agree on the code for onUpdate.
     */
    static final int TRANSACTION_onUpdate = (IBinder.FIRST_CALL_TRANSACTION + 0);

}
