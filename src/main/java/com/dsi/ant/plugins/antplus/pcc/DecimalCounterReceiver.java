/*
 * Callback for a timestamped decimal value paired with a long counter.
 */
package com.dsi.ant.plugins.antplus.pcc;

import java.math.BigDecimal;
import java.util.EnumSet;

public interface DecimalCounterReceiver
{
    void onDecimalCounterData(long estTimestamp, EnumSet eventFlags, BigDecimal decimalValue, long counter);
}
