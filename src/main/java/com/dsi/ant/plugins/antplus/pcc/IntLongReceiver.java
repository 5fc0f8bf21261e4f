/*
 * Callback for an int and a long value, with event and device-specific flags.
 */
package com.dsi.ant.plugins.antplus.pcc;

import java.util.EnumSet;

public interface IntLongReceiver
{
    void onIntLongData(long estTimestamp, EnumSet eventFlags, long deviceSpecificFlags, int intValue, long longValue);
}
