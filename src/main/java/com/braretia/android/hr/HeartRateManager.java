/*
 * Manages Bluetooth heart-rate devices of three kinds, told apart by device-name prefix. It builds
 * fixed command packets, picks a paired device, starts the connection, and parses incoming packets
 * into public fields. Incoming bytes arrive through ManagerHandler, which calls handleData; that
 * method dispatches on deviceType to a parser, which checks a CRC-8 and updates heart rate,
 * breathing, activity, battery, cadence, speed and lastUpdateTime. initConnection must run before
 * connectAddress, because connect goes through the connection object it creates. ServiceHandler
 * reads these fields once a second instead of being notified.
 */
package com.braretia.android.hr;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.braretia.geo.model.Speed;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

public class HeartRateManager {

	/**
	 * The four command packets are filled once in the static block below and shared by every
	 * instance.
	 */
	static final byte[] startPacket = new byte[6];

	static final byte[] initPacket = new byte[6];

	static final byte[] keepAlivePacket = new byte[5];

	static final byte[] bioHarnessPacket = new byte[7];

	public int heartRate;

	public double breathingRate;

	public double activityLevel;

	public long lastUpdateTime;

	public int failureCount;

	public int cadence;

	public int batteryLevel;

	public double averageSpeed;

	public int lastStrideCount;

	/**
	 * Recent StrideReading entries used for cadence; parseMessage55 trims the list so it never
	 * holds more than 21.
	 */
	public Vector strideReadings = new Vector();

	public int totalStrides = 0;

	public String deviceName = null;

	/**
	 * Written by ManagerHandler: 0 idle, 1 while connecting, 2 connected, and 3 or 4 after the
	 * failure messages; ServiceHandler copies it into the service state.
	 */
	public int connectionState;

	private BluetoothAdapter bluetoothAdapter = null;

	private Context context;

	

	private BluetoothConnection connection = null;

	/**
	 * Selects the parser in handleData: 0, 1 or 2, set from the name prefix in connectAddress.
	 */
	int deviceType = 0;

	/**
	 * The handler is given to BluetoothConnection, and its messages drive handleData and
	 * connectionState updates.
	 */
	private final Handler handler = new ManagerHandler(this);

	/**
	 * Counts type-1 packets so a keep-alive goes out on the 4th packet and then on every 3rd one
	 * after that.
	 */
	int packetCounter = 0;

	/**
	 * Cleared in connectAddress for type-1 devices, so the first packet received after connecting
	 * triggers one start command.
	 */
	boolean initSent = false;

	boolean isBioHarness = false;

	/**
	 * Last in-range reading for type 2, used by the jump filter in parsePolarPackets.
	 */
	int previousHeartRate = 0;

	static int toUnsigned(byte thisByte) {

		// Masking undoes sign extension, so a byte of -1 becomes 255.
		return (int) (thisByte & 0xFF);

	}

	/**
	 * One byte step of a bit-reflected CRC-8 with polynomial 0x8C. Callers pass 0..255, and a
	 * packet CRC chains this over each data byte starting from 0. For example, crcStep(0, 1) runs
	 * through 0x8C, 0x46, 0x23, 0x9D, 0xC2, 0x61, 0xBC and ends at 0x5E.
	 */
	public static int crcStep(int crc, int data) {
		int b = crc;
		int b2 = b ^ data;
		for (int i = 0; i < 8; i++) {
			if ((b2 & 1) == 1) {
				b2 = (b2 >> 1) ^ 0x8C;

			} else {
				b2 = b2 >> 1;
			}

		}

		return b2;
	}

	static {

		// Layout shared by these packets: start byte 2, message id, data length, data bytes, CRC
		// over the data bytes only, end byte 3.
		initPacket[0] = 2; // start char

		initPacket[1] = (byte) 0x90;

		initPacket[2] = (byte) 0x01; //data length

		initPacket[3] = (byte) 0x01; // data

		// The CRC covers only the single data byte 1, so it is crcStep(0, 1), which is 0x5E.
		initPacket[4] = (byte) crcStep(0, 1);

		initPacket[5] = 3;

		startPacket[0] = 2; // start char

		// Message 0x14 is the start command; handleData logs whether the reply to it is accepted.
		startPacket[1] = 0x14;

		startPacket[2] = (byte) 0x01; //data length

		startPacket[3] = (byte) 0x01; // data

		startPacket[4] = (byte) crcStep(0, 1);

		startPacket[5] = 3;
		
		/*
		 * bioharness packet
		 * 
		 *  0  - STX	0x02
			1  - message ID	0xbd
			2  - data length	0x02
			3  - data byte 1, slot number
			4  - data byte 2
			5  - CRC of the two data bytes
			6  - ETX	0x03
		 */
	
		bioHarnessPacket[0] = (byte) 0x02; // start char

		bioHarnessPacket[1] = (byte) 0xbd; // messageid

		bioHarnessPacket[2] = (byte) 0x02; // length

		// intToBytes(1) is {0,0,0,1}, so the two data bytes are 1 then 0, low byte first.
		byte[] intBytesBH = intToBytes(1);
		bioHarnessPacket[3] = intBytesBH[3];

		bioHarnessPacket[4] = intBytesBH[2];

		// The CRC chains over both data bytes: crcStep(0, 1) gives 0x5E, and crcStep(0x5E, 0)
		// gives 0xC4.
		bioHarnessPacket[5] = (byte) crcStep(crcStep(0x00, bioHarnessPacket[3]), bioHarnessPacket[4]);

		bioHarnessPacket[6] = 3;


		
		keepAlivePacket[0] = 2; // start char

		// The keep-alive message has zero data bytes, and its CRC byte, crcStep(0, 0), is 0.
		keepAlivePacket[1] = 0x23;
		
		keepAlivePacket[2] = 0 ;
		
		keepAlivePacket[3] = (byte) crcStep(0,0);

		keepAlivePacket[4] = 3;
		
		

	}

	


	public HeartRateManager(Context context) {

		Log.i("HRManager", "Creating HRManager");

		// getDefaultAdapter returns null on hardware without Bluetooth; the constructor only logs
		// that case and leaves the field null.
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		
		this.context = context;

		if (bluetoothAdapter == null) {
			Log.e("HRManager", "Not Supported");

		} 

	}

	/**
	 * Scans paired devices and returns one by priority: a type-1 prefix first, then a type-0
	 * prefix or an unnamed device, then a type-2 prefix, or null when none match or the adapter is
	 * absent. Entries share a map key per kind, so if two paired devices of one kind exist, the
	 * one iterated last wins.
	 */
	public static DeviceInfo findBondedDevice() {

		BluetoothAdapter bluetoothAdapter2 = BluetoothAdapter.getDefaultAdapter();

		if (bluetoothAdapter2 == null) {

			return null;

		} else {

			Set<BluetoothDevice> pairedDevices = bluetoothAdapter2.getBondedDevices();

			HashMap deviceInfosHashMap = new HashMap();

			for (BluetoothDevice device: pairedDevices) {

				Log.i("HRManager", "device " + device.getName());

				// An unnamed device goes under the same key as the type-0 prefix, with the name
				// "unknown".
				if (device.getName() == null) {

					DeviceInfo deviceInfo = new DeviceInfo();

					deviceInfo.setAddress(device.getAddress());

				
					deviceInfo.setName("unknown");

					deviceInfosHashMap.put("HXM", deviceInfo);

				} else if (device.getName().startsWith("BH Z") || device.getName().startsWith("BH BHT")) {

					DeviceInfo deviceInfo = new DeviceInfo();

					deviceInfo.setAddress(device.getAddress());
					
					deviceInfo.setName(device.getName());

					deviceInfosHashMap.put("BH", deviceInfo);

				} else if (device.getName().startsWith("HXM")) {

					DeviceInfo deviceInfo = new DeviceInfo();

				

					deviceInfo.setAddress(device.getAddress());

					deviceInfo.setName(device.getName());

					deviceInfosHashMap.put("HXM", deviceInfo);

				} else if (device.getName().startsWith("Polaroid")) {

					// skipped so it is not taken for a Polar device

				} else if (device.getName().startsWith("Polar")) {

					DeviceInfo deviceInfo = new DeviceInfo();

					deviceInfo.setAddress(device.getAddress());

					deviceInfo.setName(device.getName());

					deviceInfosHashMap.put("Polar", deviceInfo);

				}

			}

			if (deviceInfosHashMap.containsKey("BH")) {

				return (DeviceInfo) deviceInfosHashMap.get("BH");

			} else if (deviceInfosHashMap.containsKey("HXM")) {

				return (DeviceInfo) deviceInfosHashMap.get("HXM");

			} else if (deviceInfosHashMap.containsKey("Polar")) {

				return (DeviceInfo) deviceInfosHashMap.get("Polar");

			}

			return null;

		}

	}

	/**
	 * Logs each byte in hex and decimal; length must not exceed packet.length, and a null packet
	 * logs nothing.
	 */
	public static void logPacket(String prefix, byte[] packet, int length) {

		if (packet != null) {

			for (int i = 0; i < length; i++) {

				Log.i("HRManager", "PACKET " + prefix + "[" + i + "] \t hex : " + toHex(packet[i]) + "\t byte : " + packet[i]);

			}

		}

	}

	/**
	 * Big-endian split: 0x01020304 gives {1, 2, 3, 4}.
	 */
	public static final byte[] intToBytes(int v) {

		byte[] ret = new byte[4];

		ret[0] = (byte)(v >>> 24);

		ret[1] = (byte)(v >>> 16);

		ret[2] = (byte)(v >>> 8);

		ret[3] = (byte)v;

		return ret;

	}

	/**
	 * Expects a nibble from 0 to 15: 9 gives '9' and 11 gives 'b'.
	 */
	public static char toHexChar(int i) {

		if ((0 <= i) && (i <= 9))

			return (char)('0' + i);

		else

			return (char)('a' + (i - 10));

	}

	public static String toHex(byte b) {

		// Masking with 0x0F after the shift removes the sign bits, so (byte) 0xBD prints as "bd".
		return (new StringBuffer()).append(toHexChar((b >>> 4) & 0x0F)).append(toHexChar(b & 0x0F)).toString();

	}

	public static int readShort(byte[] buffer, int pos) {

		int value = ((buffer[pos] & 0xFF) | ((buffer[pos + 1] & 0xFF) << 8));

		byte[] bitfield = new byte[] {

			buffer[pos], buffer[pos + 1]

		};

		BigInteger bigInt = BigInteger.valueOf(value);

		ByteBuffer bb = ByteBuffer.wrap(buffer, pos, 2);

        // The two bytes at pos are read low byte first.
        bb.order(ByteOrder.LITTLE_ENDIAN);

        // getShort is signed, so bytes 0x48 0x00 give 72, and 0xFF 0xFF give -1, not 65535.
        value = bb.getShort();

		return value;

	}

	/**
	 * Chains the CRC over bytes 2..56 and compares it with byte 57, so the packet needs at least
	 * 58 bytes.
	 */
	public static boolean isValidChecksum57(byte[] packet) {

		int chk = 0;

		for (int j = 2; j < 57; j++) {

			chk = chk = crcStep(chk, toUnsigned(packet[j]));

		}

		if (chk == toUnsigned(packet[57])) {

			return true;

		} else {

			return false;

		}

	}

	/**
	 * Chains over bytes 3..55 against byte 56, which is the same 53 bytes that a length byte of
	 * 0x35 counts.
	 */
	public static boolean isValidChecksum56(byte[] packet) {

		int chk = 0;

		for (int j = 3; j < 56; j++) {

			chk = chk = crcStep(chk, toUnsigned(packet[j]));

		}

		if (chk == toUnsigned(packet[56])) {

			return true;

		} else {

			return false;

		}

	}

	/**
	 * Chains over bytes 3..73 against byte 74, which is the 71 bytes that a length byte of 0x47
	 * counts.
	 */
	public static boolean isValidChecksum74(byte[] packet) {

		int chk = 0;

		for (int j = 3; j < 74; j++) {

			chk = chk = crcStep(chk, toUnsigned(packet[j]));

		}

		if (chk == toUnsigned(packet[74])) {

			return true;

		} else {

			return false;

		}

	}

	/**
	 * Creates the connection only once; if construction throws, the field stays null and the error
	 * is only logged.
	 */
	public synchronized void initConnection(BluetoothAdapter btAdapter) {

		if (connection == null) {

			try {

				connection = new BluetoothConnection(btAdapter, handler);

			} catch (Exception e) {

				Log.e("HRManager", "init failed", e);

			}

		}

	}

	public void stop(Context context) {

		try {

			if (connection != null) {

				connection.stop(context);

			}

		} catch (Exception e) {

			Log.e("HRManager", "stop failed", e);

		}

		Log.e("HRManager", "stop method called on HRManager");

	}

	public void connectDevice(DeviceInfo deviceInfo, boolean secure) {

		// The stored type can be replaced by connectAddress when the device name matches a known
		// prefix.
		deviceType = deviceInfo.getType();

		connectAddress(deviceInfo.getAddress(), secure);

	}

	public void connectAddress(String address, boolean secure) {

		boolean isOnePacketMode = false;

		// The adapter field must be non-null here, so this path needs Bluetooth hardware.
		BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);

		String deviceName = device.getName();

		// a device without a known name is treated as an HXM, as in findBondedDevice
		if (deviceName == null || deviceName.startsWith("HXM")) {

			// A null name is treated as type 0, as in findBondedDevice.
			deviceType = 0;

		} else if (deviceName.startsWith("Polar")) {

			deviceType = 2;

			// Type 2 is the only kind connected with isOnePacketMode set.
			isOnePacketMode = true;

		} else if (deviceName.startsWith("BH Z")) {

			deviceType = 1;

			initSent = false;

		} else if (deviceName.startsWith("BH BHT")) {

			deviceType = 1;

			initSent = false;
			 
			isBioHarness = true;
			Log.i("HRManager", "BioHarness 3");
		}

		try {

			// If initConnection has not created the connection, the resulting exception is caught
			// and logged like any connect failure.
			connection.connect(device, isOnePacketMode, secure);

		} catch (Exception e) {

			Log.e("HRManager", "connect failed", e);

		}

	}


	public void parseMessage20(byte[] data) {

		// Byte 2 must be 0x35 (53) for the packet to be used; a failed checksum is reported before
		// this value is looked at.
		int messageNum = (int) (data[2] & 0xFF);

		int etx = (int) (data[57] & 0xFF);

		boolean isValid = isValidChecksum56(data);

		if (isValid == false) {

			Log.i("HRManager", "Msg 20 - bad checksum");

		} else if (messageNum == 0x35 && (etx == 6 || etx == 3)) {

			// Heart rate is bytes 12-13. Zero or a negative value leaves all four fields
			// unchanged, but lastUpdateTime is still refreshed.
			int splicedHeartRate = readShort(data, 12);

			if (splicedHeartRate > 0) {

				heartRate = splicedHeartRate;

				// Stored in tenths: a raw 150 becomes 15.0.
				breathingRate = ((double) readShort(data, 14)) / 10;

				activityLevel = ((double) readShort(data, 16)) / 10;

				batteryLevel = (int) data[54] & 0xFF;

			}

			Log.i("HRManager", "hr " + heartRate + " br " + breathingRate + " st " + activityLevel);

			lastUpdateTime = SystemClock.elapsedRealtime();

		} else {

			Log.i("HRManager", "Message 20 " + messageNum + " etx " + etx);

		}

	}

	public void handleData(byte[] data, int len) {

		// The parsers index fixed offsets up to 58 or 75, so a shorter buffer throws, and
		// ManagerHandler catches it.
		int firstByte = (int) (data[0] & 0xFF); 

		if (deviceType == 0) {

			if (firstByte == 0x26) {

				parseMessage55(data);

			}

		} else if (deviceType == 1) {

			// For type 1, byte 1 is the message id: 0x20 and 0x2B carry data, while 0x14 and 0x90
			// are replies to commands whose byte 4 is 6 when accepted.
			if ((int) (data[1] & 0xFF) == 0x20) {

				parseMessage20(data);

			} else if ((int) (data[1] & 0xFF) == 0x2b) {

				parseMessage2B(data);

			} else if ((int) (data[1] & 0xFF) == 0x14) {

				if ((int) (data[4] & 0xff) == 6) {

					Log.i("HRManager", "14 Packet ACCEPTED");

				} else {

					Log.i("HRManager", "14 Packet REJECTED");

				}

			} else if (data[1] == (byte) 0x90) {

				if ((int) (data[4] & 0xff) == 6) {

					Log.i("HRManager", "90 Packet ACCEPTED");

				} else {

					Log.i("HRManager", "90 Packet REJECTED");

				}

			} else {

				Log.i("HRManager", "UNKNOWN PACKET " + (int) (data[1] & 0xFF));

			}

			// With the counter starting at 0, the keep-alive goes out on the 4th packet and every
			// 3rd packet after that.
			if (packetCounter > 2) {

				packetCounter = 0;

				connection.write(keepAlivePacket);

			}

			packetCounter++;

			// Only the first packet after connectAddress sends a start command, and a different
			// packet is sent when the 'BH BHT' name prefix was matched.
			if (initSent == false) {

				initSent = true;

				if (isBioHarness == true) {

					connection.write(bioHarnessPacket);

					logPacket("TX", bioHarnessPacket, bioHarnessPacket.length);

				} else {

				connection.write(startPacket);

				logPacket("TX", startPacket, startPacket.length);

				}

			}

		} else if (deviceType == 2) {

			parsePolarPackets(data, len);

		}

	}


	public void parseMessage2B(byte[] data) {

		// Byte 2 must be 0x47 (71), and the end byte at 75 must be 6 or 3.
		int messageNum = (int) (data[2] & 0xFF);

		int etx = (int) (data[75] & 0xFF);

		boolean isValid = isValidChecksum74(data);

		if (isValid == false) {

			Log.i("HRManager", "Msg 2B - bad checksum");

		} else if (messageNum == 0x47 && (etx == 6 || etx == 3)) {

			int splicedHeartRate = readShort(data, 13); //13-14

			if (splicedHeartRate > 0) {

				heartRate = splicedHeartRate;
				
				breathingRate = ((double) readShort(data, 15)) / 10; //15-16

				// Activity comes from bytes 64-65 here, unlike message 0x20, and is divided by 10
				// as well.
				activityLevel = ((double) readShort(data, 64)) / 10;  //64-65 
						
				batteryLevel = (int)data[27] & 0xFF;   //27
				


			}

			Log.i("HRManager", "hr " + heartRate + " br " + breathingRate + " st " + activityLevel);

			lastUpdateTime = SystemClock.elapsedRealtime();

		} else {

			Log.i("HRManager", "Message 2B " + messageNum + " etx " + etx);

		}

	}

	public void parsePolarPackets(byte[] buf, int sbuf) {

		// Stopping at i + 5 < sbuf keeps buf[i + 5] inside the received length.
		for (int i = 0; i + 5 < sbuf; i++) {

			// A frame starts with 0xFE, and byte 1 must equal the bitwise complement of byte 2;
			// for example, 0x0F followed by 0xF0 passes.
			if (buf[i] == (byte) 0xFE && buf[i + 1] == ~buf[i + 2]) {

				short deviation = (short)(buf[i + 5] & 0xFF);

				// Only values from 31 to 208 count as readings.
				if (deviation > 30 && deviation < 209) {

					// ignore sudden jumps of 30 or more above the previous reading
					if ((deviation < previousHeartRate + 30) || previousHeartRate == 0) {

						heartRate = deviation;

					}

					previousHeartRate = deviation;

				}


				// Bits 5-6 hold the battery level: 0x60 maps to 100, 0x40 to 75, 0x20 to 25, and 0
				// to 0.
				short batteryByte = (short)(buf[i + 4] & 0x60);

				if (batteryByte == 96) {

					batteryLevel = 100;

				} else if (batteryByte == 64) {

					batteryLevel = 75;

				} else if (batteryByte == 32) {

					batteryLevel = 25;

				} else {

					batteryLevel = 0;

				}

				lastUpdateTime = SystemClock.elapsedRealtime();

				Log.i("HRManager", "Polar heart rate " + heartRate + " bat "  + batteryByte );


			}

		}

	}

	synchronized public void parseMessage55(byte[] data) {

		String msg = (data[0] & 0xFF) + "";

		int messageNum = (int) (data[1] & 0xFF);

		int len = data.length;

		// Requires at least 59 bytes: the checksum sits at byte 57 and the end byte at 58.
		int etx = (int) (data[58] & 0xFF);

		byte checksum = data[57];

		boolean isValid = isValidChecksum57(data);

		if (isValid == false) {

			Log.i("HRManager", "bad checksum " + (checksum & 0xFF));

		} else if (messageNum == 0x37 && etx == 3) {

			int newBatteryLevel = (int) (data[10] & 0xFF);

			batteryLevel = newBatteryLevel;

			byte heartrate = (byte) data[11];

			int newHeartRate =  heartrate & 0xFF;

			// Out-of-range readings keep the previous heart rate, but the battery level is still
			// updated.
			if (newHeartRate > 30 && newHeartRate < 209) {

				heartRate = newHeartRate;

			}

			long now = SystemClock.elapsedRealtime();

			int newStrides = (int) (data[53] & 0xFF);

			int delta = 0;

			// The byte 53 counter can wrap, and the delta is then computed as 127 - last + new;
			// for example, last 125 and new 2 give 4.
			if (newStrides < lastStrideCount) {

				delta =  127 - lastStrideCount + newStrides;

			} else {

				delta = newStrides - lastStrideCount;

			}

			lastStrideCount = newStrides;

			totalStrides += delta;

			// Cadence is computed once at least 3 readings are stored, from the oldest one: 30
			// strides in 20 s gives 30 / 20 × 60 = 90 per minute.
			if (strideReadings.size() > 2) {

				StrideReading strideReading = (StrideReading) strideReadings.elementAt(0);

				Log.i("HRManager", "current strides " + newStrides + " stride readings " + strideReadings.size() + " total strides " + totalStrides + " earlier strides " + strideReading.totalStrides);

				double timeDiffSeconds = (float) (now - strideReading.timestamp) / 1000.0;

				int strideDiff = totalStrides - strideReading.totalStrides;

				cadence = (int)(strideDiff / timeDiffSeconds * 60.0);

			}

			// Removing before adding keeps the list at no more than 21 readings, so cadence spans
			// about the last 21 packets.
			if (strideReadings.size() > 20) {

				strideReadings.remove(0);

			}

			StrideReading newReading = new StrideReading();

			newReading.totalStrides = totalStrides;

			newReading.timestamp = now;

			strideReadings.add(newReading);
			// speed is 51-52
			double newspeed = ((double) readShort(data, 51))/256.0D;
			Log.i("HRManager", "new speed " + Speed.metersPerSecondToKph(newspeed));
			
			// Values above 5.0 are capped before averaging.
			if (newspeed > 5.0D) {
				newspeed = 5.0D;
			}
			speedSample1 = speedSample2;
			speedSample2 = speedSample3;
			speedSample3 = speedSample4;
			speedSample4 = speedSample5;
			speedSample5 = newspeed;

			// A plain mean of the last five samples; the samples start at 0, so the average builds
			// up over the first five packets.
			averageSpeed = (speedSample1 + speedSample2 + speedSample3 + speedSample4 + speedSample5)/5;

			lastUpdateTime = now;

		}

	}

	/**
	 * Five-slot shift register for speed: sample 1 is the oldest, and each packet drops it and
	 * appends the newest as sample 5.
	 */
	double speedSample1;

	double speedSample2;

	double speedSample3;

	double speedSample4;

	double speedSample5;

}
