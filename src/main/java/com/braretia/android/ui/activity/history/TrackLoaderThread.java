/*
 * Background thread that loads the full ActivityDetails for the activity's trackId with the given
 * credentials. It stores the result in activity.track, then calls postLoad with the handler and
 * dismisses the progress dialog. On an XmlException it closes the dialog if it is showing and
 * posts a network error dialog instead.
 */
package com.braretia.android.ui.activity.history;

import android.os.Handler;
import android.util.Log;

import com.braretia.android.Credentials;
import com.braretia.android.ui.activity.NetworkErrorDialogs;
import com.braretia.android.xml.XmlException;
import com.braretia.android.xml.data.ActivityDetails;

class TrackLoaderThread extends Thread {

	final BigTrackChartActivity activity;
	final Credentials session;
	final Handler handler;

	TrackLoaderThread(BigTrackChartActivity activity, Credentials session, Handler handler) {
		super();
		this.activity = activity;
		this.session = session;
		this.handler = handler;
	}

	public void run() {
		try {
			activity.track = ActivityDetails.loadDetails(activity.trackId, session, false);
			Log.i("BigTrackChartActivity", "Loaded track " + activity.trackId);
			// track is assigned before postLoad, so any work posted through the handler sees the
			// loaded details.
			activity.postLoad(handler);
			activity.progressDialog.dismiss();
		} catch (XmlException e) {
			if (activity.progressDialog != null && activity.progressDialog.isShowing())
				activity.progressDialog.dismiss();
			NetworkErrorDialogs.postNetworkError(handler, activity, activity);
		}

	}
}
