package com.dsi.ant.plugins.antplus.pcc;

import java.util.EnumSet;

/**
 * Callback for capabilities reports; the payload is a nested type of AntPlusFitnessEquipmentPcc,
 * so changing that class affects this signature.
 */
public interface CapabilitiesListener {
    /**
     * Event raised when the connected device transmits capabilities information
     * 
     * @param estTimestamp
     *            The Estimated Timestamp of when the event occurred.
     * @param reserved
     *            Provides information on flags set by the sending device.
     * @param capabilities
     *            The capabilities of the Fitness equipment being monitored.
     */
    public void onCapabilities(long estTimestamp, EnumSet reserved,
        AntPlusFitnessEquipmentPcc.Capabilities capabilities);
}
