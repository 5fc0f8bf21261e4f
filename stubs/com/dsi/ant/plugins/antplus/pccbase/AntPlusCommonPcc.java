/*
 * Stand-in for the ANT+ plug-in library (a radio device that can't be had here): the events common
 * to the newer sensor profiles (the footpod). The subscription is kept; no sensor here sends the
 * page.
 */
package com.dsi.ant.plugins.antplus.pccbase;

import com.dsi.ant.plugins.antplus.pccbase.MultiDeviceSearch.MultiDeviceSearchResult;

import java.util.EnumSet;

public abstract class AntPlusCommonPcc extends AntPluginPcc {

	public interface IManufacturerIdentificationReceiver {
		void onNewManufacturerIdentification(long estTimestamp, EnumSet eventFlags, int hardwareRevision, int manufacturerID, int modelNumber);
	}

	IManufacturerIdentificationReceiver manufacturerIdentificationReceiver;

	protected AntPlusCommonPcc(MultiDeviceSearchResult sensor, IDeviceStateChangeReceiver stateReceiver) {
		super(sensor, stateReceiver);
	}

	public void subscribeManufacturerIdentificationEvent(IManufacturerIdentificationReceiver receiver) {
		manufacturerIdentificationReceiver = receiver;
	}
}
