package com.dsi.ant.plugins.antplus.pcc;

import java.util.EnumSet;

/**
 * Receives an event count with distance and power; the count is a long, while distance and power
 * are plain ints.
 */
public interface EventCountListener {
    /**
     * Interface for receiving event count data from the connected device.
     * 
     * @param estTimestamp
     *            The Estimated Timestamp of when the event occurred.
     * @param reserved
     *            Provides information on flags set by the sending device.
     * @param eventCount
     *            The event count of the sensor.
     * @param distance
     *            The distance data
     * @param power
     *            The power data
     */
    public void onEventCount(long estTimestamp, EnumSet reserved, long eventCount, int distance, int power);
}
