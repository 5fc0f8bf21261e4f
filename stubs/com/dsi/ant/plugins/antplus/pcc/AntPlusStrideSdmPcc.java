/*
 * Stand-in for the ANT+ plug-in library (a radio device that can't be had here): the handle of a
 * footpod (stride-based speed and distance monitor). See AntPluginPcc for how sensors come in range
 * and answer requests; feedStride hands a reading to the footpods' subscribed receivers.
 */
package com.dsi.ant.plugins.antplus.pcc;

import android.content.Context;

import com.dsi.ant.plugins.antplus.pcc.defines.BatteryStatus;
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceType;
import com.dsi.ant.plugins.antplus.pccbase.AntPlusCommonPcc;
import com.dsi.ant.plugins.antplus.pccbase.AsyncScanController;
import com.dsi.ant.plugins.antplus.pccbase.AsyncScanController.IAsyncScanResultReceiver;
import com.dsi.ant.plugins.antplus.pccbase.MultiDeviceSearch.MultiDeviceSearchResult;

import java.math.BigDecimal;
import java.util.EnumSet;

public class AntPlusStrideSdmPcc extends AntPlusCommonPcc {

	/** Parameter types of the sensor status, which no footpod here sends. */
	public enum SensorHealth {
	}

	public enum SensorLocation {
	}

	public enum SensorUseState {
	}

	public interface ICalorieDataReceiver {
		void onNewCalorieData(long estTimestamp, EnumSet eventFlags, long cumulativeCalories);
	}

	public interface IStrideCountReceiver {
		void onNewStrideCount(long estTimestamp, EnumSet eventFlags, long cumulativeStrides);
	}

	public interface ISensorStatusReceiver {
		void onNewSensorStatus(long estTimestamp, EnumSet eventFlags, SensorLocation sensorLocation,
				BatteryStatus batteryStatus, SensorHealth sensorHealth, SensorUseState useState);
	}

	DecimalDataListener instantaneousSpeedReceiver;
	DecimalDataListener instantaneousCadenceReceiver;
	DecimalDataListener distanceReceiver;
	DecimalDataListener computationTimestampReceiver;
	DecimalDataListener dataLatencyReceiver;
	IStrideCountReceiver strideCountReceiver;
	ICalorieDataReceiver calorieDataReceiver;
	ISensorStatusReceiver sensorStatusReceiver;

	AntPlusStrideSdmPcc(MultiDeviceSearchResult sensor, IDeviceStateChangeReceiver stateReceiver) {
		super(sensor, stateReceiver);
	}

	/**
	 * The context and searchProximityThreshold are ignored, and nothing is returned; the plug-in
	 * library uses the threshold to limit the search to close sensors and returns a
	 * PccReleaseHandle.
	 */
	public static void requestAccess(Context context, int antDeviceNumber, int searchProximityThreshold,
			IPluginAccessResultReceiver resultReceiver, IDeviceStateChangeReceiver stateReceiver) {
		MultiDeviceSearchResult sensor = findSensor(EnumSet.of(DeviceType.STRIDE_SDM), antDeviceNumber);
		answer(sensor == null ? null : new AntPlusStrideSdmPcc(sensor, stateReceiver), resultReceiver);
	}

	public static AsyncScanController requestAsyncScanController(Context context, int searchProximityThreshold,
			IAsyncScanResultReceiver resultReceiver) {
		return new AsyncScanController(EnumSet.of(DeviceType.STRIDE_SDM), resultReceiver);
	}

	public void subscribeInstantaneousSpeedEvent(DecimalDataListener receiver) {
		instantaneousSpeedReceiver = receiver;
	}

	public void subscribeInstantaneousCadenceEvent(DecimalDataListener receiver) {
		instantaneousCadenceReceiver = receiver;
	}

	public void subscribeDistanceEvent(DecimalDataListener receiver) {
		distanceReceiver = receiver;
	}

	public void subscribeComputationTimestampEvent(DecimalDataListener receiver) {
		computationTimestampReceiver = receiver;
	}

	public void subscribeDataLatencyEvent(DecimalDataListener receiver) {
		dataLatencyReceiver = receiver;
	}

	public void subscribeStrideCountEvent(IStrideCountReceiver receiver) {
		strideCountReceiver = receiver;
	}

	public void subscribeCalorieDataEvent(ICalorieDataReceiver receiver) {
		calorieDataReceiver = receiver;
	}

	public void subscribeSensorStatusEvent(ISensorStatusReceiver receiver) {
		sensorStatusReceiver = receiver;
	}

	/**
	 * A footpod in range sends its speed (m/s), cadence (strides per minute) and distance since it
	 * was switched on (m) (stand-in only).
	 */
	public static void feedStride(int antDeviceNumber, BigDecimal speed, BigDecimal cadence, BigDecimal distance) {
		// Only speed, cadence and distance are handed on; the stride count, calorie, computation
		// timestamp, latency and sensor status receivers are kept but never called here, unlike
		// the plug-in, which reports these when the footpod sends them.
		long now = estTimestamp();
		for (AntPlusStrideSdmPcc pcc : handlesOf(AntPlusStrideSdmPcc.class, antDeviceNumber)) {
			if (pcc.instantaneousSpeedReceiver != null) {
				pcc.instantaneousSpeedReceiver.onDecimalData(now, noFlags(), speed);
			}
			if (pcc.instantaneousCadenceReceiver != null) {
				pcc.instantaneousCadenceReceiver.onDecimalData(now, noFlags(), cadence);
			}
			if (pcc.distanceReceiver != null) {
				pcc.distanceReceiver.onDecimalData(now, noFlags(), distance);
			}
		}
	}
}
