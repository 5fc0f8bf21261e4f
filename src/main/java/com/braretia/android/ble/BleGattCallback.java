/*
 * Receives GATT events for the connection that BluetoothLeService opens and turns them into
 * updates of that service's package-private fields, broadcasts and notification. On a connection
 * change it cancels the pending connection checker and updates the state. A connect then starts
 * service discovery, while a disconnect is counted and may lead to a reconnect. Read and notify
 * results both go through the service's broadcastUpdate parser. A read also finishes a pending
 * battery subscription.
 */
package com.braretia.android.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

class BleGattCallback extends BluetoothGattCallback {
    /**
     * The service whose fields this callback updates directly; it is set once in the constructor.
     */
    final BluetoothLeService service;
    
    BleGattCallback(BluetoothLeService service) {
        this.service=service;
    }
    
    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status,
            int newState) {
        // Cancelling the checker here stops the 20 s watchdog from tearing down a connection that
        // has just come up.
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            service.handler.removeCallbacks(service.connectionChecker);
            service.connectionState = BluetoothLeService.STATE_CONNECTED;
            service.broadcastAction(BluetoothLeService.ACTION_GATT_CONNECTED);
            Log.i(BluetoothLeService.TAG, "Connected to GATT server.");
            // Attempts to discover services after successful connection.
            Log.i(BluetoothLeService.TAG, "Attempting to start service discovery:"
                    + service.bluetoothGatt.discoverServices());
            service.showNotification(false);  
            // Resets the disconnect count so a later run of drops starts again from zero.
            service.reconnectAttempts=0;
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            service.handler.removeCallbacks(service.connectionChecker);
            service.connectionState = BluetoothLeService.STATE_DISCONNECTED;
            Log.i(BluetoothLeService.TAG, "Disconnected from GATT server.");
            service.broadcastAction(BluetoothLeService.ACTION_GATT_DISCONNECTED);
            // Counts consecutive disconnects since the last successful connect.
            service.reconnectAttempts++;
            
            // Starting from 0, disconnects one to three reconnect. The fourth sets the count to 4,
            // which is above 3, so it shows an alert notification with sound and vibration, resets
            // the count and does not reconnect.
            if(service.reconnectAttempts>3) {
                service.showNotification(true);
                service.reconnectAttempts=0;
            } else {
                // The manuallyDisconnected flag is set by disconnect() and cleared by connect(),
                // so only drops the user did not ask for are retried.
                if(!service.manuallyDisconnected) {
                    service.connect(service.deviceAddress);
                }
                service.showNotification(false);
            }
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            service.broadcastAction(BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED);
        } else {
            Log.w(BluetoothLeService.TAG, "onServicesDiscovered received: " + status);
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt,
            BluetoothGattCharacteristic characteristic, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            service.broadcastUpdate(BluetoothLeService.ACTION_DATA_AVAILABLE, characteristic);
        }
        // Compares by reference with the characteristic that subscribeToBattery parked. It runs
        // whether or not the read succeeded, and clearing the field first means notifications are
        // enabled only once.
        if (characteristic == service.batteryToNotify) {
            service.batteryToNotify = null;
            service.setCharacteristicNotification2(characteristic, true);
        }
    }
    
    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt,
            BluetoothGattCharacteristic characteristic, int status) {
        // A write result is only logged; nothing retries a failed write.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            Log.i(BluetoothLeService.TAG, "onCharacteristicWrite():SUCCESS "+BleUuids.nameOf(characteristic.getUuid().toString(),"unknown"));
        } else {
            Log.i(BluetoothLeService.TAG, "onCharacteristicWrite():FAILED "+BleUuids.nameOf(characteristic.getUuid().toString(),"unknown"));
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt,
            BluetoothGattCharacteristic characteristic) {
        // Notifications use the same parser as reads, so listeners cannot tell the two apart.
        service.broadcastUpdate(BluetoothLeService.ACTION_DATA_AVAILABLE, characteristic);
    }
}
