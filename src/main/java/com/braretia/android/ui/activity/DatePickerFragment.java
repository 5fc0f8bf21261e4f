/*
 * Dialog fragment that shows the platform date picker. It opens on the date held in its fields and
 * reports the chosen date to a DateChosenListener.
 */
package com.braretia.android.ui.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener
{
	int year;
    int month;
    int day;
    private DateChosenListener listener;

    /**
     * The date is read when the fragment is constructed, so the picker opens on the creation date,
     * not the date it is shown.
     */
    public DatePickerFragment()
    {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
    }
    
    /**
     * Must be called before a date is picked, because onDateSet calls the listener directly.
     */
    public void setListener(DateChosenListener aListener)
    {
    	listener = aListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
	{
        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day)
	{
    	// Storing the pick means a later onCreateDialog on this instance opens on the last chosen
    	// date.
    	this.year = year;
    	this.month = month;
    	this.day = day;
        listener.onDateChosen(year, month, day);
    }
}
