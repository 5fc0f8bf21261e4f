package com.dsi.ant.plugins.antplus.pcc;

import java.util.EnumSet;

/**
 * Same shape as TimeListener, with an extra long for accumulated seconds added after the
 * elapsed-time fields.
 */
public interface TimeAccumulatedListener {
    /**
     * Received elapsed time and accumulated time information from sensors.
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
     * 
     * @param accumulatedSeconds Stores the accumulated time in seconds.
     */
    public void onTimeAccumulated(long estTimestamp, EnumSet reserved, long eventCount, int elapsedSeconds, int elapsedFractionalSeconds, long accumulatedSeconds);
}
