package com.braretia.android.ui.activity;

/**
 * Callback for the {@link TimePickerFragment}
 */
public interface TimeSetListener {
    /**
     * hour is in 24-hour form, 0 to 23, and minute is 0 to 59.
     */
    void onTimeChosen(int hour, int minute);
}
