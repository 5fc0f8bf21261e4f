/*
 * Stand-in for the ANT+ plug-in library (a radio device that can't be had here): a search for
 * sensors of several kinds at once. On the main thread it reports itself started (without signal
 * strengths) and then each sensor of those kinds in range; closing it reports it stopped
 * (USER_CANCELLED). A search result is also how the stand-in keeps a sensor in range.
 */
package com.dsi.ant.plugins.antplus.pccbase;

import android.content.Context;

import com.dsi.ant.plugins.antplus.pcc.IntPairListener;
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceType;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;

import java.util.EnumSet;

public class MultiDeviceSearch {

	public interface SearchCallbacks {
		void onSearchStarted(RssiSupport supportsRssi);

		void onDeviceFound(MultiDeviceSearchResult deviceFound);

		void onSearchStopped(RequestAccessResult reasonStopped);
	}

	public enum RssiSupport {
		UNAVAILABLE, UNKNOWN_OLDSERVICE
	}

	public static class MultiDeviceSearchResult {
		private final DeviceType antDeviceType;
		private final int antDeviceNumber;
		private final String deviceDisplayName;

		public MultiDeviceSearchResult(DeviceType antDeviceType, int antDeviceNumber, String deviceDisplayName) {
			this.antDeviceType = antDeviceType;
			this.antDeviceNumber = antDeviceNumber;
			this.deviceDisplayName = deviceDisplayName;
		}

		public DeviceType getAntDeviceType() {
			return antDeviceType;
		}

		public int getAntDeviceNumber() {
			return antDeviceNumber;
		}

		public String getDeviceDisplayName() {
			return deviceDisplayName;
		}
	}

	final SearchCallbacks callbacks;
	/** Kept; signal strengths are not available here, so it is never called. */
	final IntPairListener rssiCallback;
	boolean closed = false;

	public MultiDeviceSearch(Context context, final EnumSet<DeviceType> deviceTypes, final SearchCallbacks callbacks, IntPairListener rssiCallback) {
		this.callbacks = callbacks;
		this.rssiCallback = rssiCallback;
		AntPluginPcc.post(new Runnable() {
			public void run() {
				if (closed) {
					return;
				}
				// Always UNAVAILABLE, where the plug-in can report AVAILABLE and then send signal
				// strengths.
				callbacks.onSearchStarted(RssiSupport.UNAVAILABLE);
				// Only the sensors in range when this runs are found; one put in range later is
				// never reported, while the plug-in's search keeps reporting until it is closed.
				for (MultiDeviceSearchResult sensor : AntPluginPcc.sensorsInRange) {
					if (deviceTypes.contains(sensor.getAntDeviceType())) {
						callbacks.onDeviceFound(sensor);
					}
				}
			}
		});
	}

	public void close() {
		if (closed) {
			return;
		}
		closed = true;
		AntPluginPcc.post(new Runnable() {
			public void run() {
				callbacks.onSearchStopped(RequestAccessResult.USER_CANCELLED);
			}
		});
	}
}
