/*
 * Service-side implementation of the IHRService calls for HRService. It reports the process id,
 * adds or removes client callbacks in the service's list, and starts a connection through the
 * service's HeartRateManager.
 */
package com.braretia.android.hr;

import android.bluetooth.BluetoothAdapter;
import android.os.Process;

class HRServiceImpl extends HRServiceStub {

      final HRService service;
      
      HRServiceImpl(HRService heartRateModuleService) {
    	  
    	  service = heartRateModuleService;
    	  
      }

      @Override
      public int getPid() {
    	 
    	  // Returns the id of the process this binder object runs in, not the caller's.
    	  return Process.myPid();
      
      }

      @Override
      public void registerCallback(IHRServiceCallback cb) {
        
    	  // A null callback is ignored rather than added to the list.
    	  if (cb != null) {
          
    		  service.callbacks.register(cb);
    	  
    	  }
      }
               
      @Override
      public void connect(String address) {
  		
    	  // States 1 and 2 come from ManagerHandler's mapping of connection reports; in either one
    	  // the call returns, so a second connect is not started.
    	  if (service.manager.connectionState == 1 || service.manager.connectionState == 2) {
  			
    		  return;
    	  
    	  } else {
  			
    		  // When the adapter is off and not already turning on, this call only asks to enable
    		  // it and records that it did; the given address is not connected here, so a later
    		  // attempt has to follow.
    		  if (service.bluetoothAdapter.isEnabled() == false && service.bluetoothAdapter.getState() != BluetoothAdapter.STATE_TURNING_ON) {
  				
    			  service.bluetoothAdapter.enable();

				  service.enabledBluetooth = true;
			  
    		  } else {
  				
    			  service.manager.connectAddress(address,service.secureConnection);
  				
    		  }
  			
    	  }
  	 
      }
    
      @Override
      public void unregisterCallback(IHRServiceCallback cb) {
        
    	  if (cb != null) {

    		  service.callbacks.unregister(cb);
        
    	  }
    	  
      }      

}
