package com.dsi.ant.plugins.antplus.pcc;

import java.math.BigDecimal;
import java.util.EnumSet;

/**
 * Receives speed and cadence as BigDecimal values, followed by an int rotation count.
 */
public interface SpeedCadenceListener {
    /**
     * Received speed and cadence data from sensors.
     * 
     * @param estTimestamp The Estimated Timestamp of when the event occurred.
     * 
     * @param reserved Provides information on flags set by the sending device.
     * 
     * @param floor_speed Stores the speed
     * 
     * @param cadence Stores the cadence
     * 
     * @param floor_rotation_count Stores the rotation count
     */
    public void onSpeedCadence(long estTimestamp, EnumSet reserved, BigDecimal floor_speed, BigDecimal cadence, int floor_rotation_count);
}
