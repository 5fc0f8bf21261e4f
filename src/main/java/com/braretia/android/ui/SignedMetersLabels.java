package com.braretia.android.ui;

import android.content.Context;

import com.a.a.a.a;
import com.braretia.geo.model.Altitude;

/**
 * Picker labels for signed (+/-) altitude differences.
 */
public class SignedMetersLabels extends a {
	public SignedMetersLabels(Context context, int minValue, int maxValue, int increment, String suffix) {
		super(context, minValue, maxValue, increment, suffix);
	}
	
	/**
	 * One label for each integer from c to b inclusive, so b must not be below c. Positive values
	 * get a "+" and negatives keep their minus sign.
	 */
	@Override
	protected void a() {
		// Compute labels
	    a_3 = new String[b - c + 1];
	    int i = 0;
	    for (int v=c; v<=b; v++) {
	        String s = v>0 ? "+" : "";
			a_3[i++] = s + v + "m " + s + Altitude.format((float)v, 1);
	    }
	}
}
