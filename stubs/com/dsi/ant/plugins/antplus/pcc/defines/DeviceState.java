/*
 * Stand-in for the ANT+ plug-in library (a radio device that can't be had here): the state of a
 * sensor's channel. TRACKING while readings come in, DEAD once the sensor is gone.
 */
package com.dsi.ant.plugins.antplus.pcc.defines;

public enum DeviceState {
	/**
	 * Only two of the plug-in's channel states.
	 */
	DEAD, TRACKING
}
