/*
 * Runs on the handler's thread and shows the version dialog from the fetched result.
 */
package com.braretia.android.tasks;

import android.util.Log;

class VersionCheckRunnable implements Runnable {
	final VersionCheckTask task;

	VersionCheckRunnable(VersionCheckTask postCheck) {
		task = postCheck;

	}

	@Override
	public void run() {
		if (task.versionInfo != null)
			Log.i("VersionCheckTask", "version:" + task.versionInfo.getVersion()
					+ " installed:" + task.installedVersion);

		// Passes true only when the fetched version is higher, such as 42 against an installed 40.
		// Otherwise it passes false, and versionInfo may be null.
		if (task.versionInfo != null
				&& task.versionInfo.getVersion() > task.installedVersion) {
			task.activity.showVersionDialog(true, task.versionInfo);
		} else
			task.activity.showVersionDialog(false, task.versionInfo);

	}

}
