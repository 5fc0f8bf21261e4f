/*
 * Callback for a pair of decimal values, together with event flags and device-specific flags.
 */
package com.dsi.ant.plugins.antplus.pcc;

import java.math.BigDecimal;
import java.util.EnumSet;

public interface DecimalPairReceiver
{
    void onDecimalPairData(long estTimestamp, EnumSet eventFlags, long deviceSpecificFlags, BigDecimal firstDecimal, BigDecimal secondDecimal);
}
