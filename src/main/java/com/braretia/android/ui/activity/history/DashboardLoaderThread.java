/*
 * Loads a track's details on a background thread into the dashboard activity. For a published
 * track it schedules a signal update; otherwise it posts the loaded-track step through the
 * activity's handler. A load failure selects group 0.
 */
package com.braretia.android.ui.activity.history;

import com.braretia.android.Credentials;
import com.braretia.android.xml.XmlException;
import com.braretia.android.xml.data.ActivityDetails;

class DashboardLoaderThread extends Thread {
	final HistoryDashboardActivity activity;
	final Credentials credentials;
	final boolean refresh;
	
	DashboardLoaderThread(HistoryDashboardActivity activity, Credentials credentials, boolean refresh) {
		super();
		this.activity = activity;
		this.credentials = credentials;
		this.refresh = refresh;
	}
	
	@Override
	public void run() {
		try {
			// The refresh flag is passed straight to loadDetails.
			activity.trackData = ActivityDetails.loadDetails(activity.trackId, credentials, refresh);
			if (activity.trackData.isPublished()) {
				activity.scheduleSignalUpdate(0);
			}
			else {
				activity.postTrackLoaded(activity.handler);
			}
		}
		catch (XmlException e) {
			activity.onGroupSelected(0);
		}
	}
}
