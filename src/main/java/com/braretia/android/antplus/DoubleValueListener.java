/*
 * Receives values already scaled by the dispatcher, using the BigDecimal passed to its
 * constructor. It converts each one to double and stores it in sensorData.distance.
 */
package com.braretia.android.antplus;

import java.math.BigDecimal;
import java.util.EnumSet;

class DoubleValueListener extends com.dsi.ant.plugins.antplus.pcc.ScaledValueDispatcher {
   final BikeConnection sensorData;
 
   DoubleValueListener(BikeConnection sensorData, BigDecimal decimal) {
       super(decimal);
       this.sensorData = sensorData;
   }
   
   @Override
   public void onScaledValue(long reportTime, EnumSet flags, BigDecimal value)
   {
	   sensorData.distance = value.doubleValue();
	   // Forwarded with code 2, followed by onEventTime carrying the same report time.
	   sensorData.eventSink.onSpeedUpdate(2, sensorData.distance, reportTime);
	   sensorData.eventSink.onEventTime(2, reportTime);
   }

}
