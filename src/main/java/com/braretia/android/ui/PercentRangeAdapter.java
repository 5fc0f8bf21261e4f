/*
 * Supplies signed percent labels for a NumericPreference range.
 */
package com.braretia.android.ui;

import android.content.Context;

import com.nortanor.widget.preference.NumericPreference;

public class PercentRangeAdapter extends NumericPreference
{
	public PercentRangeAdapter(Context context, int minValue, int maxValue, int defaultValue, String key)
	{
		super(context, minValue, maxValue, defaultValue, key);
	}
	
	@Override
	protected void fillValues()
    {
    	// one signed percent label per value from min to max
    	int count=0;
    	values = new String[maxValue-minValue+1];
		for(int x=minValue;x<=maxValue;x++)
		{
			String s="";
			// Positive values get an explicit plus; negatives carry their own minus and zero has
			// no sign, so -1..1 gives -1%, 0%, +1%.
			if(x>0)
			{
		    	s="+";
			}
			values[count++]=s+x+"%";
	    }
    }
}
