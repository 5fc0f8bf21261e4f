package com.dsi.ant.plugins.antplus.pcc;

import java.util.EnumSet;

/**
 * Interface for receiving an event count and an associated value from
 * devices.
 */
public interface IntPairDataListener {
    /**
     * Event count and it's associated value from a device.
     * 
     * @param estTimestamp
     *            The Estimated Timestamp of when the event occurred.
     * @param reserved
     *            Provides information on flags set by the sending device.
     * @param eventCount
     *            The event count.
     * @param value
     *            The associated value.
     */
    public void onIntPairData(long estTimestamp, EnumSet reserved, int eventCount, int value);
}
