package com.braretia.android.antplus;

import com.dsi.ant.plugins.antplus.pcc.da;

import java.math.BigDecimal;
import java.util.EnumSet;

class FootpodNoOpListener implements da {
	final FootpodConnection footpod;
	
	FootpodNoOpListener(FootpodConnection footpod) {
		this.footpod = footpod;
	}
	
	/**
	 * Empty. Values from this callback are discarded.
	 */
	public void a(long estTimestamp, EnumSet eventFlags, BigDecimal result2) {
	}
}
