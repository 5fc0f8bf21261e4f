/*
 * Multiplies each raw value by scale, with no rounding and no baseline. It then hands the product,
 * together with its trainer data type, to the subclass's onContextValue.
 */
package com.dsi.ant.plugins.antplus.pcc;

import java.math.BigDecimal;
import java.util.EnumSet;

public abstract class ContextScaledValueDispatcher
{
	BigDecimal scale;

	final void scaleAndDispatch(long estTimestamp, EnumSet eventFlags, TrainerDataType type, BigDecimal val)
	{
		onContextValue(estTimestamp,eventFlags,type,val.multiply(scale));
	}

	public abstract void onContextValue(long estTimestamp, EnumSet eventFlags, TrainerDataType type, BigDecimal val);
}
