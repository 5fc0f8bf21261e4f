/*
 * Android service that owns one BLE GATT connection, parses sensor measurements into broadcast
 * intents and keeps an ongoing status notification up to date. Clients bind, call initialize to
 * get the adapter, then call connect with a device address. BleGattCallback feeds GATT events back
 * into the shared fields here, and ConnectionChecker is posted 20 s after each connect to restart
 * the adapter if the state is still connecting. Every read or notified characteristic passes
 * through broadcastUpdate, which also starts a one-time battery subscription. close drops the GATT
 * object, so the next connect creates a new one.
 */
package com.braretia.android.ble;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import com.braretia.android.ble.activity.BLEDeviceActivity;
import com.braretia.android.manager.SensorConnection;
import com.braretia.android.ui.activity.pro.R;

import java.util.List;
import java.util.UUID;

public class BluetoothLeService extends Service {
	
	final static String TAG = BluetoothLeService.class.getSimpleName();
	
	private BluetoothManager bluetoothManager;
	BluetoothAdapter bluetoothAdapter;
	String deviceAddress;
	BluetoothGatt bluetoothGatt;
	/**
	 * Holds one of the three STATE_ values. showNotification uses it as an index into
	 * SensorConnection.statusStrings, so it must stay within 0 to 2.
	 */
	int connectionState = STATE_DISCONNECTED;
	/**
	 * Consecutive disconnects, read and reset by BleGattCallback to decide between reconnecting
	 * and alerting.
	 */
	int reconnectAttempts = 0;
	private String deviceName;

	public final static String ACTION_GATT_CONNECTED = "com.braretia.android.ble.ACTION_GATT_CONNECTED";
	public final static String ACTION_GATT_DISCONNECTED = "com.braretia.android.ble.ACTION_GATT_DISCONNECTED";
	public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.braretia.android.ble.ACTION_GATT_SERVICES_DISCOVERED";
	public final static String ACTION_DATA_AVAILABLE = "com.braretia.android.ble.ACTION_DATA_AVAILABLE";
	public final static String EXTRA_DATA = "com.braretia.android.ble.EXTRA_DATA";
	public final static String EXTRA_HR_DATA = "com.braretia.android.ble.EXTRA_HR_DATA";
	public final static String EXTRA_CAD_DATA = "com.braretia.android.ble.EXTRA_CAD_DATA";
	public final static String EXTRA_SPD_DATA = "com.braretia.android.ble.EXTRA_SPD_DATA";
	public final static String EXTRA_DIST_DATA = "com.braretia.android.ble.EXTRA_DIST_DATA";
	public final static String EXTRA_BAT_DATA = "com.braretia.android.ble.EXTRA_BAT_DATA";

	static final int STATE_DISCONNECTED = 0;
	static final int STATE_CONNECTING = 1;
	static final int STATE_CONNECTED = 2;
	
	public final static UUID HEART_RATE_UUID = UUID.fromString(BleUuids.HEART_RATE_CHARACTERISTIC);
	public final static UUID BATTERY_LEVEL_UUID = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
	public final static UUID CSC_MEASUREMENT_UUID = UUID.fromString("00002a5b-0000-1000-8000-00805f9b34fb");
	public final static UUID RSC_MEASUREMENT_UUID = UUID.fromString("00002a53-0000-1000-8000-00805f9b34fb");
	
	/**
	 * Cycling cadence and speed baselines carried between CSC notifications. A zero revolution
	 * count means no baseline yet, and the first packet only stores one.
	 */
	private int lastCrankRevolutions;
	private int lastWheelRevolutions;
	/**
	 * Running distance shared by the CSC and RSC parsers. CSC adds to it and RSC overwrites it.
	 */
	private double totalDistance;
	private double lastCrankEventTime;
	private double lastWheelEventTime;
	/**
	 * Distance per wheel revolution, multiplied by the revolution delta to get distance.
	 */
	private double wheelCircumference = 2.07;
	
	/**
	 * Created on the thread that constructs the service; connectionChecker runs on this handler's
	 * thread.
	 */
	Handler handler = new Handler();
	
	private final BluetoothGattCallback gattCallback = new BleGattCallback(this);
	long lastBatteryTime = 0;
	
	private final IBinder binder = new ServiceBinder(this);
	private NotificationManager notificationManager;
	
	/**
	 * Incremented by each startConnectionChecker call and used only in log lines.
	 */
	int connectionAttempts = 0;
    Runnable connectionChecker = new ConnectionChecker(this);
	/**
	 * Set by disconnect() and cleared by connect(); BleGattCallback reconnects after a drop only
	 * while this is false.
	 */
	boolean manuallyDisconnected = false;
	
    /**
     * Builds one intent for the given action and chooses a parser by characteristic UUID. A
     * missing extra means that field was absent from the packet or could not yet be computed, as
     * on the first CSC packet.
     */
    void broadcastUpdate(final String action, final BluetoothGattCharacteristic characteristic) {
        final Intent intent = new Intent(action);
        
        Log.i(TAG, "GOT ATTRIBUTE:" + BleUuids.nameOf(characteristic.getUuid().toString(),"unknown"));
        
        if (HEART_RATE_UUID.equals(characteristic.getUuid())) {
            
            // Byte 0 is the flags field. Bit 0 set means the heart rate is a 16-bit value at
            // offset 1, for example flags 0x01 followed by bytes 0x48 0x00 gives 72.
            int flag = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
            int format = -1;
            if ((flag & 0x01) != 0) {
                format = BluetoothGattCharacteristic.FORMAT_UINT16;
                Log.d(TAG, "Heart rate format UINT16.");
            } else {
                format = BluetoothGattCharacteristic.FORMAT_UINT8;
                Log.d(TAG, "Heart rate format UINT8.");
            }
            
            int heartRate = characteristic.getIntValue(format, 1);
            Log.i(TAG, String.format("Received heart rate: %d", heartRate));
            
            intent.putExtra(EXTRA_DATA, String.valueOf(heartRate));
            intent.putExtra(EXTRA_HR_DATA, heartRate);
        } else if(CSC_MEASUREMENT_UUID.equals(characteristic.getUuid())) {
            int flag = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
            // CSC flags: bit 0 means wheel data is present and bit 1 means crank data is present.
            boolean wheelRevPresent = (flag & 0x01) != 0;
            boolean crankRevPresent = (flag & 0x02) != 0;
            if(wheelRevPresent) {
                // The wheel data is a 32-bit count at offset 1 followed by a 16-bit event time at
                // offset 5, in units of 1/1024 s.
                int wheelRev = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT32, 1);
                Integer timeStampWheel = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 5);
                double lastEventTimeSeconds = ((double)timeStampWheel / 1024.0);
                // Speed needs a previous sample, so it is only computed once a nonzero baseline
                // exists.
                if(lastWheelRevolutions > 0) {
                    if(wheelRev>lastWheelRevolutions) {
                        int wheelDiff = wheelRev-lastWheelRevolutions;
                        // Example: the count goes from 100 to 110 and the time from 0 to 2048/1024
                        // = 2 s. That gives 10 × 2.07 = 20.7 distance and a speed of 10.35 per
                        // second. With a wrap, going from 63 s to 1 s gives -62 + 64 = 2 s.
                        double distance = wheelDiff * wheelCircumference;
                        double timeSecsDiff = lastEventTimeSeconds-lastWheelEventTime;
                        // The 16-bit event time wraps every 64 s.
                        if(timeSecsDiff < 0)
                            timeSecsDiff += 65536.0/1024.0;
                        double speed = ((double)distance)/timeSecsDiff;
                        totalDistance+=distance;
                        intent.putExtra(EXTRA_SPD_DATA, speed);
                        intent.putExtra(EXTRA_DIST_DATA, totalDistance);
                    }
                }
                // The baseline moves even when no speed is emitted, so a count that drops just
                // restarts the delta.
                lastWheelEventTime = lastEventTimeSeconds;
                lastWheelRevolutions = wheelRev;
                Log.i(TAG, String.format("cumulativeWheelRevolutions: %d",wheelRev));
            }
            if(crankRevPresent) {
                // With wheel data, offsets 7 and 9 come after the 1-byte flags, the 4-byte wheel
                // count and the 2-byte wheel time. Without it, the crank data starts at offset 1.
                int crankOffset = wheelRevPresent ? 7 : 1;
                int crankRev = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, crankOffset);
                Integer timeStampCrank = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, crankOffset+2);
                double timeStampSeconds = ((double)timeStampCrank / 1024.0);
                if(lastCrankRevolutions > 0) {
                    // A count that goes down, as when the 16-bit crank count wraps, emits no
                    // cadence this time, but the baseline is still updated below.
                    if(crankRev>lastCrankRevolutions) {
                        int diff = crankRev-lastCrankRevolutions;
                        double timeStampDiff = timeStampSeconds-lastCrankEventTime;
                        // The 16-bit event time wraps every 64 s.
                        if(timeStampDiff < 0)
                            timeStampDiff += 65536.0/1024.0;
                        // Revolutions per second times 60 gives per minute. For example, 3
                        // revolutions over 2 s gives 90.
                        int cadence = (int) (((double)diff/timeStampDiff)*60.0);
                        intent.putExtra(EXTRA_CAD_DATA, cadence);
                    }
                }
                lastCrankEventTime = timeStampSeconds;
                lastCrankRevolutions = crankRev;
                Log.i(TAG, String.format("cumulativeCrankRevolutions: %d",crankRev));
            }
        } else if(RSC_MEASUREMENT_UUID.equals(characteristic.getUuid())) {
            int flag = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
            boolean strideLengthPresent = (flag & 0x01) != 0;
            boolean totalDistancePresent = (flag & 0x02) != 0;
            // RSC layout: flags at 0, 16-bit speed at 1 and 8-bit cadence at 3. The optional
            // fields follow from offset 4.
            int instantaneousSpeed = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 1);
            int instantaneousCadence = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 3);
            intent.putExtra(EXTRA_CAD_DATA, instantaneousCadence);
            // The raw speed is in 1/256 units, so a raw 768 gives 3.0.
            intent.putExtra(EXTRA_SPD_DATA, (instantaneousSpeed/256.0));
            if(strideLengthPresent) {
                int instantaneousStrideLength = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 4);
                Log.i(TAG, String.format("instantaneousStrideLength: %d",instantaneousStrideLength));
            }
            if(totalDistancePresent) {
                // Offset 6 comes after the 2-byte stride length at offset 4. Without a stride
                // length, the distance starts at offset 4.
                int distanceOffset = strideLengthPresent ? 6 : 4;
                int distanceInMeters = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT32, distanceOffset);
                // The raw 32-bit value is divided by 10, so a raw 12345 gives 1234.5. It also
                // replaces totalDistance, so a later CSC sum continues from it.
                double distanceInKm = (((double)distanceInMeters)/10.0);
                intent.putExtra(EXTRA_DIST_DATA, distanceInKm);
                totalDistance = distanceInKm;
                Log.i(TAG, String.format("totalDistance: %d",distanceInMeters));
            }
            Log.i(TAG, String.format("instantantaneousSpeed: %d",instantaneousSpeed));
            Log.i(TAG, String.format("instantantaneousCadence: %d",instantaneousCadence));
        } else if(BATTERY_LEVEL_UUID.equals(characteristic.getUuid())) {
            byte[] values = characteristic.getValue();
            // Only the first byte of the value is used as the level.
            int batteryLevel = values[0];
            
            // Records when the last battery reading arrived, on the elapsed-realtime clock.
            lastBatteryTime = SystemClock.elapsedRealtime();
            
            Log.i(TAG, String.format("Received battery level: %d", batteryLevel));
            intent.putExtra(EXTRA_DATA, String.valueOf(batteryLevel));
            intent.putExtra(EXTRA_BAT_DATA, batteryLevel);
            
        } else {
            // For all other profiles, writes the data formatted in HEX.
            final byte[] data = characteristic.getValue();
            if (data != null && data.length > 0) {
                final StringBuilder stringBuilder = new StringBuilder(data.length);
                // Each byte becomes two hex digits plus a space, so bytes 0x41 0x0A give "41 0A ".
                for(byte byteChar : data)
                    stringBuilder.append(String.format("%02X ", byteChar));
                intent.putExtra(EXTRA_DATA, new String(data) + "\n" +
                        stringBuilder.toString());
            }
            
            
        }
        
        // The first parsed characteristic of any kind triggers the battery subscription. The flag
        // is set only to true, so this happens once per service instance.
        if(!batterySubscribed)
            subscribeToBattery();
        
        sendBroadcast(intent);
    }

    /**
     * Rebuilds the single status notification from connectionState and deviceName. When play is
     * true, it adds sound and vibration.
     */
    void showNotification(boolean play) {
        Resources res = getResources();
        CharSequence contentTitle;
        int icon;

        contentTitle = res.getString(SensorConnection.statusStrings[connectionState]);
        if (connectionState == STATE_CONNECTED)
            icon = R.drawable.ic_stat_device_access_bluetooth_connected;
        else
            icon = R.drawable.ic_stat_device_access_bluetooth;

        long when = System.currentTimeMillis();
        Notification notification = new Notification(icon, contentTitle, when);
        // Ongoing and no-clear flags keep the notification from being swiped away while the
        // service runs.
        notification.flags = notification.flags | Notification.FLAG_ONGOING_EVENT;
        notification.flags = notification.flags | Notification.FLAG_NO_CLEAR;
        if(play) {
            try {
                notification.sound = Uri.parse("android.resource://" + getPackageName() + "/2131099649");
            } catch (Exception ex) {
                notification.defaults = notification.defaults | Notification.DEFAULT_SOUND;
            }
            notification.defaults = notification.defaults | Notification.DEFAULT_VIBRATE;
        }

        // Tapping the notification opens BLEDeviceActivity.
        Intent notificationIntent = new Intent(this, BLEDeviceActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        // The deviceName field is null before the first connect, or when the device reports no
        // name, so a generic label is used instead.
        if(deviceName == null) {
            CharSequence contentText = res.getString(R.string.bluetooth_connection);
            notification.setLatestEventInfo(this, contentText, contentTitle, contentIntent);
        } else {
            CharSequence contentText = deviceName;
            notification.setLatestEventInfo(this, contentText, contentTitle, contentIntent);
        }

        // The fixed id 10 makes every call replace the previous notification, and onDestroy
        // cancels the same id.
        notificationManager.notify(10, notification);
    }

    final void broadcastAction(final String action) {
        final Intent intent = new Intent(action);
        sendBroadcast(intent);
    }

    /**
     * Returns null until initialize has set the adapter and connect has created a GATT object, so
     * callers must check for null.
     */
    public BluetoothGattService getGattService(UUID serviceUuid) {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return null;
        }
        return bluetoothGatt.getService(serviceUuid);
    }

    public void readCharacteristic2(BluetoothGattCharacteristic characteristic) {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        bluetoothGatt.readCharacteristic(characteristic);
        Log.i(TAG, "readCharacteristic():"+BleUuids.nameOf(characteristic.getUuid().toString(),"unknown"));
    }

    /**
     * Enabling takes two steps. The local switch routes notifications to the callback, and writing
     * the client configuration descriptor tells the device to send them. Without that descriptor,
     * only the local switch changes.
     */
    public void setCharacteristicNotification2(BluetoothGattCharacteristic characteristic, boolean enabled) {
        Log.i(TAG, "setCharacteristicNotification():"+BleUuids.nameOf(characteristic.getUuid().toString(),"unknown"));
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Log.w(TAG, "setCharacteristicNotification(): BluetoothAdapter not initialized");
            return;
        }
        boolean set = bluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        if(!set)
            Log.w(TAG, "setCharacteristicNotification(): FAILED");
        else {
            // Writes the client configuration descriptor so the device starts or stops notifying.
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(BleUuids.CLIENT_CONFIG));
            if(descriptor!=null) {
                descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                bluetoothGatt.writeDescriptor(descriptor);
            }
        }
    }

    /**
     * Looks up a characteristic by UUID strings and reads it if it has the read property (0x02) or
     * subscribes if it has the notify property (0x10). Both requests can be issued one after the
     * other. Malformed UUID strings make UUID.fromString throw IllegalArgumentException.
     */
    public void enableCharacteristic(String serviceUuid, String characteristicUuid) {
        BluetoothGattService service = getGattService(UUID.fromString(serviceUuid));
        if (service != null) {
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString(characteristicUuid));
            if (characteristic != null) {
                int config = characteristic.getProperties();
                if ((config & 0x02) > 0)
                    readCharacteristic2(characteristic);
                if ((config & 0x10) > 0)
                    setCharacteristicNotification2(characteristic, true);
            }
        }
    }


	/**
	 * Must succeed before connect. The manager is cached, but the adapter is fetched again on
	 * every call. A false result leaves bluetoothAdapter null, so connect refuses.
	 */
	public boolean initialize() {
		Log.i(TAG, "initializing");
		if (bluetoothManager == null) {
			Log.i(TAG, "initializing, getting bluetooth manager");
			bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			if (bluetoothManager == null) {
				Log.e(TAG, "Unable to initialize BluetoothManager.");
				return false;
			}
		}
		else
			Log.i(TAG, "initializing, already had bluetooth manager");
		
		bluetoothAdapter = bluetoothManager.getAdapter();
		Log.i(TAG, "initializing, got bluetooth adapter");
		if (bluetoothAdapter == null) {
			Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
			return false;
		}
		return true;
	}

	public boolean connect(final String address) {
	    // Cleared before any check, so even a call that fails re-enables automatic reconnects.
	    manuallyDisconnected = false;
		if (bluetoothAdapter == null || address == null) {
			Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
			return false;
		}
		
		Log.i(TAG, "connecting to "+address);

		// Reuses the GATT object only for the same address, and only while close() has not nulled
		// it.
		if (deviceAddress != null && address.equals(deviceAddress) && bluetoothGatt != null) {
			Log.d(TAG, "Trying to use an existing mBluetoothGatt for connection.");
			if (bluetoothGatt.connect()) {
			    startConnectionChecker(address);
				connectionState = STATE_CONNECTING;
				return true;
			} else {
				return false;
			}
		}

		final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
		if (device == null) {
			Log.w(TAG, "Device not found.  Unable to connect.");
			return false;
		}
		deviceName = device.getName();
		// Passing false for autoConnect asks for a direct connection attempt, which the checker
		// then watches for 20 s.
		bluetoothGatt = device.connectGatt(this, false, gattCallback);
		Log.d(TAG, "Trying to create a new connection.");
		deviceAddress = address;
		connectionState = STATE_CONNECTING;
		startConnectionChecker(address);
		return true;
	}
	
	/**
	 * The flag is set before the null check, so a disconnect callback that follows never triggers
	 * a reconnect. The GATT object is kept so that connect can reuse it.
	 */
	public void disconnect() {
        manuallyDisconnected = true;
	    Log.i(TAG, "disconnect");
		if (bluetoothAdapter == null || bluetoothGatt == null) {
			Log.w(TAG, "BluetoothAdapter not initialized");
			return;
		}
		bluetoothGatt.disconnect();
	}
	
	/**
	 * Each call restarts the 20 s window. Removing first ensures only one checker is pending.
	 */
	public void startConnectionChecker(final String addr) {
	    this.connectionAttempts = connectionAttempts+1;	    
	    final int connectionAttemptStamp = connectionAttempts;
        handler.removeCallbacks(connectionChecker);
        handler.postDelayed(connectionChecker, 20000);
        Log.i(TAG, "ATTEMPT:"+connectionAttemptStamp+ " connection checker started");
	}
	
	

	/**
	 * Cancels the watchdog and releases the GATT object. Nulling it sends the next connect down
	 * the path that creates a new connection.
	 */
	public void close() {
	    handler.removeCallbacks(connectionChecker);
		Log.i(TAG, "closing");
		if (bluetoothGatt != null) {
			bluetoothGatt.close();
			bluetoothGatt = null;
		}
	}
	
	/**
	 * Set true at the start of subscribeToBattery, so a device without a battery service is not
	 * looked up again on later broadcasts.
	 */
	boolean batterySubscribed = false;
	// GATT runs one request at a time, so a battery level that is read first is subscribed once
	// that read has come back.
	BluetoothGattCharacteristic batteryToNotify;
	/**
	 * Finds the standard battery service and its level characteristic, then reads it, subscribes
	 * to it, or both.
	 */
	public void subscribeToBattery() {
	    Log.i(TAG, "subscribeToBattery");
	    batterySubscribed = true;
	    BluetoothGattService gattService = getGattService(UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb"));
	    if(gattService!=null) {
	        Log.i(TAG, "subscribeToBattery, got battery service");
	        BluetoothGattCharacteristic charac = gattService.getCharacteristic(UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb"));
	        if(charac!=null) {
	            Log.i(TAG, "subscribeToBattery, got battery level");
	            int config = charac.getProperties();
                if ((config & 0x02) > 0) {
                    Log.i(TAG, "subscribeToBattery, read characteristic");
                    readCharacteristic2(charac);
                }
                if ((config & 0x10) > 0) {
                    Log.i(TAG, "subscribeToBattery, notify characteristic");
                    // When the characteristic is both readable and notifiable, enabling is
                    // deferred until the read returns, and BleGattCallback.onCharacteristicRead
                    // then finishes it.
                    if ((config & 0x02) > 0)
                        batteryToNotify = charac;
                    else
                        setCharacteristicNotification2(charac, true);
                }
	        }
	    } else {
	        Log.i(TAG, "subscribeToBattery, no battery service");
	    }
	}

    /**
     * Returns null when no GATT object exists, such as before connect or after close.
     */
    public List getServices() {
        return bluetoothGatt==null ? null : bluetoothGatt.getServices();
    }
    
    public String getDeviceAddress() {
        return deviceAddress;
    }
    
    public int getConnectionState() {
        return connectionState;
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
    
    @Override
    public void onCreate() {
        // The manager must be set before showNotification, which posts through it.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        showNotification(false);
    }
    
    @Override
    public void onDestroy() {
        notificationManager.cancel(10);
    }
    
    @Override
    public boolean onUnbind(Intent intent) {
        // Unbinding releases the GATT connection and cancels the watchdog.
        close();
        return super.onUnbind(intent);
    }
	
}
