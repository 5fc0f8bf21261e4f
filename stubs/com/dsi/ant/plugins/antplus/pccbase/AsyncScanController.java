/*
 * Stand-in for the ANT+ plug-in library (a radio device that can't be had here): a running scan for
 * sensors of one kind. Each sensor in range when the scan starts is reported once, on the main
 * thread; closing the scan reports it stopped (USER_CANCELLED).
 */
package com.dsi.ant.plugins.antplus.pccbase;

import com.dsi.ant.plugins.antplus.pcc.defines.DeviceType;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;
import com.dsi.ant.plugins.antplus.pccbase.MultiDeviceSearch.MultiDeviceSearchResult;

import java.util.EnumSet;

public class AsyncScanController {

	public interface IAsyncScanResultReceiver {
		void onSearchStopped(RequestAccessResult reasonStopped);

		void onSearchResult(AsyncScanResultDeviceInfo deviceFound);
	}

	public static class AsyncScanResultDeviceInfo {
		private final int antDeviceNumber;
		private final String deviceDisplayName;

		AsyncScanResultDeviceInfo(int antDeviceNumber, String deviceDisplayName) {
			this.antDeviceNumber = antDeviceNumber;
			this.deviceDisplayName = deviceDisplayName;
		}

		public String getDeviceDisplayName() {
			return deviceDisplayName;
		}

		public int getAntDeviceNumber() {
			return antDeviceNumber;
		}
	}

	final IAsyncScanResultReceiver resultReceiver;
	boolean closed = false;

	public AsyncScanController(EnumSet<DeviceType> types, final IAsyncScanResultReceiver resultReceiver) {
		this.resultReceiver = resultReceiver;
		for (final MultiDeviceSearchResult sensor : AntPluginPcc.sensorsInRange) {
			if (types.contains(sensor.getAntDeviceType())) {
				AntPluginPcc.post(new Runnable() {
					public void run() {
						if (!closed) {
							resultReceiver.onSearchResult(new AsyncScanResultDeviceInfo(sensor.getAntDeviceNumber(), sensor.getDeviceDisplayName()));
						}
					}
				});
			}
		}
	}

	public void closeScanController() {
		if (closed) {
			return;
		}
		closed = true;
		AntPluginPcc.post(new Runnable() {
			public void run() {
				resultReceiver.onSearchStopped(RequestAccessResult.USER_CANCELLED);
			}
		});
	}
}
