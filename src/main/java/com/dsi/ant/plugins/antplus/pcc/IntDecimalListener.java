package com.dsi.ant.plugins.antplus.pcc;

import java.math.BigDecimal;
import java.util.EnumSet;

/**
 * Interface for receiving an integer and a decimal value from devices.
 */
public interface IntDecimalListener {
	/**
	 * Integer and decimal value data from a device.
	 * 
	 * @param estTimestamp
	 *            The Estimated Timestamp of when the event occurred.
	 * @param reserved
	 *            Provides information on flags set by the sending device.
	 * @param accEventTime
	 *            The integer value reported by the sensor.
	 * @param dataValue
	 *            The primary data value of the sensor.
	 */
	public void onIntDecimal(long estTimestamp, EnumSet reserved,
			int accEventTime, BigDecimal dataValue);
}
