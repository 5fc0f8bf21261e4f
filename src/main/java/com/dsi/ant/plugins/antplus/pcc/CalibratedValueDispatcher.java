/*
 * Multiplies each raw reading by a fixed scale and rounds it to ten decimal places. It then
 * reports the result to the subclass's onScaledValue as an offset from the first reading.
 */
package com.dsi.ant.plugins.antplus.pcc;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.EnumSet;

public abstract class CalibratedValueDispatcher
{
	/**
	 * Baseline stays null until the first dispatch and is never reset here, so one instance
	 * measures from its first reading onward.
	 */
	BigDecimal scale, baseline = null;

	// The first scaled value becomes the baseline that later values are reported relative to.
	final void scaleAndDispatch(long estTimestamp, EnumSet eventFlags, BigDecimal val)
	{
		if(baseline==null)
		{
			baseline = val.multiply(scale).setScale(10,RoundingMode.HALF_UP);
		}
		// Example: with scale 0.5 and first val 10, baseline is 5.0000000000 and 0 is reported; a
		// later val 14 gives 7.0000000000 minus 5, reported as 2.0000000000.
		onScaledValue(estTimestamp, eventFlags, val.multiply(scale).setScale(10,RoundingMode.HALF_UP).subtract(baseline));
	}

	public CalibratedValueDispatcher(BigDecimal scale)
	{
		this.scale = scale;
	}

	public abstract void onScaledValue(long estTimestamp, EnumSet eventFlags, BigDecimal val);
}
