/*
 * Callback for one accumulated-distance update: a raw accumulated count plus an extrapolated
 * timestamp and distance, as BigDecimal values.
 */
package com.dsi.ant.plugins.antplus.pcc;

import java.math.BigDecimal;
import java.util.EnumSet;

public interface AccumulatedDistanceReceiver
{
    void onAccumulatedDistance(long estTimestamp, EnumSet eventFlags, long deviceSpecificFlags, long accumulatedDistance, BigDecimal timestampExtrapolated, BigDecimal distanceMeters);
}
