package com.dsi.ant.plugins.antplus.pcc;

import java.util.EnumSet;

/**
 * Receives an event count plus the current and previous event times in milliseconds, both as plain
 * ints.
 */
public interface EventTimeListener {
    /**
     * Received an event time from sensors that report an event and its time.
     * 
     * @param estTimestamp The Estimated Timestamp of when the event occurred.
     * 
     * @param reserved Provides information on flags set by the sending device.
     * 
     * @param eventCount Stores the event count of the sensor.
     * 
     * @param eventMilliSeconds Stores the time of the event in milliseconds
     * 
     * @param previousEventMilliSeconds Stores the time of the previous event in milliseconds
     */
    public void onEventTime(long estTimestamp, EnumSet reserved, long eventCount, int eventMilliSeconds, int previousEventMilliSeconds);
}
