package com.dsi.ant.plugins.antplus.pcc;

import java.util.EnumSet;

/**
 * Callback for calibration-in-progress reports; the payload is a nested type of
 * AntPlusFitnessEquipmentPcc, so changing that class affects this signature.
 */
public interface CalibrationInProgressListener {
    /**
     * Event raised when the connected device reports calibration in progress.
     * 
     * @param estTimestamp
     *            The Estimated Timestamp of when the event occurred.
     * @param reserved
     *            Provides information on flags set by the sending device.
     * @param calibrationInProgress
     *            The calibration in progress object.
     */
    public void onCalibrationInProgress(long estTimestamp, EnumSet reserved,
        AntPlusFitnessEquipmentPcc.CalibrationInProgress calibrationInProgress);
}
