/*
 * Callback for a UTC-timestamped record holding a boolean, two decimals, and event and device
 * flags.
 */
package com.dsi.ant.plugins.antplus.pcc;

import java.math.BigDecimal;
import java.util.EnumSet;

public interface FlaggedTimedDecimalReceiver
{
    void onFlaggedTimedData(long deviceSpecificFlags, EnumSet eventFlags, long utcTimestamp, boolean booleanValue, BigDecimal firstDecimal, BigDecimal secondDecimal);
}
