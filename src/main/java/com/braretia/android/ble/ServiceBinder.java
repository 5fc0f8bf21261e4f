/*
 * Gives a client that binds to BluetoothLeService a direct reference to it.
 */
package com.braretia.android.ble;

import android.os.Binder;

public class ServiceBinder extends Binder {
    final BluetoothLeService service;
 
    public ServiceBinder(BluetoothLeService service) {
        this.service = service;
    }
 
    public BluetoothLeService getService() {
        return service;
    }
}
