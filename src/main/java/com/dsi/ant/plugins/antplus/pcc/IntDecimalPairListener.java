package com.dsi.ant.plugins.antplus.pcc;

import java.math.BigDecimal;
import java.util.EnumSet;

/**
 * Interface for receiving an event count and two decimal values from devices.
 */
public interface IntDecimalPairListener {
    /**
     * Event count, and its associated couple from a device.
     * 
     * @param estTimestamp
     *            The Estimated Timestamp of when the event occurred.
     * @param reserved
     *            Provides information on flags set by the sending device.
     * @param eventCount
     *            The event count.
     * @param dataValue1
     *            A first data value of the sensor.
     * @param dataValue2
     *            A second data value of the sensor.
     */
    public void onIntDecimalPair(long estTimestamp, EnumSet reserved, int eventCount, BigDecimal dataValue1,
        BigDecimal dataValue2);
}
