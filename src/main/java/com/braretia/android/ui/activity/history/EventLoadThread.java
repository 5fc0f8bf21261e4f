/*
 * Background thread that asks XmlLoader to read one event by its ID, using the credentials from
 * PreferenceStore. An XmlException makes it post a network error dialog through the handler. The
 * finally block posts the activity's notifyTask in every outcome, so the UI side always hears that
 * the work ended.
 */
package com.braretia.android.ui.activity.history;

import android.os.Handler;

import com.braretia.android.Credentials;
import com.braretia.android.PreferenceStore;
import com.braretia.android.ui.activity.NetworkErrorDialogs;
import com.braretia.android.xml.XmlException;
import com.braretia.android.xml.XmlLoader;

class EventLoadThread extends Thread {

	final EventListActivity activity;
	final long eventId;
	final Handler handler;

	EventLoadThread(EventListActivity activity, long eventId, Handler handler) {
		super();
		this.activity = activity;
		this.eventId = eventId;
		this.handler = handler;
	}

	public void run() {
		try {
			Credentials session = PreferenceStore.getCredentials(activity);
			XmlLoader.readEvent(session, eventId);
		} catch (XmlException e) {
			NetworkErrorDialogs.postNetworkError(handler, activity, activity);
		} finally {
			// Runs after both the success path and the error path.
			handler.post(activity.notifyTask);
		}
	}

}
