package com.dsi.ant.plugins.antplus.pcc;

import java.util.EnumSet;

/**
 * Callback for user configuration reports; the payload is a nested type of
 * AntPlusFitnessEquipmentPcc, so changing that class affects this signature.
 */
public interface UserConfigurationListener {
    /**
     * Event raised when user configuration information from the connected
     * device is received.
     * 
     * @param estTimestamp
     *            The Estimated Timestamp of when the event occurred.
     * @param reserved
     *            Provides information on flags set by the sending device.
     * @param userConfiguration
     *            The connected fitness equipment user's configuration
     *            information
     */
    public void onUserConfiguration(long estTimestamp, EnumSet reserved,
        AntPlusFitnessEquipmentPcc.UserConfiguration userConfiguration);
}
