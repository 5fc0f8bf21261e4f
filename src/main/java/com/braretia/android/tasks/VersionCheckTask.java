/*
 * Checks the server for a newer app version. startCheck runs fetchVersion on a VersionCheckThread,
 * which then posts postCheck through handler so the dialog is shown on the thread that built this
 * task.
 */
package com.braretia.android.tasks;

import android.os.Handler;
import android.util.Log;

import com.braretia.android.PreferenceStore;
import com.braretia.android.ui.activity.StartUpActivity;
import com.braretia.android.xml.XmlLoader;
import com.braretia.android.xml.data.AppUpdateInfo;

public class VersionCheckTask {

	StartUpActivity activity;

	public VersionCheckTask(StartUpActivity activity) {
		this.activity = activity;
		this.packageName = activity.getApplicationContext().getPackageName();
		this.installedVersion = PreferenceStore
				.getVersionCode(activity);
		// new Handler() binds to the constructing thread's Looper, so the task must be created on
		// a thread that has one, such as the UI thread.
		handler = new Handler();
	}

	Runnable postCheck = new VersionCheckRunnable(this);
	AppUpdateInfo versionInfo;
	int installedVersion;
	Handler handler;
	private String packageName;

	public void startCheck() {
		VersionCheckThread postSend = new VersionCheckThread(this);
		postSend.start();
	}

	protected void fetchVersion() {
		try {
			versionInfo = XmlLoader.getVersionInfo(packageName);
		} catch (Throwable t) {
			Log.e("VersionCheckTask", "version request", t);
		}
	}

}
