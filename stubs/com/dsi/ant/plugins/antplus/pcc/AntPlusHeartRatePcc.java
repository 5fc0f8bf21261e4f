/*
 * Stand-in for the ANT+ plug-in library (a radio device that can't be had here): the handle of a
 * heart-rate strap. See AntPluginPcc for how sensors come in range and answer requests;
 * feedHeartRate hands a reading to the straps' subscribed receivers.
 */
package com.dsi.ant.plugins.antplus.pcc;

import android.content.Context;

import com.dsi.ant.plugins.antplus.pcc.defines.DeviceType;
import com.dsi.ant.plugins.antplus.pccbase.AntPlusLegacyCommonPcc;
import com.dsi.ant.plugins.antplus.pccbase.AsyncScanController;
import com.dsi.ant.plugins.antplus.pccbase.AsyncScanController.IAsyncScanResultReceiver;
import com.dsi.ant.plugins.antplus.pccbase.MultiDeviceSearch.MultiDeviceSearchResult;

import java.math.BigDecimal;
import java.util.EnumSet;

public class AntPlusHeartRatePcc extends AntPlusLegacyCommonPcc {

	public enum DataState {
		LIVE_DATA
	}

	public interface IHeartRateDataReceiver {
		void onNewHeartRateData(long estTimestamp, EnumSet eventFlags, int computedHeartRate, long heartBeatCount, BigDecimal heartBeatEventTime, DataState dataState);
	}

	IHeartRateDataReceiver heartRateDataReceiver;
	IntDecimalListener page4AddtDataReceiver;
	long heartBeatCount = 0;

	AntPlusHeartRatePcc(MultiDeviceSearchResult sensor, IDeviceStateChangeReceiver stateReceiver) {
		super(sensor, stateReceiver);
	}

	public static void requestAccess(Context context, int antDeviceNumber, int searchProximityThreshold,
			IPluginAccessResultReceiver resultReceiver, IDeviceStateChangeReceiver stateReceiver) {
		MultiDeviceSearchResult sensor = findSensor(EnumSet.of(DeviceType.HEARTRATE), antDeviceNumber);
		answer(sensor == null ? null : new AntPlusHeartRatePcc(sensor, stateReceiver), resultReceiver);
	}

	public static AsyncScanController requestAsyncScanController(Context context, int searchProximityThreshold,
			IAsyncScanResultReceiver resultReceiver) {
		return new AsyncScanController(EnumSet.of(DeviceType.HEARTRATE), resultReceiver);
	}

	public void subscribeHeartRateDataEvent(IHeartRateDataReceiver receiver) {
		heartRateDataReceiver = receiver;
	}

	public void subscribePage4AddtDataEvent(IntDecimalListener receiver) {
		page4AddtDataReceiver = receiver;
	}

	/** A strap in range sends a heart rate, in beats per minute (stand-in only). */
	public static void feedHeartRate(int antDeviceNumber, int computedHeartRate) {
		long now = estTimestamp();
		for (AntPlusHeartRatePcc pcc : handlesOf(AntPlusHeartRatePcc.class, antDeviceNumber)) {
			// Adds one beat per fed reading whatever the rate, while a real strap's heartBeatCount
			// counts the beats it detected.
			pcc.heartBeatCount++;
			if (pcc.heartRateDataReceiver != null) {
				// The event time here is now in seconds, not the time of the last detected beat
				// that a real strap reports.
				pcc.heartRateDataReceiver.onNewHeartRateData(now, noFlags(), computedHeartRate, pcc.heartBeatCount,
						BigDecimal.valueOf(now, 3), DataState.LIVE_DATA);
			}
		}
	}
}
