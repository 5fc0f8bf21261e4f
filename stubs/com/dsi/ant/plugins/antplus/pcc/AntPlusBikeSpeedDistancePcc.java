/*
 * Stand-in for the ANT+ plug-in library (a radio device that can't be had here): the handle of a
 * bike speed sensor, alone or combined with cadence. See AntPluginPcc for how sensors come in range
 * and answer requests; feedWheelRevolutions hands a reading to the sensors' subscribed receivers.
 */
package com.dsi.ant.plugins.antplus.pcc;

import android.content.Context;

import com.dsi.ant.plugins.antplus.pcc.defines.DeviceType;
import com.dsi.ant.plugins.antplus.pccbase.AntPlusBikeSpdCadCommonPcc;
import com.dsi.ant.plugins.antplus.pccbase.MultiDeviceSearch.MultiDeviceSearchResult;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.EnumSet;

/**
 * Each handle keeps its last event time and revolution count, so feedWheelRevolutions gives a
 * speed only from a handle's second reading with a later event time. For example, 10 more
 * revolutions over 2 s is 5 per second before scaling. The raw and distance receivers get every
 * reading, with the distance given as the total revolution count. The context and the proximity
 * threshold go unused.
 */
public class AntPlusBikeSpeedDistancePcc extends AntPlusBikeSpdCadCommonPcc {

	ScaledValueDispatcher calculatedSpeedReceiver;
	CalibratedValueDispatcher calculatedAccumulatedDistanceReceiver;
	DecimalCounterReceiver rawSpeedAndDistanceReceiver;
	BigDecimal lastEventTime = null;
	long lastRevolutions;

	AntPlusBikeSpeedDistancePcc(MultiDeviceSearchResult sensor, IDeviceStateChangeReceiver stateReceiver) {
		super(sensor, stateReceiver);
	}

	/** A combined request reaches a speed-and-cadence sensor, the other a speed-only one. */
	public static void requestAccess(Context context, int antDeviceNumber, int searchProximityThreshold,
			boolean isSpdCadCombinedSensor, IPluginAccessResultReceiver resultReceiver,
			IDeviceStateChangeReceiver stateReceiver) {
		MultiDeviceSearchResult sensor = findSensor(EnumSet.of(isSpdCadCombinedSensor ? DeviceType.BIKE_SPDCAD : DeviceType.BIKE_SPD), antDeviceNumber);
		answer(sensor == null ? null : new AntPlusBikeSpeedDistancePcc(sensor, stateReceiver), resultReceiver);
	}

	/** Receives the speed as wheel revolutions per second, scaled by the receiver's wheel circumference. */
	public void subscribeCalculatedSpeedEvent(ScaledValueDispatcher receiver) {
		calculatedSpeedReceiver = receiver;
	}

	/** Receives the wheel revolutions counted, scaled by the receiver's wheel circumference. */
	public void subscribeCalculatedAccumulatedDistanceEvent(CalibratedValueDispatcher receiver) {
		calculatedAccumulatedDistanceReceiver = receiver;
	}

	/** Receives the time of the last wheel event (s) and the revolution count. */
	public void subscribeRawSpeedAndDistanceDataEvent(DecimalCounterReceiver receiver) {
		rawSpeedAndDistanceReceiver = receiver;
	}

	/**
	 * A speed sensor in range sends its wheel revolution count and the time of the last revolution,
	 * in seconds (stand-in only). The speed comes from the change since the sensor's previous
	 * reading.
	 */
	public static void feedWheelRevolutions(int antDeviceNumber, BigDecimal eventTime, long cumulativeRevolutions) {
		long now = estTimestamp();
		for (AntPlusBikeSpeedDistancePcc pcc : handlesOf(AntPlusBikeSpeedDistancePcc.class, antDeviceNumber)) {
			if (pcc.rawSpeedAndDistanceReceiver != null) {
				pcc.rawSpeedAndDistanceReceiver.onDecimalCounterData(now, noFlags(), eventTime, cumulativeRevolutions);
			}
			if (pcc.calculatedAccumulatedDistanceReceiver != null) {
				pcc.calculatedAccumulatedDistanceReceiver.scaleAndDispatch(now, noFlags(), BigDecimal.valueOf(cumulativeRevolutions));
			}
			if (pcc.calculatedSpeedReceiver != null && pcc.lastEventTime != null && eventTime.compareTo(pcc.lastEventTime) > 0) {
				BigDecimal revolutionsPerSecond = BigDecimal.valueOf(cumulativeRevolutions - pcc.lastRevolutions)
						.divide(eventTime.subtract(pcc.lastEventTime), 10, RoundingMode.HALF_UP);
				pcc.calculatedSpeedReceiver.scaleAndDispatch(now, noFlags(), revolutionsPerSecond);
			}
			pcc.lastEventTime = eventTime;
			pcc.lastRevolutions = cumulativeRevolutions;
		}
	}
}
