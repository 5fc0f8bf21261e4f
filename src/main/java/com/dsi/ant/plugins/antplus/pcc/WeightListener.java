package com.dsi.ant.plugins.antplus.pcc;

import java.math.BigDecimal;
import java.util.EnumSet;

/**
 * Receives one weight value as a BigDecimal, alongside the sending device's flags.
 */
public interface WeightListener {
    /**
     * Received a weight value from sensors measuring weight.
     * 
     * @param estTimestamp The Estimated Timestamp of when the event occurred.
     * 
     * @param reserved Provides information on flags set by the sending device.
     * 
     * @param weight Stores the measured weight value.
     */
    public void onWeight(long estTimestamp, EnumSet reserved, BigDecimal weight);
}
