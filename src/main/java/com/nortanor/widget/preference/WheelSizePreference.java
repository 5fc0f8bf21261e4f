/*
 * Edits an integer digit by digit, with one 0–9 wheel per decimal place. There are always tens and
 * units wheels, plus hundreds when maxValue exceeds 100 and thousands when it exceeds 1000.
 * Opening splits the stored value into digits, and closing reads the columns back in the same
 * left-to-right order and recombines them.
 */
package com.nortanor.widget.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.DialogPreference;
import android.util.Log;

public class WheelSizePreference extends DialogPreference {
	private Context context;
	private PickerLayout picker;
	private String title;
	private int maxValue;
	
	
	public WheelSizePreference(Context context, int maxValue, String title) {
		super(context, null);
		this.context = context;
		this.maxValue = maxValue;
		this.title = title;
	}
	

	public String[] digits = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"}; 
	
	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		// col advances only for columns that were added, so reads line up with the columns built
		// in onPrepareDialogBuilder; with maxValue 500, hundreds come from column 0, tens from 1
		// and units from 2.
		int value = 0, temp, col = 0;
		
		if(maxValue > 1000) {
			temp = picker.getValue(col++);
			value += temp * 1000;
		}
		if(maxValue > 100) {
			temp = picker.getValue(col++);
			value += temp * 100;
		}
		temp = picker.getValue(col++); value += temp * 10;
		temp = picker.getValue(col++); value += temp * 1;	
		
		Log.i("Saving", "key "+this.getKey()+ "value " + value);
		persistInt(value);
		notifyChanged();
	}
	
	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		int value = getPersistedInt(0);
		Log.i("Loaded", "key "+this.getKey()+ "value " + value);
		int val[] = new int[4];
		// Splits the value into four digits, so 1234 gives 1, 2, 3, 4; digits whose column is not
		// added are dropped.
		val[0] = value / 1000; value %= 1000;
		val[1] = value / 100; value %= 100;
		val[2] = value / 10; value %= 10;
		val[3] = value;

		builder.setTitle(title);	
		picker = new PickerLayout(this.context);
		if(maxValue > 1000) {
			picker.addColumn(digits, val[0],  50, 50);
		}
		if(maxValue > 100) {
			picker.addColumn(digits, val[1],  50, 50);
		}
		picker.addColumn(digits, val[2],  50, 50);
		picker.addColumn(digits, val[3],  50, 50);
		
		builder.setView(picker.getView());
		builder.setNegativeButton(null, null);
		
		super.onPrepareDialogBuilder(builder);
	}
	
}
