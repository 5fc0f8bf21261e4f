/*
 * Stores the integer counter from each decimal counter event in sensorData.eventTime.
 */
package com.braretia.android.antplus;

import java.math.BigDecimal;
import java.util.EnumSet;

class LongValueListener implements com.dsi.ant.plugins.antplus.pcc.DecimalCounterReceiver {
	LongValueListener(BikeConnection sensorData) {
		this.sensorData = sensorData;
	}

	@Override
	public void onDecimalCounterData(long estTimestamp, EnumSet eventFlags,
			BigDecimal decimalCounterValue, long counterValue) {
		// The BigDecimal form of the counter is ignored, and the sink is not notified.
		sensorData.eventTime = counterValue;
	}

	final BikeConnection sensorData;
}
