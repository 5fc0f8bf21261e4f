/*
 * Receives calibrated values from the dispatcher, built with the given BigDecimal. It stores each
 * one as a double in sensorData.speed.
 */
package com.braretia.android.antplus;

import java.math.BigDecimal;
import java.util.EnumSet;

class ScaledDoubleListener extends com.dsi.ant.plugins.antplus.pcc.CalibratedValueDispatcher {
   final BikeConnection sensorData;

   ScaledDoubleListener(BikeConnection sensorData, BigDecimal decimal) {
       super(decimal);
       this.sensorData = sensorData;
   }
   
   @Override
   public void onScaledValue(long reportTime, EnumSet flags, BigDecimal value)
   {
	   sensorData.speed = value.doubleValue();
	   // Reported with code 2 through onDistanceUpdate, then onEventTime with the same report
	   // time.
	   sensorData.eventSink.onDistanceUpdate(2, sensorData.speed, reportTime);
	   sensorData.eventSink.onEventTime(2, reportTime);
   }

}
