package com.dsi.ant.plugins.antplus.pcc;

import java.util.EnumSet;

/**
 * Delivers product information and equipment state together in a single callback rather than as
 * two separate events.
 */
public interface VersionListener {
    /**
     * Event raised when the connected device transmits product information
     * and equipment state.
     * 
     * @param estTimestamp
     *            The Estimated Timestamp of when the event occurred.
     * @param reserved
     *            Provides information on flags set by the sending device.
     * @param productInfo
     *            The product information object.
     * @param equipmentState
     *            The state of the fitness equipment being monitored.
     */
    public void onVersion(long estTimestamp, EnumSet reserved, ProductInfo productInfo,
        EquipmentState equipmentState);
}
