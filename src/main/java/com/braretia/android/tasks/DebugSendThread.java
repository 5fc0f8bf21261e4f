/*
 * Background thread that sends the fields gathered by a DebugInfoSender to XmlLoader.sendDebug and
 * writes the reply back into that sender's response field.
 */
package com.braretia.android.tasks;

import android.util.Log;

import com.braretia.android.PreferenceStore;
import com.braretia.android.xml.XmlLoader;

class DebugSendThread extends Thread {
	final DebugInfoSender task;

	DebugSendThread(DebugInfoSender task) {
		this.task = task;
	}

	@Override
	public void run() {
		try {
			task.response = XmlLoader.sendDebug(task.accountInfo.getEmail(),task.edition, task.licenseType,
					PreferenceStore.getDeviceDescription(), task.versionCode,
					task.buildCode, task.platform, task.sdkLevel,
					task.sessionType, task.trackingMode, task.deviceModel, task.batteryLevel,
					task.gpsStatus, task.userName, task.appId);
		} catch (Throwable t) {
			// Any failure is only logged, and response then keeps its previous value.
			Log.e("DebugTask", "version request", t);
		}

	}

}
