/*
 * Callback for a single timestamped decimal value and its flags.
 */
package com.dsi.ant.plugins.antplus.pcc;

import java.math.BigDecimal;
import java.util.EnumSet;

public interface DecimalReceiver
{
	void onDecimalData(long estTimestamp, EnumSet eventFlags, BigDecimal decimalValue);
}
