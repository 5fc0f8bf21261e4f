/*
 * Registered on a non-combined bike sensor's manufacturer-and-serial event. Every such event
 * starts a new cadence access request with the bike's device number.
 */
package com.braretia.android.antplus;

import com.dsi.ant.plugins.antplus.pcc.AntPlusBikeCadencePcc;

import java.util.EnumSet;

class BikeCombinedPageListener implements com.dsi.ant.plugins.antplus.pcc.IntPairDataListener {
	final BikeConnection bike;

	BikeCombinedPageListener(BikeConnection bike) {
		this.bike = bike;
	}

	public void onIntPairData(long estTimestamp, EnumSet eventFlags, int result2, int result3) {
		AntPlusBikeCadencePcc.requestAccess(
				bike.context,
				bike.connection.getAntDeviceNumber(),
				0, true,
				new BikeSubscribeListener(this),
				new ChannelStateListener(this));
	}
}
