package com.braretia.android.antplus;

import com.dsi.ant.plugins.antplus.pcc.cs;
import com.dsi.ant.plugins.antplus.pcc.cu;

import java.math.BigDecimal;
import java.util.EnumSet;

class HeartRateBeatListener implements cu {
	final HeartRateConnection heartRate;
	
	HeartRateBeatListener(HeartRateConnection heartRate) {
		this.heartRate = heartRate;
	}
	
	public void a(long estTimestamp, 
			EnumSet eventFlags, 
			int result2,
			long result3,
			BigDecimal result4,
			cs result5) {
		// Stores the rate and event time. Only the rate is forwarded, stamped with estTimestamp
		// rather than result3.
		heartRate.heartRate = result2;
		heartRate.eventTime = result3;
		heartRate.eventSink.onHeartRateUpdate(AntPlusManager.HEART_RATE, heartRate.heartRate,estTimestamp);
	}
}
