/*
 * Stand-in for the ANT+ plug-in library (a radio device that can't be had here): the events common
 * to the older sensor profiles (heart rate, bike speed, bike cadence). The subscriptions are kept;
 * no sensor here sends these pages.
 */
package com.dsi.ant.plugins.antplus.pccbase;

import com.dsi.ant.plugins.antplus.pcc.IntPairDataListener;
import com.dsi.ant.plugins.antplus.pccbase.MultiDeviceSearch.MultiDeviceSearchResult;

import java.util.EnumSet;

public abstract class AntPlusLegacyCommonPcc extends AntPluginPcc {

	public interface ICumulativeOperatingTimeReceiver {
		void onNewCumulativeOperatingTime(long estTimestamp, EnumSet eventFlags, long cumulativeOperatingTime);
	}

	public interface IVersionAndModelReceiver {
		void onNewVersionAndModel(long estTimestamp, EnumSet eventFlags, int hardwareVersion, int softwareVersion, int modelNumber);
	}

	ICumulativeOperatingTimeReceiver cumulativeOperatingTimeReceiver;
	IntPairDataListener manufacturerAndSerialReceiver;
	IVersionAndModelReceiver versionAndModelReceiver;

	protected AntPlusLegacyCommonPcc(MultiDeviceSearchResult sensor, IDeviceStateChangeReceiver stateReceiver) {
		super(sensor, stateReceiver);
	}

	public void subscribeCumulativeOperatingTimeEvent(ICumulativeOperatingTimeReceiver receiver) {
		cumulativeOperatingTimeReceiver = receiver;
	}

	public void subscribeManufacturerAndSerialEvent(IntPairDataListener receiver) {
		manufacturerAndSerialReceiver = receiver;
	}

	public void subscribeVersionAndModelEvent(IVersionAndModelReceiver receiver) {
		versionAndModelReceiver = receiver;
	}
}
