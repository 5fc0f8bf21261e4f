/*
 * Multiplies each raw value by a fixed scale and rounds it to ten decimal places. The result is
 * passed unchanged in every other respect to the subclass's onScaledValue, with no baseline
 * subtraction.
 */
package com.dsi.ant.plugins.antplus.pcc;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.EnumSet;

public abstract class ScaledValueDispatcher
{
    BigDecimal scale;
    final void scaleAndDispatch(long estTimestamp, EnumSet eventFlags, BigDecimal val)
    {

        // Example: with scale 0.25 and val 3, the value reported is 0.7500000000.
        onScaledValue(estTimestamp, eventFlags, val.multiply(scale).setScale(10,RoundingMode.HALF_UP));
    }

    public ScaledValueDispatcher(BigDecimal scale)
    {
        this.scale = scale;
    }

    public abstract void onScaledValue(long estTimestamp, EnumSet eventFlags, BigDecimal val);
}
