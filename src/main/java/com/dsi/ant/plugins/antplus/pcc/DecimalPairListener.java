package com.dsi.ant.plugins.antplus.pcc;

import java.math.BigDecimal;
import java.util.EnumSet;

/**
 * Interface for receiving two decimal values from devices.
 */
public interface DecimalPairListener {
    /**
     * Tuple pairing primary and secondary value data from a device.
     * 
     * @param estTimestamp
     *            The Estimated Timestamp of when the event occurred.
     * @param reserved
     *            Provides information on flags set by the sending device.
     * @param dataValue1
     *            The first data value of the sensor.
     * @param dataValue2
     *            The second data value of the sensor.
     */
    public void onDecimalPair(long estTimestamp, EnumSet reserved, BigDecimal dataValue1,
        BigDecimal dataValue2);
}
