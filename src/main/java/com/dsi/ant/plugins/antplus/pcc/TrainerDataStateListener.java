package com.dsi.ant.plugins.antplus.pcc;

import java.math.BigDecimal;
import java.util.EnumSet;

/**
 * Receives an int event count, a long travel time, and a power-or-speed BigDecimal. dataState is a
 * TrainerDataState, which is UNRECOGNIZED when the raw value matches no other constant.
 */
public interface TrainerDataStateListener {
    /**
     * Interface for receiving trainer data state info reported by the
     * connected device
     * 
     * @param estTimestamp
     *            The Estimated Timestamp of when the event occurred.
     * @param reserved
     *            Provides information on flags set by the sending device.
     * @param eventCount
     *            The eventCount reported by the connected device
     * @param travelTime
     *            The travelTime reported by the connected device
     * @param powerParam
     *            The power or speed parameter reported by the connected
     *            device.
     * @param dataState
     *            data state parameter reported by the connected device
     */
    public void onTrainerDataState(long estTimestamp, EnumSet reserved, int eventCount,
        long travelTime, BigDecimal powerParam, TrainerDataState dataState);
}
