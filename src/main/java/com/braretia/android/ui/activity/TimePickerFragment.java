package com.braretia.android.ui.activity;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import java.util.Calendar;

public class TimePickerFragment extends DialogFragment
implements TimePickerDialog.OnTimeSetListener {
    
    public int hour;
    public int minute;

    private TimeSetListener listener;
    
    /**
     * Defaults to the time at construction in the default time zone. onCreateDialog reads hour and
     * minute, so values set before showing become the initial picker time.
     */
    public TimePickerFragment() {
        // Use the current time as the default values for the picker
        Calendar c = Calendar.getInstance();
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
    }
    
    /**
     * The listener receives each chosen time through onTimeChosen.
     */
    public void setListener(TimeSetListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Create a new instance of TimePickerDialog and return it
        return new TimePickerDialog(getActivity(), this, hour, minute,
                DateFormat.is24HourFormat(getActivity()));
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // remember the chosen time and pass it on
        hour = hourOfDay;
        // Both fields are stored before the listener runs, so a later dialog opens at the chosen
        // time.
        this.minute = minute;
        listener.onTimeChosen(hourOfDay, minute);
    }
}
