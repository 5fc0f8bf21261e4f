/*
 * Callback for a single timestamped boolean value with its event flags.
 */
package com.dsi.ant.plugins.antplus.pcc;

import java.util.EnumSet;

public interface BooleanReceiver
{
    public void onBooleanData(long estTimestamp, EnumSet eventFlags, boolean val);
}
