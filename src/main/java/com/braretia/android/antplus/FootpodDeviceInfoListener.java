package com.braretia.android.antplus;

import com.dsi.ant.plugins.antplus.pcc.de;
import com.dsi.ant.plugins.antplus.pcc.dg;
import com.dsi.ant.plugins.antplus.pcc.dh;
import com.dsi.ant.plugins.antplus.pcc.di;

import java.util.EnumSet;

class FootpodDeviceInfoListener implements de {
	final FootpodConnection footpod;
	
	FootpodDeviceInfoListener(FootpodConnection footpod) {
		this.footpod = footpod;
	}
	
	/**
	 * Each call replaces all four fields with the latest page. Nothing is forwarded to the sink.
	 */
	public void a(long estTimestamp, EnumSet eventFlags, dh dataPage,
            com.dsi.ant.plugins.antplus.pcc.a.c calibrationState,
            dg productInfo, di manufacturerInfo) {
		footpod.dataPage = dataPage;
		footpod.calibrationState = calibrationState;
		footpod.productInfo = productInfo;
		footpod.manufacturerInfo = manufacturerInfo;
	}
}
