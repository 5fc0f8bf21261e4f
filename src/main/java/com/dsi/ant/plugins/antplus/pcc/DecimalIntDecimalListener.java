package com.dsi.ant.plugins.antplus.pcc;

import java.math.BigDecimal;
import java.util.EnumSet;

/**
 * Interface for receiving a value, an event count, and then another value
 * from devices.
 */
public interface DecimalIntDecimalListener {
    /**
     * Value, event count and value data from a device.
     * 
     * @param estTimestamp
     *            The Estimated Timestamp of when the event occurred.
     * @param reserved
     *            Provides information on flags set by the sending device.
     * @param dataValue1
     *            A first data value of the sensor.
     * @param eventCount
     *            The event count of the sensor.
     * @param dataValue2
     *            A second data value of the sensor.
     */
    public void onDecimalIntDecimal(long estTimestamp, EnumSet reserved, BigDecimal dataValue1,
        int eventCount, BigDecimal dataValue2);
}
