package com.dsi.ant.plugins.antplus.pcc;

import java.math.BigDecimal;
import java.util.EnumSet;

/**
 * Interface for receiving a decimal value from devices.
 */
public interface DecimalDataListener {
    /**
     * Primary value data from a device.
     * 
     * @param estTimestamp
     *            The Estimated Timestamp of when the event occurred.
     * @param reserved
     *            Provides information on flags set by the sending device.
     * @param dataValue
     *            The primary data value of the sensor.
     */
    public void onDecimalData(long estTimestamp, EnumSet reserved, BigDecimal dataValue);
}
