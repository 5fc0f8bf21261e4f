package com.dsi.ant.plugins.antplus.pcc;

import java.math.BigDecimal;
import java.util.EnumSet;

/**
 * Receives sensor info: powerParam carries either power or speed, as noted below, alongside a
 * SensorInfo object.
 */
public interface SensorInfoListener {
    /**
     * Event raised by sensors
     * 
     * @param estTimestamp
     *            The Estimated Timestamp of when the event occurred.
     * @param reserved
     *            Provides information on flags set by the sending device.
     * @param powerParam
     *            The power or speed parameter reported by the sensor.
     * @param sensorInfo
     *            The sensor information.
     */
    public void onSensorInfo(long estTimestamp, EnumSet reserved, BigDecimal powerParam,
        SensorInfo sensorInfo);
}
