package com.braretia.android.ui;

import android.content.Context;

import com.braretia.geo.model.Altitude;
import com.nortanor.widget.preference.NumericPreference;

/**
 * Picker labels for signed (+/-) altitude differences.
 */
public class SignedMetersLabels extends NumericPreference {
	public SignedMetersLabels(Context context, int minValue, int maxValue, int increment, String suffix) {
		super(context, minValue, maxValue, increment, suffix);
	}
	
	/**
	 * One label for each integer from minValue to maxValue inclusive, so maxValue must not be below minValue. Positive values
	 * get a "+" and negatives keep their minus sign.
	 */
	@Override
	protected void fillValues() {
		// Compute labels
	    values = new String[maxValue - minValue + 1];
	    int i = 0;
	    for (int v=minValue; v<=maxValue; v++) {
	        String s = v>0 ? "+" : "";
			values[i++] = s + v + "m " + s + Altitude.formatWithUnit((float)v, 1);
	    }
	}
}
