package com.dsi.ant.plugins.antplus.pcc;

import java.math.BigDecimal;
import java.util.EnumSet;

/**
 * Receives extended data. hrSource arrives as a raw int, but trainerSource is already a
 * SensorType, which is UNRECOGNIZED when the raw value matches no other constant.
 */
public interface ExtendedDataListener {
    /**
     * Event Raised when the connected device sends extended data.
     * 
     * @param estTimestamp
     *            The Estimated Timestamp of when the event occurred.
     * @param eventFlags
     *            Provides information on flags set by the sending device.
     * @param distance
     *            The distance the device has measured.
     * @param elapsedTime
     *            The elapsed time reported by the device.
     * @param speed
     *            The speed reported by the device.
     * @param isDebug
     *            The debug flag reported by the device.
     * @param hrSource
     *            The heart rate source value reported by the device.
     * @param trainerSource
     *            The sensor type reported by the device.
     */
    public void onExtendedData(long estTimestamp, EnumSet eventFlags, BigDecimal distance,
        long elapsedTime, BigDecimal speed, boolean isDebug, int hrSource, SensorType trainerSource);
}
