/*
 * Callback for a counter, a long, and two decimal values, all with event flags.
 */
package com.dsi.ant.plugins.antplus.pcc;

import java.math.BigDecimal;
import java.util.EnumSet;

public interface LongCounterDecimalReceiver
{
    void onLongCounterData(long estTimestamp, EnumSet eventFlags, long counter, long longValue, BigDecimal firstDecimal, BigDecimal secondDecimal);
}
