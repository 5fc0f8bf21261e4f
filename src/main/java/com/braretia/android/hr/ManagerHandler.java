/*
 * Runs the messages BluetoothConnection posts on HeartRateManager's handler. It turns connection
 * reports into the manager's connectionState codes, hands received byte arrays to handleData,
 * counts failures and stores the connected device's name. Because these messages run on the
 * handler's thread, that thread is where packet parsing happens.
 */
package com.braretia.android.hr;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

class ManagerHandler extends Handler {

    final HeartRateManager manager;
    
    ManagerHandler(HeartRateManager heartRateManager) {
        
    	manager = heartRateManager;
    	
    }
    
    @Override
    public void handleMessage(Message msg) {
        
    	switch (msg.what) {
        
    	case 1:
        
    		Log.i("HRManager","MESSAGE_STATE_CHANGE: " +msg.arg1);
        
        	 // arg1 values 3, 2, and 1 or 0 map to connectionState 2, 1 and 0.
        	 switch (msg.arg1) {
        
        	 case 3:
                 
        		 manager.connectionState = 2;
                 
        		break;
             
        	 case 2:
        		 
        		 manager.connectionState = 1;
            	 
        		break;
            	
        	 // Case 1 has no break and falls through to case 0, so both values set state 0.
        	 case 1:
           
        	 case 0:
                
        		 manager.connectionState = 0;
           
        		 break;
        
        	 }
            
             break;
             
        case 2:
        
        	byte[] readBuf = (byte[]) msg.obj;
            
        	// arg1 holds how many bytes of readBuf are valid; only the type-2 parser uses it.
        	int p = msg.arg1;
            
        	// Parsers index fixed offsets, so a short or malformed buffer throws; catching it
        	// keeps one bad packet from ending message handling.
        	try {
                
        		manager.handleData(readBuf,p); 
       
        	} catch (Exception e) {
        		
        		Log.e("HRManager","read failed",e);
            
        	}
        
        	break;
     
        case 3:
        
        	byte[] writeBuf = (byte[]) msg.obj;
            
        	String writeMessage = new String(writeBuf);
            
        	break;
        
        case 5:
            
        	Bundle bundle = msg.getData();
            
        	String message = bundle.getString("message");
            
        	// Code 5 sets state 3, which ServiceHandler counts as disconnected and retries.
        	manager.connectionState = 3;

        	Log.i("HRManager",message);
            break;
     
        case 6:
            
        	Bundle data = msg.getData();
            
        	String message3 = data.getString("message");
      
        	// Code 6 sets state 4 and also increments failureCount, which the service passes on to
        	// callbacks.
        	manager.connectionState = 4;
        	
        	manager.failureCount++;

        	Log.i("HRManager",message3);
        	break;
        
        case 4:
            
        	// save the connected device's name
            
        	manager.deviceName= msg.getData().getString("device_name");
        	break;
        }   	
    }  
    
}
