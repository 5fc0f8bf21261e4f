package com.dsi.ant.plugins.antplus.pcc;

import java.math.BigDecimal;
import java.util.EnumSet;

/**
 * Receives trainer data; dataSource names the TrainerDataType the value belongs to, and
 * trainerValue arrives as a BigDecimal.
 */
public interface TrainerDataListener {
    /**
     * Event Raised when trainer data is received.
     * 
     * @param estTimestamp
     *            The Estimated Timestamp of when the event occurred.
     * @param eventFlags
     *            Provides information on flags set by the sending device.
     * @param dataSource
     *            The source of the event. See {@link TrainerDataType}.
     * @param trainerValue
     *            The value of the data that was received.
     */
    public void onTrainerData(long estTimestamp, EnumSet eventFlags, TrainerDataType dataSource,
        BigDecimal trainerValue);
}
