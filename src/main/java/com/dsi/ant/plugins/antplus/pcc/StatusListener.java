package com.dsi.ant.plugins.antplus.pcc;

import java.util.EnumSet;

/**
 * Receives a single status value as a plain int, alongside the sending device's flags.
 */
public interface StatusListener {
    /**
     * Event Raised when the connected device sends a status value.
     * 
     * @param estTimestamp
     *            The Estimated Timestamp of when the event occurred.
     * @param eventFlags
     *            Provides information on flags set by the sending device.
     * @param status
     *            The status value.
     */
    public void onStatus(long estTimestamp, EnumSet eventFlags, int status);
}
