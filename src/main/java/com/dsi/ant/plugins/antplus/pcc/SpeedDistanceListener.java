package com.dsi.ant.plugins.antplus.pcc;

import java.math.BigDecimal;
import java.util.EnumSet;

/**
 * Receives speed and distance as BigDecimal values and a long event count, in that order.
 */
public interface SpeedDistanceListener {
    /**
     * Received speed and distance data from sensors.
     * 
     * @param estTimestamp The Estimated Timestamp of when the event occurred.
     * 
     * @param reserved Provides information on flags set by the sending device.
     * 
     * @param speed Stores the measured speed of moving device
     * 
     * @param distance Stores the measured distance travelled by moving device.
     * 
     * @param eventCount Stores the event count of the sensor
     */
    public void onSpeedDistance(long estTimestamp, EnumSet reserved, BigDecimal speed, BigDecimal distance, long eventCount);
}
