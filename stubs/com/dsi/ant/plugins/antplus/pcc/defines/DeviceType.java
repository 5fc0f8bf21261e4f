/*
 * Stand-in for the ANT+ plug-in library (a radio device that can't be had here): the kinds of
 * sensor the app pairs with.
 */
package com.dsi.ant.plugins.antplus.pcc.defines;

public enum DeviceType {
	/**
	 * Fewer kinds than the plug-in defines.
	 */
	HEARTRATE, STRIDE_SDM, BIKE_SPD, BIKE_CADENCE, BIKE_SPDCAD
}
