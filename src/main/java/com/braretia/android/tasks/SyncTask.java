/*
 * Sends a config request for the stored credentials in the background and tells an optional
 * ActionCallback when it has finished. The short constructor passes no callback, no track and
 * false for both flags, and the reply is kept in result.
 */
package com.braretia.android.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.braretia.android.Credentials;
import com.braretia.android.PreferenceStore;
import com.braretia.android.api.ConfigRequest;
import com.braretia.android.geo.Track;
import com.braretia.android.ui.activity.ActionCallback;
import com.braretia.common.request.Response;

public class SyncTask extends AsyncTask<Void, Integer, Void> {
	private ActionCallback listener;
	private String credential;
	private Response result;
	private Credentials settings;
	private Context context;
	private boolean forceUpdate;
	private boolean useSession;
	private Track sessionInfo;

	public SyncTask(Context context,String token) {
		this(null, context,token, null, false, false);
	}
	
	public SyncTask(ActionCallback callback, Context context,String token, Track sessionInfo, boolean forceUpdate,boolean finished) {
		listener = callback;
		this.context = context;
		this.settings = PreferenceStore.getCredentials(context);
		this.credential = token;
		this.sessionInfo = sessionInfo;
		this.forceUpdate = forceUpdate;
		this.useSession = finished;
	}

	@Override
	protected Void doInBackground(Void... plugins) {
		try {
			// Failures are only logged, and the listener is still notified in onPostExecute.
			result = ConfigRequest.buildConfigRequest(context, sessionInfo, useSession, settings, credential, forceUpdate);
		} catch (Throwable t) {
			Log.e("Performance", "failed", t);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void v) {
		// Skipped for tasks built with the short constructor, whose listener is null.
		if (listener != null)
			listener.onComplete();
	}
}
