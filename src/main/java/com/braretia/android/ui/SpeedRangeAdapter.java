package com.braretia.android.ui;

import android.content.Context;

import com.nortanor.widget.preference.NumericPreference;
import com.braretia.geo.model.Speed;

public class SpeedRangeAdapter extends NumericPreference
{
	public SpeedRangeAdapter(Context context, int minValue, int maxValue, int defaultValue, String key)
	{
		super(context, minValue, maxValue, defaultValue, key);
	}
	
	@Override
	protected void fillValues()
	{
		// one label per kph value, with the speed converted to m/s for formatting
		int count=0;
		values = new String[maxValue-minValue+1];
		for(int x=minValue;x<=maxValue;x++)
		{
		   	// 0.277777777 is about 1/3.6, the kph to m/s factor. For example, 36 kph becomes about
		   	// 10 m/s before formatting.
		   	values[count++]= x + "kph " + Speed.formatSpeedUnit(x*0.277777777, 1);			
		}
	}
}
