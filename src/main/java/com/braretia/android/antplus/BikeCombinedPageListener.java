package com.braretia.android.antplus;

import com.dsi.ant.plugins.antplus.pcc.a_2;

import java.util.EnumSet;

class BikeCombinedPageListener implements com.dsi.ant.plugins.antplus.pccbase.z {
	final BikeConnection bike;

	BikeCombinedPageListener(BikeConnection bike) {
		this.bike = bike;
	}

	/**
	 * Every call starts a new request for a combined handle. The incoming values are ignored.
	 */
	public void a(long estTimestamp, EnumSet eventFlags, int result2, int result3) {
		a_2.a(
				bike.context,
				bike.connection.h(),
				0, true,
				new BikeSubscribeListener(this),
				new ChannelStateListener(this));
	}
}
