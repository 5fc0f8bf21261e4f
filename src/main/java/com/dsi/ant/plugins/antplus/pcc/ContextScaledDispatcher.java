package com.dsi.ant.plugins.antplus.pcc;

import java.math.BigDecimal;
import java.util.EnumSet;

public abstract class ContextScaledDispatcher
{
	/**
	 * scale must be set before the first dispatch, and baseline stays null until that call.
	 */
	BigDecimal scale, baseline;

	// The first scaled value becomes the baseline that later values are reported relative to.
	final void scaleAndDispatch(long estTimestamp, EnumSet eventFlags, TrainerDataType type, BigDecimal val)
	{
		if(baseline==null)
		{
			baseline = val.multiply(scale);
		}
		// There is no rounding here, unlike CalibratedValueDispatcher.
		onContextValue(estTimestamp,eventFlags,type,val.multiply(scale).subtract(baseline));
	}

	public abstract void onContextValue(long estTimestamp, EnumSet eventFlags, TrainerDataType type, BigDecimal val);
}
