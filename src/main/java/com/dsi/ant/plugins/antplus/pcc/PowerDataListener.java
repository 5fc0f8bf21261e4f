package com.dsi.ant.plugins.antplus.pcc;

import java.math.BigDecimal;
import java.util.EnumSet;

/**
 * Receives power data: accumulated power as a BigDecimal, then event count, power in watts and
 * pedal power as whole numbers.
 */
public interface PowerDataListener {
    /**
     * Event raised when the connected device transmits it's power data
     * information.
     * 
     * @param estTimestamp
     *            The Estimated Timestamp of when the event occurred.
     * @param reserved
     *            Provides information on flags set by the sending device.
     * @param accumulatedPower
     *            The total accumulated power.
     */
    public void onPowerData(long estTimestamp, EnumSet reserved, BigDecimal accumulatedPower, long eventCount, int powerInWatts, int pedalPower);
}
