package com.dsi.ant.plugins.antplus.pcc;

import java.util.EnumSet;

/**
 * Both sets are raw EnumSet types, so this signature does not fix the element type of dataSet.
 */
public interface EnumSetListener {
    /**
     * Event Raised when a sensor returns an Enum set.
     * 
     * @param estTimestamp
     *            The Estimated Timestamp of when the event occurred.
     * @param reserved
     *            Provides information on flags set by the sending device.
     * @param dataSet
     *            Enum set value
     */
    public void onEnumSet(long estTimestamp, EnumSet reserved, EnumSet dataSet);
}
