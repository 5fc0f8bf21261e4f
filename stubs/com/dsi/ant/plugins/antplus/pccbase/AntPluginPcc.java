/*
 * Stand-in for the ANT+ plug-in library (com.dsi.ant.plugins.antplus; a radio device that can't be
 * had here): the base of the sensor handles.
 *
 * There is no radio: a run or a test puts sensors in range with addSensor, feeds their readings
 * through the feed methods of the handle classes (AntPlusHeartRatePcc.feedHeartRate, ...), and
 * takes a sensor out of range with removeSensor. An access request is answered later on the main
 * thread through the caller's result receiver: SUCCESS with a new handle when a sensor of the asked
 * type and number (0: any) is in range, OTHER_FAILURE when none is. A handle keeps the receivers
 * subscribed to it and hands each fed reading to them.
 */
package com.dsi.ant.plugins.antplus.pccbase;

import android.os.Handler;
import android.os.Looper;

import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceType;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;
import com.dsi.ant.plugins.antplus.pccbase.MultiDeviceSearch.MultiDeviceSearchResult;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public abstract class AntPluginPcc {

	public interface IPluginAccessResultReceiver {
		void onResultReceived(AntPluginPcc result, RequestAccessResult resultCode, DeviceState initialDeviceState);
	}

	public interface IDeviceStateChangeReceiver {
		void onDeviceStateChange(DeviceState newDeviceState);
	}

	/** Sensors in range: type, device number and display name. */
	static final List<MultiDeviceSearchResult> sensorsInRange = new ArrayList<MultiDeviceSearchResult>();

	/** Handles given out and not released: the ones fed readings reach. */
	static final List<AntPluginPcc> openHandles = new ArrayList<AntPluginPcc>();

	final MultiDeviceSearchResult sensor;
	final IDeviceStateChangeReceiver stateReceiver;

	protected AntPluginPcc(MultiDeviceSearchResult sensor, IDeviceStateChangeReceiver stateReceiver) {
		this.sensor = sensor;
		this.stateReceiver = stateReceiver;
	}

	/** Puts a sensor in range (stand-in only). */
	public static void addSensor(DeviceType type, int antDeviceNumber, String deviceName) {
		sensorsInRange.add(new MultiDeviceSearchResult(type, antDeviceNumber, deviceName));
	}

	/** Takes a sensor out of range (stand-in only): its open handles go DEAD and are released. */
	public static void removeSensor(int antDeviceNumber) {
		for (MultiDeviceSearchResult sensor : new ArrayList<MultiDeviceSearchResult>(sensorsInRange)) {
			if (sensor.getAntDeviceNumber() == antDeviceNumber) {
				sensorsInRange.remove(sensor);
			}
		}
		for (AntPluginPcc pcc : new ArrayList<AntPluginPcc>(openHandles)) {
			if (pcc.getAntDeviceNumber() == antDeviceNumber) {
				openHandles.remove(pcc);
				pcc.stateReceiver.onDeviceStateChange(DeviceState.DEAD);
			}
		}
	}

	/** The first sensor in range of one of the types with the number, any number for 0; or null. */
	protected static MultiDeviceSearchResult findSensor(EnumSet<DeviceType> types, int antDeviceNumber) {
		for (MultiDeviceSearchResult sensor : sensorsInRange) {
			if (types.contains(sensor.getAntDeviceType())
					&& (antDeviceNumber == 0 || sensor.getAntDeviceNumber() == antDeviceNumber)) {
				return sensor;
			}
		}
		return null;
	}

	/** Answers an access request on the main thread: the handle, or OTHER_FAILURE when it is null. */
	protected static void answer(final AntPluginPcc pcc, final IPluginAccessResultReceiver resultReceiver) {
		// No sensor in range gives OTHER_FAILURE here, where the plug-in's search would end with
		// SEARCH_TIMEOUT.
		post(new Runnable() {
			public void run() {
				if (pcc == null) {
					resultReceiver.onResultReceived(null, RequestAccessResult.OTHER_FAILURE, DeviceState.DEAD);
				} else {
					openHandles.add(pcc);
					resultReceiver.onResultReceived(pcc, RequestAccessResult.SUCCESS, DeviceState.TRACKING);
				}
			}
		});
	}

	static void post(Runnable task) {
		new Handler(Looper.getMainLooper()).post(task);
	}

	/** The open handles of a kind for a sensor. */
	protected static <T extends AntPluginPcc> List<T> handlesOf(Class<T> kind, int antDeviceNumber) {
		List<T> handles = new ArrayList<T>();
		for (AntPluginPcc pcc : openHandles) {
			if (kind.isInstance(pcc) && pcc.getAntDeviceNumber() == antDeviceNumber) {
				handles.add(kind.cast(pcc));
			}
		}
		return handles;
	}

	/** The estimated time stamp a fed reading carries: now, in ms. */
	protected static long estTimestamp() {
		return System.currentTimeMillis();
	}

	protected static EnumSet<EventFlag> noFlags() {
		return EnumSet.noneOf(EventFlag.class);
	}

	public String getDeviceName() {
		return sensor.getDeviceDisplayName();
	}

	public int getAntDeviceNumber() {
		return sensor.getAntDeviceNumber();
	}

	/** Closes the channel: no more readings or state changes reach this handle's receivers. */
	public void releaseAccess() {
		openHandles.remove(this);
	}

	/** The plug-in the requests need, for the missing-plug-in message. */
	public static String getMissingDependencyName() {
		return "ANT+ Plugins Service";
	}

	public static String getMissingDependencyPackageName() {
		return "com.dsi.ant.plugins.antplus";
	}
}
