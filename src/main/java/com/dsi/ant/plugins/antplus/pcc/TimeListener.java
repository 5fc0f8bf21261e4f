package com.dsi.ant.plugins.antplus.pcc;

import java.util.EnumSet;

/**
 * Receives elapsed time split into whole seconds and a separate fractional part, both ints,
 * together with the event count.
 */
public interface TimeListener {
    /**
     * Received elapsed time information from sensors.
     * 
     * @param estTimestamp The Estimated Timestamp of when the event occurred.
     * 
     * @param reserved Provides information on flags set by the sending device.
     * 
     * @param eventCount Store the event count of the sensor.
     * 
     * @param elapsedSeconds Stores the elapsed time in seconds
     * 
     * @param elapsedFractionalSeconds Stores the fractional part of the elapsed time.
     */
    public void onTime(long estTimestamp, EnumSet reserved, long eventCount, int elapsedSeconds, int elapsedFractionalSeconds);
}
