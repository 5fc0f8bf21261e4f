/*
 * Callback that receives a picked date; the month is zero-based, as in Calendar (0 is January).
 */
package com.braretia.android.ui.activity;

public interface DateChosenListener
{
	public void onDateChosen(int year, int month, int day);
}
