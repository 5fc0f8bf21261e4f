package com.dsi.ant.plugins.antplus.pcc;

import java.util.EnumSet;

/**
 * Callback for command status reports; the payload is a nested type of AntPlusFitnessEquipmentPcc,
 * so changing that class affects this signature.
 */
public interface CommandStatusListener {
    /**
     * Event raised when the connected device transmits or responds with a
     * command status.
     * 
     * @param estTimestamp
     *            The Estimated Timestamp of when the event occurred.
     * @param reserved
     *            Provides information on flags set by the sending device.
     * @param commandStatus
     *            The status of a sent command.
     */
    public void onCommandStatus(long estTimestamp, EnumSet reserved,
        AntPlusFitnessEquipmentPcc.CommandStatus commandStatus);
}
