/*
 * Stores an integer chosen from a single wheel that lists every value from minValue to maxValue.
 * Opening the dialog converts the persisted value to a wheel index, and closing converts the
 * selected index back, so index i stands for minValue + i.
 */
package com.nortanor.widget.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.DialogPreference;

public class NumericPreference extends DialogPreference {
	
	protected int minValue;
	protected int maxValue;
	public String[] values;
	protected int visibleRows;
	protected int rowHeight = 50;
	private Context context;
	private PickerLayout picker;
	private String title;
	
	public NumericPreference(Context context, int minValue, int maxValue,
			int visibleRows, String title) {
		super(context, null);
		this.context = context;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.visibleRows = visibleRows;
		this.title = title;
		// More than four visible rows halves the row height, so 6 rows give a column size of 150
		// instead of 300.
		if (this.visibleRows>4) 
			this.rowHeight = 25;
		fillValues();
	}

	protected void fillValues() {
		// Holds one string per integer in the inclusive range; for 3..7 that is five entries, "3"
		// through "7".
		this.values = new String[maxValue-minValue+1];
		int i = 0; 
		for(int value = minValue; value<=maxValue; value++) {
			this.values[i++] = ""+value;
		}
	}
	
	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		int index = picker.getValue(0);
		// Maps the wheel index back to a value: index 2 with minValue 3 stores 5.
		int value = index + minValue;
		
		persistInt(value);
		notifyChanged();
	}
	
	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		int value = getPersistedInt(0);
		// Maps the stored value to its wheel row: 5 with minValue 3 opens at row 2.
		int index = value - minValue;
		
		builder.setTitle(title);	
		picker = new PickerLayout(this.context);
		
		picker.addColumn(values, index,  visibleRows * rowHeight, rowHeight);
		
		builder.setView(picker.getView());
		// A null label leaves the dialog without a negative button.
		builder.setNegativeButton(null, null);
		
		super.onPrepareDialogBuilder(builder);
	}
	
}
