package com.dsi.ant.plugins.antplus.pcc;

import java.math.BigDecimal;
import java.util.EnumSet;

/**
 * Here distance is a long, while SpeedDistanceListener uses a BigDecimal; speed and calculated
 * cadence are BigDecimal values.
 */
public interface DistanceSpeedListener {
    /**
     * Received distance and speed data from sensors.
     * 
     * @param estTimestamp The Estimated Timestamp of when the event occurred.
     * 
     * @param reserved Provides information on flags set by the sending device.
     * 
     * @param distance Stores the measured distance.
     * 
     * @param eventCount Store the event count of the sensor.
     * 
     * @param speed Stores the measured speed.
     * 
     * @param calculatedCadence Stores the calculated cadence.
     */
    public void onDistanceSpeed(long estTimestamp, EnumSet reserved, long distance, long eventCount, BigDecimal speed, BigDecimal calculatedCadence);
}
