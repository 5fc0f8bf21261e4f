/*
 * Background thread that fetches the event group for the stored credentials, passing forceRefresh
 * through to XmlLoader. When credentials exist and the group is expanded, it stores the events on
 * the activity and posts them via postLoadedEvents. In any other case it posts the activity's
 * reloadTask. An XmlException posts a network error dialog instead, and notifyTask is posted from
 * finally in all cases.
 */
package com.braretia.android.ui.activity.history;

import android.os.Handler;

import com.braretia.android.Credentials;
import com.braretia.android.PreferenceStore;
import com.braretia.android.ui.activity.NetworkErrorDialogs;
import com.braretia.android.xml.XmlException;
import com.braretia.android.xml.XmlLoader;
import com.braretia.android.xml.data.EventGroup;

class EventSyncThread extends Thread {

	final EventListActivity activity;
	final boolean forceRefresh;
	final Handler handler;

	EventSyncThread(EventListActivity activity, boolean forceRefresh, Handler handler) {
		super();
		this.activity = activity;
		this.forceRefresh = forceRefresh;
		this.handler = handler;
	}

	public void run() {
		// Stays false when there are no credentials or the group is not expanded, and that routes
		// the thread to reloadTask.
		boolean hasData = false;
		try {
			Credentials c = PreferenceStore.getCredentials(activity);
			if (c.hasCredentials()) {
				EventGroup group = XmlLoader.getEvents(c, forceRefresh);
				if (group.isExpanded()) {
					// events is set before postLoadedEvents, so the posted work sees the new list.
					activity.events = group.getEvents();
					activity.postLoadedEvents(handler);
					hasData = true;
				}
			}
			if (!hasData) {
				handler.post(activity.reloadTask);
			}
		} catch (XmlException e) {
			NetworkErrorDialogs.postNetworkError(handler, activity, activity);
		} finally {
			handler.post(activity.notifyTask);
		}
	}

}
