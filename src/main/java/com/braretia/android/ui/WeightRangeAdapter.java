/*
 * Supplies kilogram labels with a pound equivalent for a NumericPreference range.
 */
package com.braretia.android.ui;

import android.content.Context;

import com.nortanor.widget.preference.NumericPreference;
import com.braretia.geo.model.NumberFormatter;

public class WeightRangeAdapter extends NumericPreference
{
	public WeightRangeAdapter(Context context, int minValue, int maxValue, int defaultValue, String key)
	{
		super(context, minValue, maxValue, defaultValue, key);
	}
	
	@Override
	protected void fillValues()
	{
		// one label per kg value, with the pound equivalent
		int count=0;
		values = new String[maxValue-minValue+1];
		for(int x=minValue;x<=maxValue;x++)
		{
			// Pounds use a factor of 2.2 with 0 passed to formatFixed; for 70 the label is 70kg
			// followed by the formatted 154 and lb.
			String s= NumberFormatter.formatFixed(2.2*x, 0)+"lb";
			values[count++]=x+"kg " + s;			
		}
	}
}
