package com.dsi.ant.plugins.antplus.pcc;

import java.util.EnumSet;

/**
 * Callback for calibration responses; the payload is a nested type of AntPlusFitnessEquipmentPcc,
 * so changing that class affects this signature.
 */
public interface CalibrationResponseListener {
    /**
     * Interface for receiving calibration responses from the connected device.
     * 
     * @param estTimestamp
     *            The Estimated Timestamp of when the event occurred.
     * @param reserved
     *            Provides information on flags set by the sending device.
     * @param calibrationResponse
     *            The calibration response object.
     */
    public void onCalibrationResponse(long estTimestamp, EnumSet reserved,
        AntPlusFitnessEquipmentPcc.CalibrationResponse calibrationResponse);
}
