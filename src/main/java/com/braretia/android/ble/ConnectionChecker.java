/*
 * Watchdog that BluetoothLeService.startConnectionChecker posts 20 s after a connect. If the
 * service is still connecting, it disconnects and closes, turns the adapter off and back on, and
 * connects again to the saved address; otherwise it only logs. Because it is posted through a
 * Handler, run executes on that handler's thread.
 */
package com.braretia.android.ble;

import android.util.Log;

class ConnectionChecker extends Thread {
    final BluetoothLeService service;
    
    ConnectionChecker(BluetoothLeService service) {
        this.service=service;
    }
    
    @Override
    public void run() {
        if(service.connectionState == BluetoothLeService.STATE_CONNECTING) {
            service.disconnect();
            service.close();
            service.bluetoothAdapter.disable();
            Log.i(BluetoothLeService.TAG, "ATTEMPT:"+service.connectionAttempts+ " disabled adapter");
            // The two sleeps hold the handler's thread for about 15 s in total while the adapter
            // restarts.
            try { sleep(5000); } catch(Exception ex) {}
            service.bluetoothAdapter.enable();
            Log.i(BluetoothLeService.TAG, "ATTEMPT:"+service.connectionAttempts+ " enabled adapter");
            try { sleep(10000); } catch(Exception ex) {}
            Log.i(BluetoothLeService.TAG, "ATTEMPT:"+service.connectionAttempts+ " connection checker connecting again");
            // The connect call starts a new checker, so the cycle repeats until a connection comes
            // up.
            service.connect(service.deviceAddress);
        } 
        Log.i(BluetoothLeService.TAG, "ATTEMPT:"+service.connectionAttempts+ " connection checker finished");
    }
}
