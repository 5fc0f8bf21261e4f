/*
 * Accepts the int-and-decimal events it is subscribed to and discards them; nothing on the heart
 * rate connection changes.
 */
package com.braretia.android.antplus;

import com.dsi.ant.plugins.antplus.pcc.IntDecimalListener;

import java.math.BigDecimal;
import java.util.EnumSet;

class HeartRateNoOpListener implements IntDecimalListener {
	final HeartRateConnection heartRate;
	
	HeartRateNoOpListener(HeartRateConnection heartRate) {
		this.heartRate = heartRate;
	}
	
	public void onIntDecimal(long estTimestamp, EnumSet eventFlags,
            int result2, BigDecimal result3) {
	}
}
