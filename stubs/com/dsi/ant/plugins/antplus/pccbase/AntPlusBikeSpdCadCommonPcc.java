/*
 * Stand-in for the ANT+ plug-in library (a radio device that can't be had here): what the bike speed
 * and bike cadence handles share: the combined speed-and-cadence sensor, and the cadence scan's
 * results.
 */
package com.dsi.ant.plugins.antplus.pccbase;

import com.dsi.ant.plugins.antplus.pcc.defines.DeviceType;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;
import com.dsi.ant.plugins.antplus.pccbase.AsyncScanController.AsyncScanResultDeviceInfo;
import com.dsi.ant.plugins.antplus.pccbase.MultiDeviceSearch.MultiDeviceSearchResult;

public abstract class AntPlusBikeSpdCadCommonPcc extends AntPlusLegacyCommonPcc {

	public static class BikeSpdCadAsyncScanResultDeviceInfo {
		public final AsyncScanResultDeviceInfo resultInfo;

		public BikeSpdCadAsyncScanResultDeviceInfo(AsyncScanResultDeviceInfo resultInfo) {
			this.resultInfo = resultInfo;
		}
	}

	public interface IBikeSpdCadAsyncScanResultReceiver {
		void onSearchStopped(RequestAccessResult reasonStopped);

		void onSearchResult(BikeSpdCadAsyncScanResultDeviceInfo deviceFound);
	}

	protected AntPlusBikeSpdCadCommonPcc(MultiDeviceSearchResult sensor, IDeviceStateChangeReceiver stateReceiver) {
		super(sensor, stateReceiver);
	}

	/** True for a combined sensor, whose cadence is reached through a cadence handle of the same number. */
	public boolean isSpeedAndCadenceCombinedSensor() {
		return sensor.getAntDeviceType() == DeviceType.BIKE_SPDCAD;
	}
}
