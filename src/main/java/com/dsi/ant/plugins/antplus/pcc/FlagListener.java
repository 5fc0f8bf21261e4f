package com.dsi.ant.plugins.antplus.pcc;

import java.util.EnumSet;

/**
 * Receives a single boolean flag, alongside the sending device's flags set.
 */
public interface FlagListener {
    /**
     * Interface for receiving a basic flag from the connected device.
     * 
     * @param estTimestamp
     *            The Estimated Timestamp of when the event occurred.
     * @param reserved
     *            Provides information on flags set by the sending device.
     * @param flag
     *            The flag value.
     */
    public void onFlag(long estTimestamp, EnumSet reserved, boolean flag);
}
