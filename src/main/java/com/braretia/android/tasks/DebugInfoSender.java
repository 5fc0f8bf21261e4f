/*
 * Collects device, app and account details on the calling thread and hands them to a background
 * thread that reports them to the server. The constructor stores the values passed in plus values
 * read from PreferenceStore. sendDebug starts a DebugSendThread, which reads these package-visible
 * fields and stores the server reply in response.
 */
package com.braretia.android.tasks;

import android.content.Context;
import android.util.Log;

import com.braretia.android.Credentials;
import com.braretia.android.PreferenceStore;
import com.braretia.android.xml.data.AppUpdateInfo;

public class DebugInfoSender {
	int batteryLevel;
	int gpsStatus;
	Credentials accountInfo;
	AppUpdateInfo response;
	String userName;
	int buildCode;
	int sessionType;
	int sdkLevel;
	int versionCode;
	int platform;
	String appId;
	private Context context;
	private String deviceId;
	int licenseType;
	int trackingMode;
	String deviceModel;
	String edition;

	public DebugInfoSender(Context context2, int versionCode, int buildCode,
			int platform, int sdkInt, int sessionType, int trackingMode,
			String deviceModel, int batteryLevel, int gpsStatus) {
		this.versionCode = versionCode;
		this.buildCode = buildCode;
		this.platform = platform;
		this.sdkLevel = sdkInt;
		this.sessionType = sessionType;
		this.trackingMode=trackingMode ;
		this.deviceModel = deviceModel;
		this.batteryLevel = batteryLevel;
		this.gpsStatus = gpsStatus;
		this.userName = PreferenceStore.getThresholdName(context2);
		this.appId = PreferenceStore.getCategory(context2);
		this.context = context2;
		this.accountInfo = PreferenceStore.getCredentials(context2);
		// Reads the context field rather than the parameter, so it must stay after the assignment
		// of this.context above.
		this.licenseType = PreferenceStore.getVersionCode(context);
		this.deviceId = PreferenceStore.getPlatformTag(context2);
		// The edition tag sent with the report is chosen only by PreferenceStore.isProPackage.
		if (PreferenceStore.isProPackage(context2))
			edition = "pro4";
		else
			edition = "lite4";
	}

	public void sendDebug() {
		Log.i("DebugTask", "Sending debug");
		DebugSendThread postSend = new DebugSendThread(this);
		postSend.start();
	}

}
