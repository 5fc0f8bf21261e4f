/*
 * Holds the track, credentials, token and context needed to finish a live session. startFinishing
 * hands them to a FinishLiveThread that sends the request off the calling thread, and that thread
 * stores the last reply in response.
 */
package com.braretia.android.tasks;

import android.content.Context;

import com.braretia.android.Credentials;
import com.braretia.android.geo.Track;
import com.braretia.common.request.Response;

public class FinishLiveLauncher {
	Track sessionInfo;

	Response response;
	Credentials accountInfo;
	String token;
	Context context;

	public FinishLiveLauncher(Context context, Track sessionInfo,
			Credentials settings, String token) {
		this.context = context;
		this.sessionInfo = sessionInfo;
		this.accountInfo = settings;
		this.token = token;

	}

	public void startFinishing() {
		FinishLiveThread postSend = new FinishLiveThread(this);
		postSend.start();
	}

}
