/*
 * Callback for two decimal values and a long, with event and device-specific flags.
 */
package com.dsi.ant.plugins.antplus.pcc;

import java.math.BigDecimal;
import java.util.EnumSet;

public interface DecimalLongReceiver
{
    void onDecimalLongData(long estTimestamp, EnumSet eventFlags, long deviceSpecificFlags, BigDecimal firstDecimal, BigDecimal secondDecimal, long longValue);
}
