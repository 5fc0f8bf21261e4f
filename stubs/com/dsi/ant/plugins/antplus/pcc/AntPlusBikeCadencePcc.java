/*
 * Stand-in for the ANT+ plug-in library (a radio device that can't be had here): the handle of a
 * bike cadence sensor, alone or the cadence half of a combined speed-and-cadence sensor. See
 * AntPluginPcc for how sensors come in range and answer requests; feedCadence hands a reading to the
 * sensors' subscribed receivers.
 */
package com.dsi.ant.plugins.antplus.pcc;

import android.content.Context;

import com.dsi.ant.plugins.antplus.pcc.defines.DeviceType;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;
import com.dsi.ant.plugins.antplus.pccbase.AntPlusBikeSpdCadCommonPcc;
import com.dsi.ant.plugins.antplus.pccbase.AsyncScanController;
import com.dsi.ant.plugins.antplus.pccbase.AsyncScanController.AsyncScanResultDeviceInfo;
import com.dsi.ant.plugins.antplus.pccbase.AsyncScanController.IAsyncScanResultReceiver;
import com.dsi.ant.plugins.antplus.pccbase.MultiDeviceSearch.MultiDeviceSearchResult;

import java.math.BigDecimal;
import java.util.EnumSet;

/**
 * Each handle keeps one cadence receiver, and each subscribe replaces it. feedCadence passes a
 * reading to every handle of that device number that has a receiver, stamped with estTimestamp and
 * noFlags. requestAccess and requestAsyncScanController ignore the context and the proximity
 * threshold, which the plug-in library uses to bind its service and to limit the search by
 * proximity.
 */
public class AntPlusBikeCadencePcc extends AntPlusBikeSpdCadCommonPcc {

	DecimalDataListener calculatedCadenceReceiver;

	AntPlusBikeCadencePcc(MultiDeviceSearchResult sensor, IDeviceStateChangeReceiver stateReceiver) {
		super(sensor, stateReceiver);
	}

	/** A combined request reaches a speed-and-cadence sensor, the other a cadence-only one. */
	public static void requestAccess(Context context, int antDeviceNumber, int searchProximityThreshold,
			boolean isSpdCadCombinedSensor, IPluginAccessResultReceiver resultReceiver,
			IDeviceStateChangeReceiver stateReceiver) {
		MultiDeviceSearchResult sensor = findSensor(EnumSet.of(isSpdCadCombinedSensor ? DeviceType.BIKE_SPDCAD : DeviceType.BIKE_CADENCE), antDeviceNumber);
		answer(sensor == null ? null : new AntPlusBikeCadencePcc(sensor, stateReceiver), resultReceiver);
	}

	/** Scans for cadence and combined sensors. */
	public static AsyncScanController requestAsyncScanController(Context context, int searchProximityThreshold,
			final IBikeSpdCadAsyncScanResultReceiver resultReceiver) {
		return new AsyncScanController(EnumSet.of(DeviceType.BIKE_CADENCE, DeviceType.BIKE_SPDCAD), new IAsyncScanResultReceiver() {
			public void onSearchStopped(RequestAccessResult reasonStopped) {
				resultReceiver.onSearchStopped(reasonStopped);
			}

			public void onSearchResult(AsyncScanResultDeviceInfo deviceFound) {
				resultReceiver.onSearchResult(new BikeSpdCadAsyncScanResultDeviceInfo(deviceFound));
			}
		});
	}

	/** Receives the crank cadence, in revolutions per minute. */
	public void subscribeCalculatedCadenceEvent(DecimalDataListener receiver) {
		calculatedCadenceReceiver = receiver;
	}

	/** A cadence sensor in range sends its cadence, in revolutions per minute (stand-in only). */
	public static void feedCadence(int antDeviceNumber, BigDecimal cadence) {
		long now = estTimestamp();
		for (AntPlusBikeCadencePcc pcc : handlesOf(AntPlusBikeCadencePcc.class, antDeviceNumber)) {
			if (pcc.calculatedCadenceReceiver != null) {
				pcc.calculatedCadenceReceiver.onDecimalData(now, noFlags(), cadence);
			}
		}
	}
}
